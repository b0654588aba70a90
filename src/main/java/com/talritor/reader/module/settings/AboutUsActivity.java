package com.talritor.reader.module.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.home.person.bean.WeChatBean;
import com.talritor.reader.module.settings.presenter.AboutUsPresenter;
import com.talritor.reader.module.settings.presenter.AboutUsViewer;
import com.talritor.reader.ui.dialog.factory.AppDialogFactory;

import java.io.Serializable;

import lombok.Data;
import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.reader.common.ui.window.impl.MessageStyleDialog;
import pribenix.reader.common.utils.AppUtils;

public class AboutUsActivity extends BaseBarActivity implements View.OnClickListener, AboutUsViewer {

    @PresenterLifeCycle
    AboutUsPresenter presenter = new AboutUsPresenter(this);

    /**
     * Default contact values shown until updateData runs.
     */
    private Us easyloan = new Us("人人都能借到钱", "123456789", "", "4001234567");
    /**
     * us refers to the same object as easyloan, so updateData also changes the defaults object.
     */
    private Us us = easyloan;


    @Override
    public void setView(Bundle intent) {
        setContentView(R.layout.activity_about_us_view);

        setTitle("关于" + AppUtils.getAppName(this));

        // The first element of the array returned by getAppInfo is shown as the version, prefixed
        // with "V".
        bindText(R.id.about_us_version, "V" + AppUtils.getAppInfo(this)[0]);
        // The year is fixed in the format string; %s is replaced with the app name.
        bindText(R.id.about_us_all_right, String.format("@2019%s All right Reserved", AppUtils.getAppName(this)));

        bindItemText(R.id.about_us_weixin, R.id.name, "微信公众号");
        bindItemText(R.id.about_us_qq, R.id.name, "官方QQ群");
        bindItemText(R.id.about_us_call, R.id.name, "客服电话");
        bindView(R.id.about_us_weixin, this);
        bindView(R.id.about_us_qq, this);
        bindView(R.id.about_us_call, this);
        updateItems();

    }

    /**
     * Copies the current us values into the content views of the three contact rows. It runs from
     * setView and again after each updateData.
     */
    private void updateItems() {

        bindItemText(R.id.about_us_weixin, R.id.content, us.weixin);
        bindItemText(R.id.about_us_qq, R.id.content, us.qq);

        bindItemText(R.id.about_us_weixin, R.id.content, us.weixin);
        bindItemText(R.id.about_us_qq, R.id.content, us.qq);

        // A 10-character number is split 3-3-4, so 4001234567 is shown as 400-123-4567. Any other
        // length is shown as given.
        if (us.call.length() == 10) {
            bindItemText(R.id.about_us_call, R.id.content, us.call.substring(0, 3) + "-" + us.call.substring(3, 6) + "-" + us.call.substring(6));

        } else {
            bindItemText(R.id.about_us_call, R.id.content, us.call);
        }

    }

    @Override
    protected void loadData() {
        presenter.loadData();
    }

    /**
     * Finds the row by resId, then the child itemId inside it. Nothing happens if the row is
     * missing or the child is not a TextView.
     */
    private void bindItemText(int resId, int itemId, String text) {
        View item = bindView(resId);
        if (item != null) {
            View content = item.findViewById(itemId);
            if (content instanceof TextView) {
                ((TextView) content).setText(text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The QQ row copies the number held locally, while the WeChat and phone rows ask the
        // presenter for data, which comes back through showWeChat or showContact.
        switch (v.getId()) {
            case R.id.about_us_call:
                presenter.getContact();
                break;
            case R.id.about_us_qq:
                presenter.copyQQ(us.qq);
                break;
            case R.id.about_us_weixin:
                presenter.getWeChat();
                break;
        }
    }

    @Override
    public void showWeChat(WeChatBean weChat) {
        // The dialog shows the bean's picture and description. Its button opens WeChat with the
        // bean's account.
        AppDialogFactory.showWeiXinDialog(
                getActivity(),
                weChat.getPicUrl(),
                weChat.getDescription(),
                view -> {
                    AppUtils.goWeChat(getActivity(), weChat.getAccount());
                }
        );
    }

    @Override
    public void showContact(String contact) {
        new MessageStyleDialog(getActivity(), true)
                .setMessage(contact)
                .setPositiveButton(R.string.person_contact_sure, v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + contact));
                    // Dialling through the tel: URI starts only if some app can handle the intent;
                    // otherwise the tap does nothing.
                    if (LauncherHelper.checkIntentAvailable(getActivity(), intent)) {
                        AboutUsActivity.this.startActivity(intent);
                    }
                })
                .show();
    }


    /**
     * weiXinMp is dereferenced directly, so it must not be null. A 10-character mobile is shown
     * grouped by updateItems.
     */
    @Override
    public void updateData(WeChatBean weiXinMp, String mobile, String qq) {
        us.weixin = weiXinMp.getAccount();
        us.call = mobile;
        us.qq = qq;
        updateItems();
    }

    @Data
    private static class Us implements Serializable {
        private String tip;
        private String qq;
        private String weixin;
        private String call;

        public Us() {
        }

        public Us(String tip, String qq, String weixin, String call) {
            this.tip = tip;
            this.qq = qq;
            this.weixin = weixin;
            this.call = call;
        }
    }

}

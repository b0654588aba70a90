/*
 * Presenter for the about-us screen. Its one acting method copies a QQ group number to the system
 * clipboard and confirms this with a dialog.
 */
package com.talritor.reader.module.settings.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import pribenix.reader.common.base.BaseViewPresenter;
import pribenix.reader.common.ui.window.impl.CommonStyleDialog;

public class AboutUsPresenter extends BaseViewPresenter<AboutUsViewer> {

    public AboutUsPresenter(AboutUsViewer viewer) {
        super(viewer);
    }

    public void loadData() {

    }

    @Override
    public void willDestroy() {

    }

    /**
     * 获取微信公众号
     */
    public void getWeChat(){}

    /**
     * 获取联系我们
     */
    public void getContact(){}

    /**
     * 复制qq
     * @param qqGroup
     */
    public void copyQQ(String qqGroup){
        // getSystemService may return null, so both the copy and the confirmation dialog are
        // skipped when no clipboard service is available.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // The clip has no label; its plain text is the group number exactly as passed in.
            cmb.setPrimaryClip(ClipData.newPlainText(null, qqGroup));
            new CommonStyleDialog(getActivity()).setMessage("qq群号已复制到剪贴板").show();
        }
    }
}

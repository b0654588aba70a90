/*
 * A non-cancelable consent dialog that shows the app's protocol text with the app name filled in.
 * Below that it shows two clickable protocol titles, each of which opens its agreement page
 * through BaseActionHelper. Cancel only closes the dialog. Sure first records consent in
 * PublicProfile and then closes it.
 */
package com.talritor.reader.module.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talritor.reader.R;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.profile.PublicProfile;

import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.window.BaseDialog;
import pribenix.reader.common.utils.AppUtils;

public class UserProtocolDialog extends BaseDialog {
    public UserProtocolDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_user_protocol_view);
        // With this off, back presses and outside touches cannot close the dialog, so one of the
        // two buttons must be used.
        setCancelable(false);
        SpannableStringBuilder protocolLinksBuilder = new SpannableStringBuilder();
        protocolLinksBuilder.append("您可通过点击");
        // The whole bracketed title, app name included, is one link, because the span covers the
        // string from 0 to its length.
        SpannableString userProtoclo = new SpannableString("《" + AppUtils.getAppName(getContext()) + "用户服务协议》");
        userProtoclo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                BaseActionHelper.with(getContext()).handleAction("https://m.reader-site.example/wzzxH5/serviceAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Res.color(R.color.user_protocol_text_color));
                ds.setUnderlineText(false);
            }
        }, 0, userProtoclo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolLinksBuilder.append(userProtoclo);
        protocolLinksBuilder.append("和");
        SpannableString userPrivacy = new SpannableString("《" + AppUtils.getAppName(getContext()) + "隐私协议》");
        userPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                BaseActionHelper.with(getContext()).handleAction("https://m.reader-site.example/wzzxH5/privacyAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Res.color(R.color.user_protocol_text_color));
                ds.setUnderlineText(false);
            }
        }, 0, userPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolLinksBuilder.append(userPrivacy);
        protocolLinksBuilder.append("查阅完整的协议内容。");

        // Each format string is expected to take the app name as its only argument.
        bindText(R.id.tv_title, String.format(Res.string(R.string.home_user_protocol_title), AppUtils.getAppName(getContext())));
        bindText(R.id.tv_title_tips, String.format(Res.string(R.string.home_user_protocol_title_tips), AppUtils.getAppName(getContext())));
        bindText(R.id.tv_protocol_content, String.format(Res.string(R.string.home_user_protocol_content), AppUtils.getAppName(getContext())));
        TextView tvProtocol = bindView(R.id.tv_protocol);
        tvProtocol.setText(protocolLinksBuilder);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans,
        // and the links would be inert.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        bindView(R.id.cancel, v ->
                this.dismiss());

        // Consent is saved before dismiss, so anything that reacts to the dialog closing already
        // sees the agreement recorded.
        bindView(R.id.sure, v -> {
            PublicProfile.getInstance().setAgreeProtocol();
            this.dismiss();
        });
    }
}

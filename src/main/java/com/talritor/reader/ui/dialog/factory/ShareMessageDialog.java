/*
 * Shows a share dialog whose message text ends with a link and whose image is a QR code of that
 * link, plus two buttons. The constructor inflates the layout and binds the views, so setMessage
 * and the button setters must run after construction and before show; each setter returns this so
 * calls can be chained. Both buttons start with this class's onClick, which only dismisses. Any
 * setNegativeButton or setPositiveButton call replaces that listener with a wrapper that runs the
 * given action and then dismisses. The positive button's action copies the current message text to
 * the clipboard.
 */
package com.talritor.reader.ui.dialog.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talritor.reader.R;

import java.util.HashMap;
import java.util.Map;

import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.device.CopyUtils;
import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.window.BaseDialog;
import pribenix.reader.common.utils.AppUtils;

public class ShareMessageDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Message view; the positive button copies whatever this holds at click time, including the
     * inflated text if setMessage never set any.
     */
    private TextView mContent;
    private ImageView mIvShare;
    private TextView mBtnLeft;
    private TextView mBtnRight;

    public ShareMessageDialog(@NonNull Context context) {
        this(context, true);
    }

    public ShareMessageDialog(@NonNull Context context, boolean cancelAble) {
        super(context);
        setContentView(R.layout.dialog_share_message_view);
        initViews();
        setCancelable(cancelAble);
    }

    private void initViews() {
        mContent = bindView(R.id.message_dialog_content);
        mIvShare = bindView(R.id.iv_share_view);
        mBtnLeft = bindView(R.id.message_color_button_left, this);
        mBtnRight = bindView(R.id.message_color_button_right, this);
    }

    /**
     * Returns this without changes when linkUrl is null or empty, leaving the inflated text and
     * image in place. With an empty book name the red span covers the app name; otherwise it
     * covers the book name wrapped in 《》 marks. Both branches put the link last.
     */
    public ShareMessageDialog setMessage(String linkUrl, String bookName) {
        if (!TextUtils.isEmpty(linkUrl)) {
            if (TextUtil.isEmpty(bookName)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("我正在用");

                SpannableString appNameString = new SpannableString(AppUtils.getAppName(getContext()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Res.color(R.color.font_red));
                // SPAN_EXCLUSIVE_EXCLUSIVE stops the red colour from growing over text appended
                // right after the span, so only the app name stays red.
                appNameString.setSpan(foregroundColorSpan, 0, appNameString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(appNameString);
                spannableStringBuilder.append("看小说， 全网书籍免费读 。APP下载：" + linkUrl);
                mContent.setText(spannableStringBuilder);
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("我正在看");

                SpannableString bookNameString = new SpannableString("《" + bookName + "》");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Res.color(R.color.font_red));
                bookNameString.setSpan(foregroundColorSpan, 0, bookNameString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(bookNameString);
                spannableStringBuilder.append("小说， 全网书籍免费读。APP下载：" + linkUrl);
                mContent.setText(spannableStringBuilder);
            }

            // The QR image is 100 dp square, converted to pixels. If encoding fails,
            // generateBitmap returns null and the image view is given a null bitmap.
            mIvShare.setImageBitmap(generateBitmap(linkUrl, DensityUtil.dip2px(100), DensityUtil.dip2px(100)));
        }
        return this;
    }


    /**
     * Encodes content as a UTF-8 QR code into a BitMatrix of exactly width by height, then copies
     * it row by row into an int pixel array. Dark modules get 0x00000000 and light ones opaque
     * white. RGB_565 has no alpha channel, so the zero value renders as black. Returns null when
     * the writer throws.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map hints = new HashMap();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // A module at (x, y) goes to index y * width + x; for example, with width 300 the
            // module at x=5, y=2 lands at 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (encode.get(x, y)) {
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // Offset 0 and stride width match the row-major order filled above.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Resolves the string resource, then delegates to the CharSequence overload.
     */
    public ShareMessageDialog setNegativeButton(@StringRes int labelRes, View.OnClickListener clickListener) {
        return setNegativeButton(Res.string(labelRes), clickListener);
    }

    public ShareMessageDialog setNegativeButton(CharSequence label, View.OnClickListener clickListener) {
        // A null or empty label falls back to a fixed default text.
        mBtnLeft.setText(TextUtils.isEmpty(label) ? "取消" : label);
        // setOnClickListener replaces the listener bound in initViews, so this button now runs
        // clickListener (which may be null) and then dismisses.
        mBtnLeft.setOnClickListener(wrapperOnClickListener(clickListener));
        return this;
    }

    /**
     * Same as the two-argument overload, but it also replaces the button background with the given
     * drawable resource.
     */
    public ShareMessageDialog setNegativeButton(CharSequence label, @DrawableRes int drawable, View.OnClickListener clickListener) {
        mBtnLeft.setText(TextUtils.isEmpty(label) ? "取消" : label);
        mBtnLeft.setBackgroundResource(drawable);
        mBtnLeft.setOnClickListener(wrapperOnClickListener(clickListener));
        return this;
    }

    /**
     * Takes no listener: the click always copies the message, shows a fixed toast, then dismisses
     * through the wrapper.
     */
    public ShareMessageDialog setPositiveButton(CharSequence label) {
        mBtnRight.setText(TextUtils.isEmpty(label) ? "确定" : label);
        mBtnRight.setOnClickListener(wrapperOnClickListener(v -> {
            // Reads the text at click time, so it reflects the latest setMessage; toString drops
            // the colour spans.
            CopyUtils.copy(getContext(), mContent.getText().toString());
            ToastUtil.showToast("复制成功");
        }));
        return this;
    }

    /**
     * Accepts null: a null inner listener still yields a wrapper that dismisses.
     */
    private View.OnClickListener wrapperOnClickListener(View.OnClickListener onSingleClickListener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSingleClickListener != null) {
                    onSingleClickListener.onClick(v);
                }
                ShareMessageDialog.this.dismiss();
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Installed by initViews and reached only while a button has not been given a listener by
        // one of the setters.
        switch (v.getId()) {
            case R.id.message_color_button_left:
            case R.id.message_color_button_right:
            case R.id.message_dialog_single_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}

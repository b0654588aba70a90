/*
 * Popup offering to download all chapters or fifty; the choice is forwarded to an
 * OnDownloadListener, while tapping the shadow or cancel just closes the window.
 */
package com.talritor.reader.module.book_detail.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.talritor.reader.R;

import pribenix.reader.common.ui.window.BasePopupWindow;

public class BookDetailDownloadPop extends BasePopupWindow {
    private OnDownloadListener downloadListener;

    public BookDetailDownloadPop(Context context){
        super(context, R.layout.popup_book_detail_download);
        // A non-null background together with outside touch and focus lets the PopupWindow close
        // when the user taps outside it or presses back.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // Taps made before setTakeListener is called are ignored because the listener is
        // null-checked on each click; neither download choice dismisses the popup by itself.
        bindView(R.id.tv_download_all, v->{
            if(null!=this.downloadListener){
                this.downloadListener.downloadAll();
            }
        });
        bindView(R.id.tv_download_fifty, v->{
            if(null!=this.downloadListener){
                this.downloadListener.downloadFifty();
            }
        });
        bindView(R.id.base_shadow, v->{
            dismiss();
        });
        bindView(R.id.tv_download_cancel, v->{
            dismiss();
        });
    }

    public void setTakeListener(OnDownloadListener listener){
        this.downloadListener = listener;
    }

    @Override
    public View getBackgroundShadow() {
        return findViewById(R.id.base_shadow);
    }

    @Override
    public View getContainer() {
        return findViewById(R.id.base_container);
    }

    public interface OnDownloadListener {
        void downloadAll();

        void downloadFifty();
    }
}

/*
 * Non-cancelable dialog presenting one book from a BookDetailBean: cover, title, description,
 * author, serial status and word count. Its add button posts the book to the user's bookshelf and
 * shows a toast on success. Its read button opens the reader at the saved progress and then closes
 * the dialog, and the close icon just dismisses it.
 */
package com.talritor.reader.module.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talritor.reader.R;
import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_detail.bean.BookDetailBean;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.ui.readview.manager.SettingManager;

import pribenix.common.api_client_lib.callback.context.ResultContextResponse;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.ToastUtil;
import pribenix.reader.common.ui.window.BaseDialog;

public class HomeWordDialog extends BaseDialog {

    public HomeWordDialog(@NonNull Context context, BookDetailBean bookDetailBean) {
        super(context);

        setContentView(R.layout.dialog_home_word_view);

        setCancelable(false);

        // Falls back to ic_book_image_default for the cover image.
        getViewHolder().loadImage(R.id.iv_book_cover, bookDetailBean.pictureUrl, R.drawable.ic_book_image_default);

        bindText(R.id.tv_book_name, bookDetailBean.title);

        bindText(R.id.tv_book_des, bookDetailBean.presentation);

        bindText(R.id.tv_book_auther, bookDetailBean.authorName);

        // updateStatus true shows 连载 (serializing), false shows 完结 (finished).
        bindText(R.id.tv_book_mark, bookDetailBean.updateStatus ? "连载" : "完结");

        bindText(R.id.tv_num_count, bookDetailBean.worldNum);

        bindView(R.id.tv_add_book_shelf, v -> {

            // The dialog stays open after adding. Only success is handled here; other outcomes are
            // left to ResultContextResponse.
            HttpBookApi
                    .addUserBookshelf(bookDetailBean.novelId, bookDetailBean.webId)
                    .execute(new ResultContextResponse(context, true){
                        @Override
                        public void onResponseSuccess(int errorCode, JSONResp result) {
                            ToastUtil.showToast("加入书架成功");
                        }
                    });

        });

        // The first element of the saved read progress for this novelId is passed as the reader's
        // start position.
        bindView(R.id.tv_to_read, v -> {
            LauncherHelper.from(context)
                    // 跳转开始阅读
                    .startActivity(
                        BookReadActivity.newIntent
                                (
                                        context
                                        ,bookDetailBean.novelId
                                        ,SettingManager.getInstance().getReadProgress(bookDetailBean.novelId)[0]
                                        ,bookDetailBean.webId
                                ));

            // Dismissed only after the launch call, so the context is still usable for
            // startActivity.
            dismiss();
        });

        bindView(R.id.iv_close, v -> dismiss());

    }
}

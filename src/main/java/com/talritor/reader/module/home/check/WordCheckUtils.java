/*
 * Reads the clipboard for a share phrase that starts with the fixed prefix and, when the phrase is
 * new, looks up the matching book and offers it in a HomeWordDialog. check is the entry point: it
 * skips the splash, reader and settings screens, then drops empty text, text without the prefix,
 * phrases already tried in this process and the phrase last stored in PublicProfile.
 */
package com.talritor.reader.module.home.check;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_detail.bean.BookDetailBean;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.home.ui.HomeWordDialog;
import com.talritor.reader.module.settings.SettingsActivity;
import com.talritor.reader.module.welcome.SplashActivity;
import com.talritor.reader.profile.PublicProfile;

import java.util.HashSet;

import pribenix.common.api_client_lib.callback.PojoResponse;
import pribenix.common.util_lib.java.TextUtil;

public class WordCheckUtils {
    /**
     * Phrases already searched in this process; the set is static, so it outlives any single
     * activity and is never cleared here.
     */
    private static HashSet<String> searchKeySet = new HashSet<>();

    public static void check(final Activity activity) {
        // Matching is by simple class name, so a subclass of these activities is not skipped.
        String activityClass = activity.getClass().getSimpleName();
        if (SplashActivity.class.getSimpleName().equals(activityClass)) {
            return;
        }
        if (BookReadActivity.class.getSimpleName().equals(activityClass)) {
            return;
        }
        if (SettingsActivity.class.getSimpleName().equals(activityClass)) {
            return;
        }
        String key = getClipBoardContent(activity);
        if (TextUtil.isEmpty(key) || !key.startsWith("sd小说口令") || searchKeySet.contains(key) || key.equals(PublicProfile.getInstance().getWordSearchKey())) {
            return;
        }
        doSearch(key, activity);
    }

    private static void doSearch(String key, final Activity activity) {
        // The phrase is recorded before the request goes out, so another check while the request
        // is pending does not search again, and a failed lookup is not retried in this process.
        searchKeySet.add(key);
        PublicProfile.getInstance().setWordKey(key);
        HttpBookApi.getBookDetail("", "", key).execute(new PojoResponse<BookDetailBean>() {
            @Override
            public void onResponsePojo(int code, @Nullable BookDetailBean detailBean) {
                // The dialog appears only when a book was found and the activity is not finishing
                // by the time the response arrives.
                if (detailBean != null && !activity.isFinishing()) {
                    new HomeWordDialog(activity, detailBean).show();
                }
            }
        });
    }

    private static String getClipBoardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData data = cm.getPrimaryClip();
            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = data.getItemAt(0);
                if (item != null && !TextUtil.isEmpty(item.getText())) {
                    // Only the first clip item is read, and it is trimmed; if any piece is missing
                    // the method returns an empty string, which check treats as nothing to do.
                    return item.getText().toString().trim();
                }
            }
        }
        return "";
    }
}

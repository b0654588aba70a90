/*
 * Places a string on the system clipboard as a plain-text clip, and does nothing when there is no
 * context or no clipboard service.
 */
package pribenix.common.util_lib.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtils {

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copy(Context context, String text) {
        if (context == null) return;
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // A null text becomes an empty clip instead of being passed on.
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}

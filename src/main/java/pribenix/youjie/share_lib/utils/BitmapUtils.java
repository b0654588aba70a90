package pribenix.youjie.share_lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers of the share panel.
 */
public class BitmapUtils {
    /** Longest side, in pixels, a preview is decoded at. */
    private static final int MAX_SIDE = 1080;

    /**
     * Decodes an image file, sampled down so its longer side is about MAX_SIDE; null when the path
     * is empty or not an image.
     */
    public static Bitmap getLocalBitmap(String path) {
        if (!FileUtils.isFileExist(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

/*
 * Helpers for saving shared pictures. One checks that a path names an existing regular file. The
 * other downloads a URL over HttpURLConnection into a folder chosen by pictureDir, then asks the
 * media scanner to index the saved file.
 */
package pribenix.youjie.share_lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers of the share panel.
 */
public class FileUtils {

    /**
     * False for a null or empty path and for a directory; only an existing regular file passes.
     */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Downloads a picture into the public Pictures/&lt;package&gt; folder (the app's own pictures
     * folder when public storage is not writable) and tells the gallery about it. Blocking: call it
     * off the main thread. Returns the saved path, or null on failure.
     */
    public static String saveNetworkPicture(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        File file = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns null before a file is named, so there is nothing
            // to delete.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String type = connection.getContentType();
            // The extension comes only from the Content-Type header: a type containing "png" gives
            // .png, one containing "gif" gives .gif, and anything else, including a missing
            // header, gives .jpg.
            String ext = type != null && type.contains("png") ? ".png" : type != null && type.contains("gif") ? ".gif" : ".jpg";
            File dir = pictureDir(context);
            if (dir == null) {
                return null;
            }
            file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
            // Try-with-resources closes both streams before the broadcast, so the scanner sees the
            // whole file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getAbsolutePath();
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Tries three folders in order. First is public Pictures/<package>, when storage is mounted
     * and the folder exists or can be made and is writable. Next is the app's external Pictures
     * folder, then Pictures under internal files. Returns null only when the last choice cannot be
     * created.
     */
    private static File pictureDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        }
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}

/*
 * Picks a writable base directory and builds timestamped JPEG files under it, returned as Uris for
 * camera capture or as gallery temp files. The base directory is a package-named folder on mounted
 * external storage, or else the app's internal cache.
 */
package pribenix.common.picker;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class PickFileUtil {
    /**
     * Falls back to the internal cache both when external storage isn't mounted and when the
     * package-named folder can't be created, so a directory path is always returned.
     */
    private static String getCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            if (dir.exists() || dir.mkdirs()) {
                return dir.getAbsolutePath();
            }
            return context.getCacheDir().getAbsolutePath();
        }else{
            return context.getCacheDir().getAbsolutePath();
        }
    }

    public static Uri getCameraUri(Context context) {
        File pickDir = new File(getCacheDir(context),"pickDir");
        File fileImg;
        // exists() is checked first because mkdirs() also returns false for a directory that
        // already exists.
        if (!pickDir.exists() && !pickDir.mkdirs()) {
            //如果创建文件夹失败,就放到父级目录
            fileImg = new File(getCacheDir(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        }else{
            fileImg = new File(pickDir.getPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        }
        // The empty file is created up front; an IOException is only printed and the Uri is still
        // returned.
        if (!fileImg.exists()) {
            try {
                fileImg.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, ImagePickUtil.getAuthorities(context), fileImg);
        } else {
            return Uri.fromFile(fileImg);
        }
    }

    public static String getTempDir(Context context) {
        // The leading dot makes this a hidden directory on the filesystem.
        File tempDir = new File(getCacheDir(context),".tempDir");
        if(!tempDir.exists() && !tempDir.mkdirs()){
            return getCacheDir(context);
        }else{
            return tempDir.getPath();
        }
    }

    public static Uri getGalleryTempUri(Context context){
       return Uri.fromFile(new File(getTempDir(context),"IMG_" + System.currentTimeMillis() + ".jpg"));
    }

}

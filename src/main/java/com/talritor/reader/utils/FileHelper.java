package com.talritor.reader.utils;

import android.content.Context;

import com.talritor.reader.APP;

import java.io.File;

/**
 * The app's working directories. The temp dir (downloads such as the update apk) is
 * "download" under the external cache dir, or under the internal cache dir when there is no
 * external storage; res/xml's FileProvider paths for UpdateApkFileProvider cover both.
 */
public class FileHelper {
    private static final String TEMP_DIR = "download";
    private static FileHelper instance;
    private final Context context;

    private FileHelper(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized FileHelper getInstance() {
        if (instance == null) {
            instance = new FileHelper(APP.getInstance());
        }
        return instance;
    }

    /** Made if missing; ends without a separator. */
    public String getTempDir() {
        File base = context.getExternalCacheDir();
        File dir = new File(base != null ? base : context.getCacheDir(), TEMP_DIR);
        if (!dir.isDirectory() && !dir.mkdirs() && base != null) {
            dir = new File(context.getCacheDir(), TEMP_DIR);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

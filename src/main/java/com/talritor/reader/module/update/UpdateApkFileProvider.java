/*
 * FileProvider whose authority is the package name plus ".updateApkFileProvider".
 */
package com.talritor.reader.module.update;

import android.content.Context;
import android.support.v4.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {

    public static String getAuth(Context context) {
        return context.getPackageName() + ".updateApkFileProvider";
    }
}

/*
 * Initializes the shared utility library by passing the provider's context to
 * UtilsConfig.initCommonUtil when Android creates the provider. The data operations are stubs that
 * return 0 or null, so the provider exposes no data.
 */
package pribenix.common.util_lib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import pribenix.common.util_lib.config.UtilsConfig;

/**
 * 描述：利用contentProvider在应用启动时初始化工具库
 */
public class InitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Log.i("InitProvider", this.getClass().getName() + ".onCreate()");
        // The null check skips initialization when no context is available instead of passing null
        // on.
        if (getContext() != null) {
            UtilsConfig.initCommonUtil(getContext());//初始化util
        }
        // Returning true reports that the provider loaded, even when initialization was skipped.
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}

package pribenix.common.picker;

import android.content.Context;

public class ImagePickUtil {

    /**
     * The authority of PickerFileProvider; the manifest must declare the provider with it.
     */
    public static String getAuthorities(Context context) {
        return context.getPackageName() + ".picker.fileprovider";
    }
}

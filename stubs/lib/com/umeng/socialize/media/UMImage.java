// Stand-in for the UMeng share SDK (not served by any registry): an image given by its url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String imageUrl) {
        super(imageUrl);
    }
}

package com.talritor.reader.third_service.imageloader;

import android.app.Application;

import pribenix.common.imageloader.glide.config.ImageLoaderConfig;

/**
 * Sets up the image loader (Glide) for the app; a second call does nothing.
 */
public class ImageLoadInit {

    public static void init(Application application) {
        ImageLoaderConfig.init(application);
    }
}

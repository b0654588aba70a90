package pribenix.common.imageloader.glide.config;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.RequestOptions;

/**
 * Sets Glide up once for the app: a 100 MB disk cache in the app's cache dir and RGB_565 decoding
 * for opaque images.
 */
public class ImageLoaderConfig {

    private static final long DISK_CACHE_SIZE = 100L * 1024 * 1024;
    private static boolean initialized;

    public static synchronized void init(Application application) {
        if (initialized) return;
        initialized = true;
        Glide.init(application, new GlideBuilder()
                .setDiskCache(new InternalCacheDiskCacheFactory(application, "image_loader", DISK_CACHE_SIZE))
                .setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)));
    }
}

package pribenix.common.imageloader.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * @Description ImageLoader模块自定义Glide模块
 */
public class ImageLoaderGlideModule extends AppGlideModule {}

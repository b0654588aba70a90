package pribenix.common.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads remote images into ImageViews through Glide, tied to the view's activity or fragment.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(ImageView imageView, String url) {
        displayImage(imageView, url, 0);
    }

    /**
     * defaultRes (0 for none) shows while loading and when the url is empty or fails.
     */
    public void displayImage(ImageView imageView, String url, @DrawableRes int defaultRes) {
        if (imageView == null) return;
        Context context = imageView.getContext();
        // Glide refuses loads for a destroyed activity.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        RequestBuilder<?> request = Glide.with(imageView).load(url);
        if (defaultRes != 0) {
            request = request.apply(new RequestOptions().placeholder(defaultRes).error(defaultRes).fallback(defaultRes));
        }
        request.into(imageView);
    }
}

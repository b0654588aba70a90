package pribenix.common.imageloader.glide;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that GlideRequests stores, in the shape Glide's generator gives it. Written by
 * hand with only the members GlideRequests uses.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Copies the given options into this one; super.apply answers this instance, so the cast holds.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}

/*
 * Chains put calls on one Bundle and hands that Bundle back from get. Every put returns the same
 * helper, e.g. create().putInt(k, 1).putString(s, v).get().
 */
package pribenix.common.simplify.bundle;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * Fluent writes into a Bundle: create(bundle) writes into that bundle itself, create() or
 * create(null) into a new one.
 */
public class BundleHelper {

    private final Bundle bundle;

    private BundleHelper(Bundle bundle) {
        this.bundle = bundle;
    }

    public static BundleHelper create() {
        return new BundleHelper(new Bundle());
    }

    public static BundleHelper create(@Nullable Bundle bundle) {
        // A caller's bundle is changed in place rather than copied, so whoever already holds it
        // sees the new keys.
        return new BundleHelper(bundle == null ? new Bundle() : bundle);
    }

    public BundleHelper putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleHelper putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleHelper putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleHelper putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleHelper putAll(@Nullable Bundle other) {
        // A null source adds nothing, and keys already present are overwritten by those of other.
        if (other != null) bundle.putAll(other);
        return this;
    }

    public Bundle get() {
        return bundle;
    }
}

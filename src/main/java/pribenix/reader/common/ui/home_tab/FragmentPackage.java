/*
 * Serializable holder that pairs a data value with a Fragment class and an event name string, all
 * public fields set by the constructor.
 */
package pribenix.reader.common.ui.home_tab;

import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * 打包 fragment
 */

public class FragmentPackage<T> implements Serializable {
    public T data;
    public Class<? extends Fragment> fragmentClass;
    public String sensorsEvent;
    public FragmentPackage(T data, Class<? extends Fragment> fragmentClass, String sensorsEvent) {
        this.data = data;
        this.fragmentClass = fragmentClass;
        this.sensorsEvent = sensorsEvent;
    }
}

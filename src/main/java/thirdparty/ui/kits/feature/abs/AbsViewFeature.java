/*
 * Base feature that a View can attach to itself. It keeps the Context it was created with, a host
 * reference set by the owning view, and an integer priority that places it in the host's feature
 * list. The static helper sorts such lists by that priority.
 */
package thirdparty.ui.kits.feature.abs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 为View 实现，添加 Feature 功能
 */
public class AbsViewFeature<T> implements AbsFeature<T> {
    private Context context;
    private T host;
    /**
     * Defaults to 0; larger values sort earlier in the host's list.
     */
    private int priority = 0;

    public Context getContext() {
        return context;
    }

    public AbsViewFeature(Context context) {
        this.context = context;
    }

    /**
     * Empty hook taking view constructor arguments, for subclasses to override.
     */
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public void setHost(T view) {
        host = view;
    }

    @Override
    public T getHost() {
        return host;
    }

    @Override
    public int priority() {
        return priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public static <T extends View> void sortAbsViewFeatureList(ArrayList<AbsViewFeature<T>> absViewFeatureList) {
        if (absViewFeatureList != null && absViewFeatureList.size() > 0) {
            // higher priority first
            Collections.sort(absViewFeatureList, new Comparator<AbsViewFeature>() {
                @Override
                public int compare(AbsViewFeature o1, AbsViewFeature o2) {
                    // Descending order: priorities 1, 5, 3 become 5, 3, 1. Collections.sort is
                    // stable, so equal priorities keep their insertion order.
                    return o2.priority() - o1.priority();
                }
            });
        }
    }
}

package thirdparty.ui.kits.feature.abs;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import thirdparty.ui.kits.feature.callback.AddFeatureCallBack;
import thirdparty.ui.kits.feature.callback.DispatchTouchEventCallBack;
import thirdparty.ui.kits.feature.callback.RemoveFeatureCallBack;
import thirdparty.ui.kits.feature.callback.TouchEventCallBack;
import thirdparty.ui.kits.feature.judge.DispatchTouchEventJudge;

/**
 * The feature list of one host view, kept as AbsCallBackButton keeps its own: highest priority
 * first, add and remove callbacks around the change, hooks run in list order.
 */
public class FeatureHolder<V extends View> {
    private final V host;
    private final ArrayList<AbsViewFeature<V>> features = new ArrayList<>();

    public FeatureHolder(V host) {
        this.host = host;
    }

    public void addFeature(AbsViewFeature<V> feature) {
        if (features.contains(feature)) {
            return;
        }
        if (feature instanceof AddFeatureCallBack) {
            ((AddFeatureCallBack) feature).beforeAddFeature(feature);
        }
        features.add(feature);
        feature.setHost(host);
        AbsViewFeature.sortAbsViewFeatureList(features);
        if (feature instanceof AddFeatureCallBack) {
            ((AddFeatureCallBack) feature).afterAddFeature(feature);
        }
    }

    public void removeFeature(AbsViewFeature<V> feature) {
        if (!features.contains(feature)) {
            return;
        }
        if (feature instanceof RemoveFeatureCallBack) {
            ((RemoveFeatureCallBack) feature).beforeRemoveFeature(feature);
        }
        feature.setHost(null);
        features.remove(feature);
        if (feature instanceof RemoveFeatureCallBack) {
            ((RemoveFeatureCallBack) feature).afterRemoveFeature(feature);
        }
    }

    /** Exact class match only; null when none. */
    public AbsViewFeature<V> getFeatureByType(Class<?> clazz) {
        for (AbsViewFeature<V> feature : features) {
            if (feature.getClass() == clazz) {
                return feature;
            }
        }
        return null;
    }

    /** Runs the action on every feature of the given hook type, in list order. */
    public <C> void each(Class<C> type, Each<C> action) {
        for (AbsViewFeature<V> feature : features) {
            if (type.isInstance(feature)) {
                action.run(type.cast(feature));
            }
        }
    }

    /**
     * dispatchTouchEvent of a host: with judge, the first DispatchTouchEventJudge feature that takes
     * the event answers for the host; else the before hooks, the host's own dispatch, the after hooks.
     */
    public boolean dispatchTouchEvent(MotionEvent ev, boolean judge, Dispatch superDispatch) {
        if (judge) {
            for (AbsViewFeature<V> feature : features) {
                if (feature instanceof DispatchTouchEventJudge
                        && ((DispatchTouchEventJudge) feature).judgeDispatchTouchEvent(ev)) {
                    return ((DispatchTouchEventJudge) feature).returnDispatchTouchEvent(ev);
                }
            }
        }
        each(DispatchTouchEventCallBack.class, f -> f.beforeDispatchTouchEvent(ev));
        boolean consumed = superDispatch.dispatch(ev);
        each(DispatchTouchEventCallBack.class, f -> f.afterDispatchTouchEvent(ev, consumed));
        return consumed;
    }

    /** onTouchEvent of a host, between the TouchEventCallBack hooks. */
    public boolean onTouchEvent(MotionEvent ev, Dispatch superTouch) {
        each(TouchEventCallBack.class, f -> f.beforeOnTouchEvent(ev));
        boolean consumed = superTouch.dispatch(ev);
        each(TouchEventCallBack.class, f -> f.afterOnTouchEvent(ev, consumed));
        return consumed;
    }

    public interface Each<C> {
        void run(C feature);
    }

    public interface Dispatch {
        boolean dispatch(MotionEvent ev);
    }
}

/*
 * A ListView that takes features. Adding, removing and looking up features go to one FeatureHolder
 * bound to this list. Both touch overrides pass the event and the matching ListView method to the
 * holder, so the list's own scrolling runs only through it. dispatchDraw, which paints the rows,
 * is bracketed by the holder's DispatchDrawCallBack features; this is where RefreshFeatureBuilder
 * gets its afterDispatchDraw call to checkAutoLoad.
 */
package thirdparty.ui.kits.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import thirdparty.ui.kits.feature.abs.AbsFeatureBuilder;
import thirdparty.ui.kits.feature.abs.AbsViewFeature;
import thirdparty.ui.kits.feature.abs.FeatureHolder;
import thirdparty.ui.kits.feature.base.BaseListView;
import thirdparty.ui.kits.feature.callback.DispatchDrawCallBack;

/**
 * A list that takes features: touch judges and hooks, and dispatchDraw hooks.
 */
public class FeatureListView extends BaseListView implements AbsFeatureBuilder<AbsViewFeature<BaseListView>> {
    /**
     * Typed on BaseListView, so features see the header, footer and border methods BaseListView
     * adds.
     */
    private final FeatureHolder<BaseListView> features = new FeatureHolder<>(this);

    public FeatureListView(Context context) {
        super(context);
    }

    public FeatureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addFeature(@NonNull AbsViewFeature<BaseListView> feature) {
        features.addFeature(feature);
    }

    @Override
    public void removeFeature(@NonNull AbsViewFeature<BaseListView> feature) {
        features.removeFeature(feature);
    }

    @Override
    public AbsViewFeature<BaseListView> getFeatureByType(@NonNull Class<?> clazz) {
        return features.getFeatureByType(clazz);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is true here and in AbsJudgeEditText, false in AbsCallBackTextView; the
        // reference is the list's own dispatch.
        return features.dispatchTouchEvent(ev, true, super::dispatchTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return features.onTouchEvent(ev, super::onTouchEvent);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Before hooks paint under the rows and after hooks over them. The after hook runs once
        // per frame, after the rows for the current scroll position are laid out, so a check such
        // as checkAutoLoad sees where the list now stands.
        features.each(DispatchDrawCallBack.class, f -> f.beforeDispatchDraw(canvas));
        super.dispatchDraw(canvas);
        features.each(DispatchDrawCallBack.class, f -> f.afterDispatchDraw(canvas));
    }
}

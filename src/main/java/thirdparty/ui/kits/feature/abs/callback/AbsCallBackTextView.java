/*
 * Attaches features to a TextView and routes its touch handling and onDraw through them. Adding,
 * removing and looking up features all go to one FeatureHolder bound to this view. Both touch
 * overrides give the holder the event and the matching TextView method, so the superclass handling
 * runs only if the holder calls it. onDraw brackets the text drawing with the holder's
 * OnDrawCallBack features.
 */
package thirdparty.ui.kits.feature.abs.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import thirdparty.ui.kits.feature.abs.AbsFeatureBuilder;
import thirdparty.ui.kits.feature.abs.AbsViewFeature;
import thirdparty.ui.kits.feature.abs.FeatureHolder;
import thirdparty.ui.kits.feature.callback.OnDrawCallBack;

/**
 * A TextView that takes features, as AbsCallBackButton does: touch and draw hooks.
 */
public class AbsCallBackTextView extends TextView implements AbsFeatureBuilder<AbsViewFeature<TextView>> {
    /**
     * One final holder per view, so every feature added later lands in the same set.
     */
    private final FeatureHolder<TextView> features = new FeatureHolder<>(this);

    public AbsCallBackTextView(Context context) {
        super(context);
    }

    public AbsCallBackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCallBackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addFeature(@NonNull AbsViewFeature<TextView> feature) {
        features.addFeature(feature);
    }

    @Override
    public void removeFeature(@NonNull AbsViewFeature<TextView> feature) {
        features.removeFeature(feature);
    }

    @Override
    public AbsViewFeature<TextView> getFeatureByType(@NonNull Class<?> clazz) {
        return features.getFeatureByType(clazz);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This passes false where AbsJudgeEditText and FeatureListView pass true;
        // super::dispatchTouchEvent gives the holder TextView's own dispatch to call.
        return features.dispatchTouchEvent(ev, false, super::dispatchTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return features.onTouchEvent(event, super::onTouchEvent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas keeps draw order, so before hooks paint under the text and after hooks paint
        // over it, on the same canvas super.onDraw uses.
        features.each(OnDrawCallBack.class, f -> f.beforeOnDraw(canvas));
        super.onDraw(canvas);
        features.each(OnDrawCallBack.class, f -> f.afterOnDraw(canvas));
    }
}

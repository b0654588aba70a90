/*
 * Attaches features to an EditText and routes its touch handling and onDraw through them. Feature
 * management goes to a single FeatureHolder bound to this view. Both touch overrides pass the
 * event and the matching EditText method to the holder, so the framework's editing and cursor
 * handling runs only through it. onDraw wraps the text drawing with the holder's OnDrawCallBack
 * features.
 */
package thirdparty.ui.kits.feature.abs.judge;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import thirdparty.ui.kits.feature.abs.AbsFeatureBuilder;
import thirdparty.ui.kits.feature.abs.AbsViewFeature;
import thirdparty.ui.kits.feature.abs.FeatureHolder;
import thirdparty.ui.kits.feature.callback.OnDrawCallBack;

/**
 * An EditText that takes features; DispatchTouchEventJudge features may take a touch event first.
 */
public class AbsJudgeEditText extends EditText implements AbsFeatureBuilder<AbsViewFeature<EditText>> {
    /**
     * Final and created with the view, so add, remove and lookup always work on the same set.
     */
    private final FeatureHolder<EditText> features = new FeatureHolder<>(this);

    public AbsJudgeEditText(Context context) {
        super(context);
    }

    public AbsJudgeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsJudgeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addFeature(@NonNull AbsViewFeature<EditText> feature) {
        features.addFeature(feature);
    }

    @Override
    public void removeFeature(@NonNull AbsViewFeature<EditText> feature) {
        features.removeFeature(feature);
    }

    @Override
    public AbsViewFeature<EditText> getFeatureByType(@NonNull Class<?> clazz) {
        return features.getFeatureByType(clazz);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is true here, as in FeatureListView, and false in AbsCallBackTextView; the
        // method reference is EditText's own dispatch.
        return features.dispatchTouchEvent(ev, true, super::dispatchTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return features.onTouchEvent(event, super::onTouchEvent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before hooks paint beneath the text and cursor that super.onDraw draws, and after hooks
        // paint above them.
        features.each(OnDrawCallBack.class, f -> f.beforeOnDraw(canvas));
        super.onDraw(canvas);
        features.each(OnDrawCallBack.class, f -> f.afterOnDraw(canvas));
    }
}

/*
 * Button that lets AbsViewFeature objects hook into its drawing, layout, focus, touch and
 * state-restore methods. Features sit in a list kept sorted by descending priority. Adding one
 * sets its host to this button and removing one clears the host, each step wrapped in optional
 * before/after callbacks. Every overridden View method first calls the before hook on each feature
 * that implements the matching callback interface, in list order. It then calls the superclass
 * method, then each after hook in the same order.
 */
package thirdparty.ui.kits.feature.abs.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import thirdparty.ui.kits.feature.abs.AbsFeatureBuilder;
import thirdparty.ui.kits.feature.abs.AbsViewFeature;
import thirdparty.ui.kits.feature.base.BaseButton;
import thirdparty.ui.kits.feature.callback.AddFeatureCallBack;
import thirdparty.ui.kits.feature.callback.ComputeScrollCallBack;
import thirdparty.ui.kits.feature.callback.DispatchDrawCallBack;
import thirdparty.ui.kits.feature.callback.DispatchTouchEventCallBack;
import thirdparty.ui.kits.feature.callback.DrawCallBack;
import thirdparty.ui.kits.feature.callback.OnDrawCallBack;
import thirdparty.ui.kits.feature.callback.OnFocusChangedCallBack;
import thirdparty.ui.kits.feature.callback.OnLayoutCallBack;
import thirdparty.ui.kits.feature.callback.OnMeasureCallBack;
import thirdparty.ui.kits.feature.callback.OnRestoreInstanceStateCallBack;
import thirdparty.ui.kits.feature.callback.OnSizeChangeCallBack;
import thirdparty.ui.kits.feature.callback.OnWindowFocusChangedCallBack;
import thirdparty.ui.kits.feature.callback.RemoveFeatureCallBack;
import thirdparty.ui.kits.feature.callback.TouchEventCallBack;

/**
 *
 * 实现 AbsFeatureBuilder接口，添加 Feature功能
 */
public class AbsCallBackButton extends BaseButton implements AbsFeatureBuilder<AbsViewFeature<BaseButton>> {
    public static final String debug = "AbsCallBackButton";

    /**
     * 记录添加的 Feature
     */
    private ArrayList<AbsViewFeature<BaseButton>> mFeatureList = new ArrayList<>();

    public AbsCallBackButton(Context context) {
        super(context);
    }

    public AbsCallBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCallBackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The superclass constructor runs before this class's field initializers, so an override
     * invoked during construction would see mFeatureList as null; the lazy creation covers that
     * case.
     */
    public ArrayList<AbsViewFeature<BaseButton>> getFeatureList() {
        if (mFeatureList == null) {
            mFeatureList = new ArrayList<>();
        }
        return mFeatureList;
    }

    /**
     * 添加 Feature
     */
    @Override
    public void addFeature(@NonNull AbsViewFeature<BaseButton> absViewFeature) {
        //check
        if (getFeatureList().contains(absViewFeature)) {
            // contains uses equals, so adding a feature already present does nothing and fires no
            // callbacks.
            return;
        }

        // The callback check is made once, so the before and after hooks fire as a pair.
        boolean addFeatureCallBackEnable = absViewFeature instanceof AddFeatureCallBack;

        if (addFeatureCallBackEnable) {
            ((AddFeatureCallBack) absViewFeature).beforeAddFeature(absViewFeature);
        }

        // Add, then set the host, then re-sort, so afterAddFeature sees the feature attached and
        // already placed by priority. beforeAddFeature runs before any of these steps.
        getFeatureList().add(absViewFeature);

        absViewFeature.setHost(this);

        AbsViewFeature.sortAbsViewFeatureList(getFeatureList());

        if (addFeatureCallBackEnable) {
            ((AddFeatureCallBack) absViewFeature).afterAddFeature(absViewFeature);
        }
    }

    /**
     * 移除 Feature
     */
    @Override
    public void removeFeature(@NonNull AbsViewFeature<BaseButton> absViewFeature) {
        //check
        if (!getFeatureList().contains(absViewFeature)) {
            // Removing a feature that is not present is a silent no-op.
            return;
        }

        boolean removeFeatureCallBackEnable = absViewFeature instanceof RemoveFeatureCallBack;

        if (removeFeatureCallBackEnable) {
            ((RemoveFeatureCallBack) absViewFeature).beforeRemoveFeature(absViewFeature);
        }

        // The host is cleared before removal, so afterRemoveFeature sees a null host, while
        // beforeRemoveFeature still sees this button.
        absViewFeature.setHost(null);

        getFeatureList().remove(absViewFeature);

        if (removeFeatureCallBackEnable) {
            ((RemoveFeatureCallBack) absViewFeature).afterRemoveFeature(absViewFeature);
        }
    }


    /**
     * 根据类型返回 Feature
     */
    @Override
    public AbsViewFeature<BaseButton> getFeatureByType(@NonNull Class<?> clazz) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {

            // Exact class match: a subclass instance does not match its parent's Class. With
            // several matches, the first in priority order wins.
            if (absViewFeature.getClass() == clazz) {
                return absViewFeature;
            }
        }

        // Null when no feature has exactly the given class.
        return null;
    }

    //---------------------- override methods start -------------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hooks run in list order, highest priority first. A hook must not add or remove features
        // here, because the for-each iterator of ArrayList would throw
        // ConcurrentModificationException.
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof DispatchTouchEventCallBack) {
                ((DispatchTouchEventCallBack) absViewFeature).beforeDispatchTouchEvent(ev);
            }
        }

        // Features only observe the event; the consumption result comes solely from the
        // superclass.
        boolean isEventConsume = super.dispatchTouchEvent(ev);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof DispatchTouchEventCallBack) {
                ((DispatchTouchEventCallBack) absViewFeature).afterDispatchTouchEvent(ev, isEventConsume);
            } ;
        }
        // The after hooks receive this flag, but it is returned unchanged.
        return isEventConsume;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof TouchEventCallBack) {
                ((TouchEventCallBack) absViewFeature).beforeOnTouchEvent(event);
            } ;
        }

        // Same before/super/after pattern as dispatchTouchEvent; the after hooks see whether the
        // button consumed the event.
        boolean isEventConsume = super.onTouchEvent(event);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof TouchEventCallBack) {
                ((TouchEventCallBack) absViewFeature).afterOnTouchEvent(event, isEventConsume);
            } ;
        }

        return isEventConsume;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnDrawCallBack) {
                ((OnDrawCallBack) absViewFeature).beforeOnDraw(canvas);
            } ;
        }
        // Before hooks draw under the button's own content and after hooks draw over it.
        super.onDraw(canvas);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnDrawCallBack) {
                ((OnDrawCallBack) absViewFeature).afterOnDraw(canvas);
            } ;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof DispatchDrawCallBack) {
                ((DispatchDrawCallBack) absViewFeature).beforeDispatchDraw(canvas);
            } ;
        }
        // Child drawing sits between the two hook passes.
        super.dispatchDraw(canvas);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof DispatchDrawCallBack) {
                ((DispatchDrawCallBack) absViewFeature).afterDispatchDraw(canvas);
            } ;
        }

    }

    @Override
    public void draw(Canvas canvas) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof DrawCallBack) {
                ((DrawCallBack) absViewFeature).beforeDraw(canvas);
            } ;
        }
        // View.draw itself calls onDraw and dispatchDraw, so draw hooks wrap both of those passes:
        // beforeDraw runs before beforeOnDraw.
        super.draw(canvas);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof DrawCallBack) {
                ((DrawCallBack) absViewFeature).afterDraw(canvas);
            } ;
        }
    }

    @Override
    public void computeScroll() {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof ComputeScrollCallBack) {
                ((ComputeScrollCallBack) absViewFeature).beforeComputeScroll();
            } ;
        }
        // Scroll computation runs between the hooks, so after hooks observe the updated scroll
        // state.
        super.computeScroll();

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof ComputeScrollCallBack) {
                ((ComputeScrollCallBack) absViewFeature).afterComputeScroll();
            } ;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnFocusChangedCallBack) {
                ((OnFocusChangedCallBack) absViewFeature).beforeFocusChanged(gainFocus, direction, previouslyFocusedRect);
            } ;
        }
        // The hooks receive the same arguments as the superclass, including a possibly null
        // previouslyFocusedRect.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnFocusChangedCallBack) {
                ((OnFocusChangedCallBack) absViewFeature).afterFocusChanged(gainFocus, direction, previouslyFocusedRect);
            } ;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnWindowFocusChangedCallBack) {
                ((OnWindowFocusChangedCallBack) absViewFeature).beforeWindowFocusChanged(hasWindowFocus);
            } ;
        }
        // Same wrapping for window focus changes, with the flag passed through unchanged.
        super.onWindowFocusChanged(hasWindowFocus);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnWindowFocusChangedCallBack) {
                ((OnWindowFocusChangedCallBack) absViewFeature).afterWindowFocusChanged(hasWindowFocus);
            } ;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnSizeChangeCallBack) {
                ((OnSizeChangeCallBack) absViewFeature).beforeOnSizeChanged(w, h, oldw, oldh);
            }
        }
        // Hooks get both the new and the old size, e.g. w=200, h=80, oldw=0, oldh=0 on the first
        // layout.
        super.onSizeChanged(w, h, oldw, oldh);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnSizeChangeCallBack) {
                ((OnSizeChangeCallBack) absViewFeature).afterOnSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnRestoreInstanceStateCallBack) {
                ((OnRestoreInstanceStateCallBack) absViewFeature).beforeRestoreInstanceState(state);
            }
        }

        // Restore hooks see the same Parcelable; after hooks run once the button's own state has
        // been restored.
        super.onRestoreInstanceState(state);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnRestoreInstanceStateCallBack) {
                ((OnRestoreInstanceStateCallBack) absViewFeature).afterRestoreInstanceState(state);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnLayoutCallBack) {
                ((OnLayoutCallBack) absViewFeature).beforeOnLayout(changed, left, top, right, bottom);
            }
        }

        // Layout hooks receive the bounds and the changed flag passed to this call.
        super.onLayout(changed, left, top, right, bottom);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnLayoutCallBack) {
                ((OnLayoutCallBack) absViewFeature).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnMeasureCallBack) {
                ((OnMeasureCallBack) absViewFeature).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // After hooks receive the original measure specs, not the result; the measured size is
        // readable from the host once super.onMeasure has set it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (AbsViewFeature<BaseButton> absViewFeature : getFeatureList()) {
            if (absViewFeature instanceof OnMeasureCallBack) {
                ((OnMeasureCallBack) absViewFeature).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    //---------------------- override methods end ---------------------------
}

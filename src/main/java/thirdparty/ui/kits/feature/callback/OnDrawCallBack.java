package thirdparty.ui.kits.feature.callback;

import android.graphics.Canvas;

/**
 * Hooks around the host's onDraw.
 */
public interface OnDrawCallBack {
    void beforeOnDraw(Canvas canvas);

    void afterOnDraw(Canvas canvas);
}

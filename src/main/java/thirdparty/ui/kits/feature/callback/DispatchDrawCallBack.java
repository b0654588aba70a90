package thirdparty.ui.kits.feature.callback;

import android.graphics.Canvas;

/**
 * Hooks around the host's dispatchDraw.
 */
public interface DispatchDrawCallBack {
    void beforeDispatchDraw(Canvas canvas);

    void afterDispatchDraw(Canvas canvas);
}

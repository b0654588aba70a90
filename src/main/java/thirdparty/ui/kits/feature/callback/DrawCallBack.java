package thirdparty.ui.kits.feature.callback;

import android.graphics.Canvas;

/**
 * Hooks around the host's draw.
 */
public interface DrawCallBack {
    void beforeDraw(Canvas canvas);

    void afterDraw(Canvas canvas);
}

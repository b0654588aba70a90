package pribenix.common.ui_lib.widget.delegate;

import android.os.SystemClock;
import android.view.View;

/**
 * Wraps a click listener so that clicks within the given time after the last handled one are
 * dropped (no double opens from a double tap).
 */
public class ClickDelegate {

    public static View.OnClickListener delay(final View.OnClickListener listener, final int delayMillis) {
        if (listener == null) return null;
        return new View.OnClickListener() {
            private long lastClick = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (lastClick >= 0 && now - lastClick < delayMillis) return;
                lastClick = now;
                listener.onClick(v);
            }
        };
    }
}

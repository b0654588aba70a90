package pribenix.reader.common.ui.home_tab;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 带 bundle 的 fragment，用于切换tab 时动态更新 bundle
 */

public interface ArgumentsUpdateControl {
    /**
     * Called when an already added fragment is selected again; bundle may be null.
     */
    void updateArguments(@Nullable Bundle bundle);
}

/*
 * Declares a getter and a setter for one mode per pull direction: up takes PULL_SMOOTH,
 * PULL_STAY_REFRESH or PULL_STAND, and down takes PULL_SMOOTH, PULL_AUTO or PULL_STAND.
 */
package thirdparty.ui.kits.feature.features.pullrefresh.builders;

/**
 * pull mode builder.
 */

public interface PullModeBuilder {
    enum UpPullMode {
        PULL_SMOOTH,
        PULL_STAY_REFRESH,
        PULL_STAND
    }
    enum DownPullMode {
        PULL_SMOOTH,
        PULL_AUTO,
        PULL_STAND
    }
    void setUpMode(UpPullMode mode);
    UpPullMode getUpMode();
    void setDownMode(DownPullMode mode);
    DownPullMode getDownMode();
}

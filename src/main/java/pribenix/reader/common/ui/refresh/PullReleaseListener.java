/*
 * Callback given the pull-up offset; returns a boolean result.
 */
package pribenix.reader.common.ui.refresh;

public interface PullReleaseListener {


    boolean onPullingUp(float offset);
}

package pribenix.reader.common.ui.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Drives a page's progress bar: it animates toward each new progress value and fades out at 100.
 */
public class WebProgressHandler {
    private ProgressBar progressBar;
    private ObjectAnimator animator;

    public WebProgressHandler(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // WebView may report 100 more than once: the bar is already full or fading out
        if (progressBar == null || newProgress >= 100 && progressBar.getProgress() >= 100) {
            return;
        }
        cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getProgress() >= 100) {
            // a new page starts from zero
            progressBar.setAlpha(1f);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
        animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), newProgress);
        animator.setDuration(newProgress >= 100 ? 200 : 400);
        if (newProgress >= 100) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progressBar != null) {
                        progressBar.animate().alpha(0f).setDuration(300)
                                .withEndAction(() -> progressBar.setVisibility(View.GONE)).start();
                    }
                }
            });
        }
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        progressBar.animate().cancel();
    }

    /** Stops the animations and lets go of the bar. */
    public void clear() {
        if (progressBar != null) {
            cancel();
            progressBar = null;
        }
    }
}

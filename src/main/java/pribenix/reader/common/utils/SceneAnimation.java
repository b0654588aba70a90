/*
 * Plays a frame animation on an ImageView through a self-posting handler message. start sets the
 * starting index and posts the first message. Each message shows the current frame, ends a
 * non-repeating run at its last frame, advances the index forward or backward, and reposts itself
 * after duration ms. stop and clear halt the loop by removing pending messages.
 */
package pribenix.reader.common.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * description: 简单的逐帧动画
 */

public class SceneAnimation {
    private ImageView playImageView;
    private int[] imgRes;
    private int duration = 100;
    private int position = 0;
    private int stopImage = 0;
    private boolean repeatable = true;
    /**
     * Set only when a message is handled, so it stays false between start and the first frame
     * being shown.
     */
    private boolean isPlaying = false;
    private boolean increase = true; // 正向播放


    private OnAnimationListener onAnimationListener;

    /**
     * Handler() binds to the Looper of the creating thread, so the object must be built on such a
     * thread, and frames are set there. Pending messages keep the animation and its view
     * referenced until stop or clear removes them.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                isPlaying = true;
                position = position % imgRes.length;
                playImageView.setImageResource(imgRes[position]);
                if (checkEnd()) {
                    return;
                }

                // A backward step adds length - 1 instead of subtracting 1, so the modulo never
                // sees a negative value. With 5 frames, index 0 steps to (0 + 4) % 5 = 4.
                position = (position + (!increase ? imgRes.length - 1 : 1)) % imgRes.length;

                sendEmptyMessageDelayed(0, duration);
            }
        }

        /**
         * 判断结束
         */
        private boolean checkEnd() {
            if (!repeatable) {
                // 正向播放到最后一帧或者负向播放到第一帧
                if ((increase && position == imgRes.length - 1) || (!increase && position == 0)) {
                    stop();
                    if (onAnimationListener != null) {
                        onAnimationListener.OnAnimationEnd();
                    }
                    return true;
                }
            }
            return false;
        }
    };

    private SceneAnimation(ImageView playImageView, int[] imgRes) {

        this.playImageView = playImageView;
        this.imgRes = imgRes;
    }

    /**
     * 创建
     *
     * @param playImageView 显示动画的imageview
     * @param imgRes        图片资源 (顺序,动画会顺序播放)
     * @return
     */
    public static SceneAnimation ofImages(ImageView playImageView, int[] imgRes) {
        return new SceneAnimation(playImageView, imgRes);
    }

    /**
     * 设置每帧动画时间,单位毫秒
     *
     * @param duration 毫秒
     * @return me
     */
    public SceneAnimation duration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 设置停止动画时的图片,不设置则停留在当前帧
     *
     * @param stopImage
     * @return
     */
    public SceneAnimation stopImageResource(int stopImage) {
        this.stopImage = stopImage;
        return this;
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (stopImage != 0) {
            playImageView.setImageResource(stopImage);
        }
        isPlaying = false;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void start(boolean reset, boolean isRepeatable, OnAnimationListener onAnimationListener) {
        this.repeatable = isRepeatable;
        this.onAnimationListener = onAnimationListener;

        start(reset);
    }

    public void setIncrease(boolean increase) {
        this.increase = increase;
    }

    /**
     * 开始播放, reset 为 true 时从头开始播
     */
    public void start(boolean reset) {
        if (playImageView == null || imgRes == null || imgRes.length == 0) {
            return;
        }

        if (reset) {
            position = increase ? 0 : imgRes.length - 1;
        }

        // Clearing pending messages first keeps a second start from running two posting loops,
        // which would double the frame rate.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(0);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 清理资源(视图),使用后最好清理。
     */
    public void clear() {
        // After this, start returns early because the view is null.
        playImageView = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface OnAnimationListener {
        void OnAnimationEnd();
    }
}

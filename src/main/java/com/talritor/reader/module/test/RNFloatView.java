/*
 * Shows a draggable overlay window that opens RNTestListView on a short tap. createFloatView first
 * removes any earlier view, then builds WindowManager layout params with an overlay type that fits
 * the API level and places the view at the last saved position; dismiss removes it. The inner
 * FloatView follows touches and moves the window while it is dragged. It saves each new top-left
 * offset to private SharedPreferences, so the next createFloatView restores it.
 */
package com.talritor.reader.module.test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talritor.reader.APP;
import com.talritor.reader.R;

import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.device.StatusBarUtils;

public class RNFloatView {
    private final static String TAG = "FloatView";
    private FloatView mFloatView;
    private WindowManager mWindowManager;
    private Context context;
    private WindowManager.LayoutParams params;
    private SharedPreferences settings;

    /**
     * A null context falls back to the APP instance. Only the application context is kept, so no
     * activity is retained here.
     */
    public RNFloatView(Context con) {
        if (con == null) {
            con = APP.getInstance();
        }
        this.context = con.getApplicationContext();
        settings = context.getSharedPreferences(".rn_float_view", Context.MODE_PRIVATE);
    }

    public void createFloatView() {
        // Removing any existing view first stops repeated calls, such as one on every resume, from
        // stacking overlays.
        dismiss();
        //获取WindowManager服务
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFloatView = new FloatView(context);
        params = new WindowManager.LayoutParams();
        //设置LayoutParams(全局变量）相关参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // API 19 to 25 use TYPE_PHONE, API 26 and later use TYPE_APPLICATION_OVERLAY, and
            // versions below 19 fall back to TYPE_TOAST.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP; //调整悬浮窗口至左上角
        //设置悬浮窗口长宽数据
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Saved offsets default to x 0 and y 30dp and are measured from the top-left gravity set
        // above.
        params.x = getOriX();
        params.y = getOriY();
        // Not focusable and not touch-modal, so key input and touches outside the view still reach
        // the windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 将悬浮窗控件添加到WindowManager窗口中
        mWindowManager.addView(mFloatView, params);
        //click event
        mFloatView.setOnClickListener(new View.OnClickListener() {
            // This listener is stored by FloatView.setOnClickListener and fired from its own
            // ACTION_UP handling, not by the framework's click detection.
            @Override
            public void onClick(View v) {
                LauncherHelper.from(context).startActivity(RNTestListView.class);
            }
        });
    }

    // 将悬浮窗从屏幕中移除
    public void dismiss() {
        // Only the view reference is cleared. The WindowManager and params stay until a later
        // createFloatView replaces them.
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    private int getOriX() {
        // Offsets are stored as raw pixels and rewritten on every drag step.
        return settings.getInt("oriX", 0);
    }

    private void setOriX(int oriX) {
        settings.edit().putInt("oriX", oriX).apply();
    }

    private int getOriY() {
        // The default y is 30dp converted to this device's pixels.
        return settings.getInt("oriY", DensityUtil.dip2px(context, 30));
    }

    private void setOriY(int oriY) {
        settings.edit().putInt("oriY", oriY).apply();
    }

    public class FloatView extends FrameLayout {
        /**
         * Touch point inside the view at ACTION_DOWN. It is subtracted from the raw position so
         * the same grab point stays under the finger.
         */
        private float mStartX;
        private float mStartY;

        /**
         * Raw screen position of the latest event, with y moved up by the status bar height.
         */
        private float mRawX;
        private float mRawY;
        private long mStartTime;
        private OnClickListener onClickListener;
        /**
         * Tracks attachment so that updateViewLayout is not called while the view is detached from
         * its window.
         */
        private boolean isDetached = false;

        public FloatView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_float_window_view, this, true);
            // Fades the view in over 500 ms when it is built.
            ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(500).start();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mRawX = event.getRawX();
            // The status bar height is taken off so y matches a window laid out below the bar; raw
            // y 300 with a 60px bar gives 240.
            mRawY = event.getRawY() - StatusBarUtils.getStatusBarHeight(getContext());
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mStartTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateWindowPosition();
                    break;
                // A release within 200 ms of ACTION_DOWN counts as a tap, however far the finger
                // moved. A longer press ends a drag with one last position update.
                case MotionEvent.ACTION_UP:
                    // 短按视为点击，否则视为拖动结束
                    if (System.currentTimeMillis() - mStartTime < 200) {
                        if (onClickListener != null) {
                            onClickListener.onClick(FloatView.this);
                        }
                    } else {
                        updateWindowPosition();
                    }
                    break;
            }
            // The event still goes on to FrameLayout so its default handling runs.
            return super.onTouchEvent(event);
        }

        @Override
        public void setOnClickListener(OnClickListener onClickListener) {
            // Overridden to keep the listener here, so taps are decided by the 200 ms rule in
            // onTouchEvent.
            this.onClickListener = onClickListener;
        }

        @Override
        public void onDetachedFromWindow() {
            isDetached = true;
            super.onDetachedFromWindow();
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            isDetached = false;
        }

        //更新窗口的位置
        public void updateWindowPosition() {
            if (params != null && mWindowManager != null) {
                params.gravity = Gravity.LEFT | Gravity.TOP; //调整悬浮窗口至左上角
                // The window offset is the finger's raw position minus the grab point; raw (400,
                // 540) with grab (20, 30) places the window at (380, 510).
                params.x = (int) (mRawX - mStartX);
                params.y = (int) (mRawY - mStartY);
                // Each new position is saved with apply(), which writes asynchronously, so the
                // next createFloatView restores the last spot.
                setOriX(params.x);
                setOriY(params.y);
                if (!isDetached) {
                    mWindowManager.updateViewLayout(FloatView.this, params);
                }
            }
        }
    }
}

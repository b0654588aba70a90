/*
 * Base activity that forwards its create, start, resume, pause, stop and destroy events to the
 * callback from SDKCommonConfig. It gives subclasses delayed posts on their own Handler, a lazily
 * built ViewHolder and resources routed through StandardResourceUtils, and it records when the
 * theme is set and when the window gains focus. When the activity finishes, clearResource releases
 * the loading dialog, pending posts, observers registered under the activity's hashCode and the
 * ViewHolder, and a flag limits it to one run across onPause and onDestroy.
 */
package pribenix.reader.common.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import org.mym.plog.PLog;

import jalnoza.base.framework.base.AbstractPresenterActivity;

import pribenix.common.ui_lib.loading.LoadingDialog;
import pribenix.reader.common.config.SDKCommonConfig;
import pribenix.reader.common.helper.ViewHolder;
import pribenix.reader.common.observer.ObserverFactory;
import pribenix.reader.common.utils.NavigationUtils;
import pribenix.reader.common.utils.StandardResourceUtils;

/**
 * 期望：拓展某些功能
 */
public class AbstractExtendsActivity extends AbstractPresenterActivity {

	/**
	 * Both times start at construction. setTheme resets the start time and each gain of window
	 * focus resets the show time, so subclasses can compare the two.
	 */
	protected long activityStartTimeMillis = System.currentTimeMillis(), activityShowTimeMillis = System.currentTimeMillis();

    /**
     * The Handler is created with the constructing thread's looper, and clearResource removes
     * everything posted through postDelayed.
     */
    private Handler mInnerHandler =new Handler();
    private ViewHolder viewHolder;
    private boolean clearFlag = false;

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        PLog.d("StartTime","setTheme activityStartTimeMillis 1 = "+ activityStartTimeMillis);
        activityStartTimeMillis = System.currentTimeMillis();
        PLog.d("StartTime","setTheme activityStartTimeMillis 2 = "+ activityStartTimeMillis);
    }

    /**
     * 焦点变更更新显示时间
     *
     * @param hasFocus
     */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			activityShowTimeMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Every activity is created through this overload, so the callback hears of each one.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKCommonConfig.getSdkCommonLifecycleCallback().onActivityCreated(this, savedInstanceState);
    }

	@Override
	protected void onViewCreated(View decorView) {
		super.onViewCreated(decorView);
		//导航栏设为白色
		NavigationUtils.setNavigationBarColor(getWindow(),Color.WHITE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//字体缩放不是默认值时，重新获取资源
        if (newConfig.fontScale!=1.0f){
        	getResources();
        }
        super.onConfigurationChanged(newConfig);
	}

	/**
	 * 注意这个方法的系统调用会很多
	 *
	 * @return
	 */
	@Override
	public Resources getResources() {
		return StandardResourceUtils.getResources(this,super.getResources());
	}

	public ViewHolder getViewHolder() {
		// The holder is rebuilt when it is missing or its itemView is null. Once clearResource has
		// set it to null, a later call builds a new one.
		if ((viewHolder == null || viewHolder.itemView == null)) {
			viewHolder = ViewHolder.getHolder(this);
		}
		return viewHolder;
	}

    public void postDelayed(Runnable action, int delayMillis) {
        mInnerHandler.postDelayed(action, delayMillis);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onActivityResumed(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		SDKCommonConfig.getSdkCommonLifecycleCallback().onActivityPaused(this);
		if (isFinishing()) {
			//执行finish，直接释放资源
			clearResource();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onActivityStopped(this);
	}

    @Override
    protected void onStart() {
        super.onStart();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onActivityStarted(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

	@Override
	protected void onDestroy() {
		// clearResource runs before super and before the callback. If onPause already ran it for a
		// finishing activity, the flag makes this call return at once.
		clearResource();
		super.onDestroy();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onActivityDestroyed(this);

    }

	private void clearResource() {
		if (clearFlag) {
			return;
		}
		clearFlag = true;
		LoadingDialog.dismissLoading(this);
		// A null token removes every pending callback and message, so no delayed action runs after
		// the activity finishes.
		mInnerHandler.removeCallbacksAndMessages(null);
		ObserverFactory.unregister(String.valueOf(this.hashCode()));
		if (viewHolder != null) {
			viewHolder.clear();
			viewHolder = null;
		}
	}
}

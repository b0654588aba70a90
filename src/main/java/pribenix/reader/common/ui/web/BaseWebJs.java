/*
 * Base JavaScript bridge object that holds an activity and its WebView and registers itself as a
 * lifecycle presenter with an activity or fragment that accepts one. runOnUiThread posts work to a
 * main-looper Handler and drops it if the activity is null, finishing or destroyed, checked both
 * when posting and when running. destroy cleans the WebView settings, cancels every pending post
 * and clears the activity; after that, isDestroy reports true and further posts are ignored.
 */
package pribenix.reader.common.ui.web;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import java.io.Serializable;

import jalnoza.base.framework.mvp.PresenterSetter;

import pribenix.reader.common.base.BaseLifeCyclePresenter;
import pribenix.reader.common.utils.WebSettingUtils;

/**
   * Js调用客户端API（主动调用js方法请用super.webView.loadUrl）
 */
public class BaseWebJs extends BaseLifeCyclePresenter implements Serializable {
	protected Activity activity;
	protected WebView webView;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public BaseWebJs(Activity activity, WebView webView) {
		init(activity, webView);
		if (activity instanceof PresenterSetter) {
			((PresenterSetter) activity).addPresenter(this);
		}
	}

	public BaseWebJs(Fragment fragment, WebView webView) {
		// The fragment's activity is captured once here; if it is null, isDestroy stays true and
		// runOnUiThread runs nothing.
		init(fragment.getActivity(), webView);
		if (fragment instanceof PresenterSetter) {
			((PresenterSetter) fragment).addPresenter(this);
		}
	}

	private void init(Activity activity, WebView webView) {
		this.webView = webView;
		this.activity = activity;

		// JELLY_BEAN_MR1 is API 17; on older releases fixWebView removes the listed system-added
		// JavaScript interfaces and turns off password saving.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			fixWebView();
		}
	}

	private void fixWebView() {
		webView.getSettings().setSavePassword(false);
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

	public WebView getWebView() {
		return webView;
	}

	public void runOnUiThread(Runnable runnable) {
		runOnUiThread(runnable, 0);
	}

	/**
	 * time is a delay in milliseconds; the destroyed check is repeated inside the posted task
	 * because the activity can finish while the task waits.
	 */
	public void runOnUiThread(final Runnable runnable, int time) {
		if (runnable == null || isDestroy()) {
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDestroy()) {
					return;
				}
				runnable.run();
			}
		}, time);
	}

	public boolean isDestroy() {
		// Activity.isDestroyed exists only from API 17, so older releases check only isFinishing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return activity == null || activity.isFinishing() || activity.isDestroyed();
		}
		return activity == null || activity.isFinishing();
	}

	public Activity getActivity() {
		return activity;
	}

	public void finish() {
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	@CallSuper
	public void destroy() {
		super.destroy();
		WebSettingUtils.cleanWebSetting(activity, webView);

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			// Once activity is null, isDestroy returns true and runOnUiThread returns before it
			// reaches the nulled handler.
			mHandler = null;
		}
		activity = null;
	}
}

/*
 * Exposes methods that page JavaScript calls through the WebView bridge, covering signed init
 * parameters, toasts, network checks, back and quit navigation, loading dialogs and reload hooks.
 * Most actions read a callback name from a parameter string parsed by JsMap and answer by loading
 * a javascript: URL that calls that function. These calls are posted through runOnUiThread, since
 * bridge methods run off the main thread. A reload callback registered by the page is invoked on
 * each resume after the first, and pageBackFinish installs or removes a back-press listener on a
 * QLWebView that finishes the activity.
 */
package pribenix.reader.common.ui.web;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.mym.plog.PLog;

import pribenix.common.ui_lib.loading.LoadingDialog;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.device.NetWorkUtil;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.config.SDKCommonConfig;
import pribenix.reader.common.utils.JsMap;
import pribenix.reader.net_api.builder.ParamsBuilder;

/**
 * Js调用客户端API（主动调用js方法请用super.webView.loadUrl）
 */

public class BaseBridgeWebJs extends BaseWebJs {

	public BaseBridgeWebJs(Activity activity, WebView webView) {
		super(activity, webView);
	}

	public BaseBridgeWebJs(Fragment fragment, WebView webView) {
		super(fragment, webView);
	}

	@JavascriptInterface
	public void getInitDataAction(final String parameter) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JsMap kvInfo = JsMap.get(parameter);
				String callback = kvInfo.optString("callback");
				// The signed parameters are wrapped in single quotes, so the page receives them as
				// one string argument.
				webView.loadUrl("javascript:"+callback+"('"+ParamsBuilder.createSignParamsForH5(SDKCommonConfig.appContext)+"')");
			}
		});
	}

	@JavascriptInterface
	public void showToastAction(String text) {
		ToastUtil.showToast(String.valueOf(text));
	}

	@JavascriptInterface
	public void checkNetworkAction(final String parameter) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JsMap kvInfo = JsMap.get(parameter);
					String callback = kvInfo.optString("callback");
					// Network availability is passed to the callback as a bare true or false
					// literal; any exception, such as a parse failure, is only printed.
					webView.loadUrl("javascript:"+callback+"("+NetWorkUtil.isNetworkAvailable(getActivity())+")");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void goBackAction() {
		PLog.e("goBackAction","执行");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Steps back in the web history while there is any; otherwise it finishes the
				// activity.
				if (webView.canGoBack()) {
					((QLWebView)webView).goBackIgnoreIntercepted(getActivity());
				} else {
					finish();
				}
			}
		});
	}

	@JavascriptInterface
	public void quitAction() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reports RESULT_OK to the calling activity before finishing.
				BaseBridgeWebJs.this.getActivity().setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Name of the page function called on resume; it is null until getReloadFunctionAction runs
	 * and is reset to null if calling it throws.
	 */
	private String mReloadName;

	@JavascriptInterface
	public void getReloadFunctionAction(final String parameter) {
		mReloadName = JsMap.get(parameter).optString("callback");
	}

	@Override
	public void resume() {
		super.resume();
		//重新加载h5
		tryReloadWebView();
	}

	private boolean isFirstResume = true;
	/**
	 * The first call only clears isFirstResume, so the reload runs from the second resume on, and
	 * only once a page URL and a callback name are both set.
	 */
	public void tryReloadWebView() {
		try {
			if (webView != null && !isFirstResume && !TextUtils.isEmpty(webView.getUrl()) && !TextUtil.isEmpty(mReloadName)) {
				webView.loadUrl("javascript:"+mReloadName+"()");
			}
			isFirstResume = false;
		} catch (Exception e) {
			mReloadName = null;
			e.printStackTrace();
		}
	}

	QLWebView.InterceptPageBackListener finishInterceptPageBackListener;
	@JavascriptInterface
	public void pageBackFinish(final boolean finish) {
		PLog.e("pageBackFinish", finish);
		runOnUiThread(() -> {
			// One listener is created lazily and reused, so repeated true calls pass the same
			// instance and a false call can remove it.
			if (finish && finishInterceptPageBackListener == null) {
				finishInterceptPageBackListener = (sender) -> {
					finish();
					return true;
				};
			}

			if (webView instanceof QLWebView) {
				if (finish) {
					((QLWebView) webView).addInterceptPageBackListener(finishInterceptPageBackListener);
				} else {
					((QLWebView) webView).removeInterceptPageBackListener(finishInterceptPageBackListener);
					finishInterceptPageBackListener = null;
				}
			}
		});
	}

	@JavascriptInterface
	public void showLoadingAction() {
		LoadingDialog.showLoading(getActivity());
	}

	@JavascriptInterface
	public void hideLoadingAction() {
		LoadingDialog.dismissLoading(getActivity());
	}

	@JavascriptInterface
	public void loadFailedAction() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast("(づ￣3￣)づ╭❤～亲，你人品大爆发啊，竟然把网页mm吓跑了，赶紧重试追回mm~");
			}
		});
	}

	@Override
	public void destroy() {
		super.destroy();
		// Dropping the listener means a later pageBackFinish(true) builds a new one.
		finishInterceptPageBackListener = null;
	}

	/**
	 * Returns false here; subclasses can override it.
	 */
	public boolean h5HandleBack(){
	    return false;
    }

}

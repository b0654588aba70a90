/*
 * Chrome client that adds a page-loading progress display to the file chooser behaviour,
 * forwarding each progress update to a WebProgressHandler built around the given progress bar.
 */
package pribenix.reader.common.ui.web;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 具有文件选择器和进度条功能
 */

public class ProgressWebChromeClient extends FileChooseChromeClient {

	private WebProgressHandler webProgressHandler;

	public ProgressWebChromeClient(Context context, ProgressBar progressBar) {
		super(context);
		webProgressHandler = new WebProgressHandler(progressBar);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (webProgressHandler != null) {
			webProgressHandler.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Asks the handler to clear its state; the handler object itself is kept for later updates.
	 */
	public void clear() {
		if (webProgressHandler != null) {
			webProgressHandler.clear();
		}
	}
}

/*
 * Bridges a request's StatusListener end event to a RefreshLayout, closing whichever of refresh or
 * load-more the listener was built for.
 */
package pribenix.reader.common.ui.refresh;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import pribenix.common.api_client_lib.callback.StatusListener;

public class RefreshStatusListener implements StatusListener {
    private RefreshLayout refreshLayout;
    private RefreshStatus refreshStatus;

    public RefreshStatusListener(RefreshLayout refreshLayout, RefreshStatus refreshStatus) {
        this.refreshLayout = refreshLayout;
        this.refreshStatus = refreshStatus;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        // With no layout nothing happens. Any status other than REFRESH_DATA, null included,
        // closes load-more after a 10 ms delay.
        if (refreshLayout != null) {
            if (refreshStatus == RefreshStatus.REFRESH_DATA) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore(10);
            }
        }
    }
}

/*
 * Declares two callbacks, loadMore and loadAll, that take no arguments and return nothing.
 */
package thirdparty.ui.kits.feature.features.pullrefresh.callback;

/**
 * callback.
 */

public interface OnLoadCallBack {
    void loadMore();
    void loadAll();
}

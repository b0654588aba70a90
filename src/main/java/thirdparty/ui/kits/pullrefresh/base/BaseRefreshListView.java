/*
 * A base list view that keeps a no-more flag and forwards load requests to an optional
 * OnLoadCallBack. tryLoadMore calls loadMore at once. tryLoadAll first clears the no-more state
 * through resetLoad and then calls loadAll after a delay.
 */
package thirdparty.ui.kits.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;

import thirdparty.ui.kits.feature.features.pullrefresh.callback.OnLoadCallBack;
import thirdparty.ui.kits.feature.view.FeatureListView;

public abstract class BaseRefreshListView extends FeatureListView implements RefreshCompleteListener {

  private OnLoadCallBack loadCallBack;
  private boolean isNoMore = false;

  public BaseRefreshListView(Context context) {
    super(context);
  }

  public BaseRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setIsNoMore(boolean isNoMore) {
    this.isNoMore = isNoMore;
  }

  public boolean isNoMore() {
    return isNoMore;
  }

  public void tryLoadAll() {
    if (isNoMore) {
      // resetLoad is left to subclasses. It runs only when the no-more flag is set, before the
      // reload is scheduled.
      resetLoad();
    }
    // 延迟刷新
    postDelayed(new Runnable() {
      @Override
      public void run() {
        // The callback is read when the runnable runs 500 ms later, so whichever callback is set
        // at that moment is used. If none is set, nothing happens.
        if (loadCallBack != null) {
          loadCallBack.loadAll();
        }
      }
    }, 500);
  }

  public void tryLoadMore() {
    if (loadCallBack != null) {
      loadCallBack.loadMore();
    }
  }


  public void setLoadCallBack(OnLoadCallBack l) {
    this.loadCallBack = l;
  }

}

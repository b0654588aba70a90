/*
 * A list view that installs a LoadMoreFeature in itself and answers the callbacks of that
 * feature's refresh controller. init creates the feature, registers this view as the controller
 * callback, turns down pull off and up pull on, and then adds the feature. An up refresh asks the
 * base class to reload everything, and a down refresh asks for more items and shows the loading
 * footer. loadNoMore, resetLoad and completeLoad switch the footer between its loading and no-more
 * modes, and onDownMove writes the no-more text while the user drags.
 */
package thirdparty.ui.kits.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import thirdparty.ui.kits.feature.base.BaseListView;
import thirdparty.ui.kits.feature.features.pullrefresh.callback.ControllerCallBack;
import thirdparty.ui.kits.pullrefresh.base.BaseRefreshListView;
import thirdparty.ui.kits.pullrefresh.feature.LoadMoreFeature;

/**
 * 封装的下拉上啦刷新,加载更多的易控件
 * <p>
 * 动态设置开关上下刷新
 * setDownPullToRefreshEnable (boolean)
 * setUpPullToRefreshEnable (boolean)
 * <p>
 * 如果要做更多的修饰，请使用 RefreshFeatureBuilder 然后 RefreshFeatureBuilder.getRefreshController() 去设置
 */
public class RefreshLoadListView extends BaseRefreshListView implements ControllerCallBack {

  /**
   * Created in init and dereferenced by every public method, so it is non-null once construction
   * finishes.
   */
  private LoadMoreFeature<BaseListView> mRefreshFeature;
  private static final String NO_MORE_TEXT = "没有更多了";

  /**
   * True once the no-more text has been written during the current drag. onResetLayout, loadNoMore
   * and recoverLoadingFooter clear it, so the next drag writes the text again.
   */
  private boolean isMoving = false;

  public RefreshLoadListView(Context context) {
    // Delegates to the two-argument constructor, so setFadingEdgeLength and init run only once for
    // this path.
    this(context, null);
  }

  public RefreshLoadListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFadingEdgeLength(0);
    init();
  }

  public RefreshLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFadingEdgeLength(0);
    init();
  }


  private void init() {
    setOverScrollMode(OVER_SCROLL_NEVER);
    mRefreshFeature = new LoadMoreFeature<>(getContext());
    mRefreshFeature.getRefreshController().setControllerCallBack(this);
    // 这个水平系数
    mRefreshFeature.getRefreshController().setHorBan(1f);
    // 默认关闭下拉刷新,开启上拉刷新
    mRefreshFeature.getRefreshController().setDownPullToRefreshEnable(false);
    mRefreshFeature.getRefreshController().setUpPullToRefreshEnable(true);
    // 加入刷新特征
    addFeature(mRefreshFeature);
  }

  public void setDownPullToRefreshEnable(boolean enable) {
    mRefreshFeature.getRefreshController().setDownPullToRefreshEnable(enable);
  }

  public void setUpPullToRefreshEnable(boolean enable) {
    mRefreshFeature.getRefreshController().setUpPullToRefreshEnable(enable);
  }

  @Override
  public void completeLoad() {
    mRefreshFeature.getRefreshController().loseDownRefreshLock();
    mRefreshFeature.getRefreshController().onCompleteRefresh();
    mRefreshFeature.setDownLoadingVisible(false);
  }

  @Override
  public void loadNoMore() {
    // 显示没有更多了
    setIsNoMore(true);
    isMoving = false;
    mRefreshFeature.setFooterMode(LoadMoreFeature.FooterMode.SHOW_NO_MORE);
    // The no-more footer stays visible but blank until a drag reaches onDownMove, which writes
    // NO_MORE_TEXT.
    mRefreshFeature.setFooterText("");
  }

  @Override
  public void resetLoad() {
    // Clears the no-more flag and returns the footer to loading mode, whether or not down pull is
    // enabled.
    recoverLoadingFooter();
    if (mRefreshFeature.getRefreshController().isDownPullToRefreshEnable()) {
      mRefreshFeature.setFooterText("");
      mRefreshFeature.setDownLoadingVisible(true);
      // recoverLoadingFooter has already set SHOW_LOADING, so this call changes nothing. The
      // visible effect of this branch comes from the text and visibility calls above.
      mRefreshFeature.setFooterMode(LoadMoreFeature.FooterMode.SHOW_LOADING);
    }
  }

  public void recoverLoadingFooter() {
    setIsNoMore(false);
    isMoving = false;
    mRefreshFeature.setFooterMode(LoadMoreFeature.FooterMode.SHOW_LOADING);
  }


  @Override
  public void onResetLayout() {
    isMoving = false;
  }

  @Override
  public void onUpRefresh() {
    // tryLoadAll runs only when up pull is enabled. It first resets the no-more state if that
    // state is set, and then schedules loadAll.
    if (mRefreshFeature.getRefreshController().isUpPullToRefreshEnable()) {
      tryLoadAll();
    }
  }

  @Override
  public void onDownRefresh() {
    tryLoadMore();
    mRefreshFeature.setDownLoadingVisible(true);
    mRefreshFeature.setFooterText("");
  }

  @Override
  public void onDownMove(View view, int distance, float progress) {
    // 没有更多时,拖动中显示提示文字
    if (isNoMore() && !isMoving) {
      isMoving = true;
      mRefreshFeature.setFooterText(NO_MORE_TEXT);
    }
  }


  @Override
  public void onUpPull(View view, float progress) {

  }

  @Override
  public void onDownBack() {

  }

  @Override
  public void onStopScroll() {

  }

  @Override
  public void onUpMove(View view, int distance, float progress) {

  }

  @Override
  public void onUpBack() {

  }

}

/*
 * A refresh feature that adds two footers to the refresh controller and switches between them.
 * When it receives the controller, it inflates a no-more footer and a loading footer with a tinted
 * progress bar, and adds both as inner footers. setFooterMode moves between SHOW_LOADING and
 * SHOW_NO_MORE, changing the controller's down pull mode and which footer is visible.
 * beforeRemoveFeature takes both footers off the controller again, and the ControllerCallBack
 * methods do nothing here.
 */
package thirdparty.ui.kits.pullrefresh.feature;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import thirdparty.ui.kits.R;
import thirdparty.ui.kits.feature.abs.AbsFeature;
import thirdparty.ui.kits.feature.callback.RemoveFeatureCallBack;
import thirdparty.ui.kits.feature.features.pullrefresh.RefreshController;
import thirdparty.ui.kits.feature.features.pullrefresh.builders.HeaderFooterBuilder;
import thirdparty.ui.kits.feature.features.pullrefresh.builders.PullModeBuilder;
import thirdparty.ui.kits.feature.features.pullrefresh.builders.RefreshFeatureBuilder;
import thirdparty.ui.kits.feature.features.pullrefresh.callback.ControllerCallBack;

/**
 * 加载更多的footer特征
 */
public class LoadMoreFeature<T extends HeaderFooterBuilder> extends RefreshFeatureBuilder<T>
    implements ControllerCallBack , RemoveFeatureCallBack {

  /**
   * The footer views and the controller are set only in onCreateRefreshController.
   * setDownLoadingVisible, setNoMoreVisible and a mode change dereference them, so none of these
   * may run before it.
   */
  private View downLoadingView;
  private RefreshController mRefreshController;
  // footer
  private TextView footerText;
  private View sysFooter;
  /**
   * Starts as SHOW_LOADING, and setFooterMode compares against it to skip a repeated mode.
   */
  private FooterMode footerMode = FooterMode.SHOW_LOADING;

  public LoadMoreFeature(Context context) {
    super(context);
  }

  /**
   * 创建控制器
   */
  @Override
  protected void onCreateRefreshController(RefreshController mRefreshController) {
    this.mRefreshController = mRefreshController;

    LayoutInflater lf = LayoutInflater.from(getContext());
    // 使用过LayoutInflater进行载入了。只用inflate一次，之后只需要setVisible相关的就行了
    // 这个footer在底部，显示没有更多了
    sysFooter = lf.inflate(R.layout.ui_pull_to_footer, null);
    footerText = sysFooter.findViewById(R.id.loading_footer_text);
    footerText.setText("没有更多了");
    this.mRefreshController.addInnerFooter(sysFooter);

    //这个footer在最底部，显示loading
    downLoadingView = lf.inflate(R.layout.ui_down_loading_footer, null);
    MaterialProgressBar progressBar = downLoadingView.findViewById(R.id.loading_footer_progressbar);
    // Tints the progress bar with the color resource default_refresh_loading_color.
    progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.default_refresh_loading_color)));
    this.mRefreshController.addInnerFooter(downLoadingView);

    // footerMode already equals SHOW_LOADING at this point, so this call changes neither the down
    // mode nor the visibility of either footer.
    setFooterMode(FooterMode.SHOW_LOADING);
  }

  /**
   * 设置footer样式
   */
  public void setFooterMode(FooterMode mode) {
    // Work happens only on a change of mode. For example, calling SHOW_NO_MORE twice sets
    // PULL_SMOOTH and toggles the views just once.
    if (footerMode != mode) {
      footerMode = mode;
      switch (mode) {
        case SHOW_NO_MORE:
          mRefreshController.setDownMode(PullModeBuilder.DownPullMode.PULL_SMOOTH);
          setDownLoadingVisible(false);
          setNoMoreVisible(true);
          break;
        case SHOW_LOADING:
          mRefreshController.setDownMode(PullModeBuilder.DownPullMode.PULL_AUTO);
          setNoMoreVisible(false);
          setDownLoadingVisible(true);
          break;

        // 这里的footer只有二种,所以就不用default了
      }
    }

  }

  public void setDownLoadingVisible(boolean isVisible) {
    downLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  public void setNoMoreVisible(boolean isVisible) {
    sysFooter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  public void setFooterText(String text) {
    // Stays null until onCreateRefreshController runs, so any text set before then is dropped
    // without an error.
    if (footerText != null) {
      footerText.setText(text);
    }
  }

  /**
   * 关于footer的类型
   */
  public enum FooterMode {
    SHOW_NO_MORE, SHOW_LOADING
  }


  @Override
  public void onUpRefresh() {

  }

  @Override
  public void onDownRefresh() {

  }

  @Override
  public void onUpPull(View view, float progress) {

  }

  @Override
  public void onDownMove(View view, int distance, float progress) {

  }

  @Override
  public void onUpBack() {

  }

  @Override
  public void onDownBack() {

  }

  @Override
  public void onStopScroll() {

  }

  @Override
  public void onResetLayout() {

  }

  @Override
  public void onUpMove(View view, int distance, float progress) {

  }

  @Override
  public void beforeRemoveFeature(AbsFeature absFeature) {
    // Removes the same two footer instances that onCreateRefreshController added.
    mRefreshController.removeInnerFooter(sysFooter);
    mRefreshController.removeInnerFooter(downLoadingView);
  }

  @Override
  public void afterRemoveFeature(AbsFeature absFeature) {

  }
}

package thirdparty.ui.kits.feature.features.pullrefresh.builders;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import thirdparty.ui.kits.feature.abs.AbsViewFeature;
import thirdparty.ui.kits.feature.callback.DispatchDrawCallBack;
import thirdparty.ui.kits.feature.features.pullrefresh.RefreshController;
import thirdparty.ui.kits.feature.judge.DispatchTouchEventJudge;

/**
 * A pull-to-refresh feature: it owns a RefreshController, feeds it the host's touches and draws,
 * and hands it the host. Subclasses add their headers and footers in onCreateRefreshController.
 */
public abstract class RefreshFeatureBuilder<T extends HeaderFooterBuilder> extends AbsViewFeature<T>
        implements DispatchTouchEventJudge, DispatchDrawCallBack {
    private RefreshController refreshController;

    public RefreshFeatureBuilder(Context context) {
        super(context);
    }

    /** Made on first use, after the subclass's fields are set. */
    public RefreshController getRefreshController() {
        if (refreshController == null) {
            refreshController = new RefreshController(getContext());
            onCreateRefreshController(refreshController);
        }
        return refreshController;
    }

    protected void onCreateRefreshController(RefreshController refreshController) {
    }

    @Override
    public void setHost(T host) {
        super.setHost(host);
        getRefreshController().setHost(host);
    }

    @Override
    public boolean judgeDispatchTouchEvent(MotionEvent event) {
        return getRefreshController().onTouchEvent(event);
    }

    @Override
    public boolean returnDispatchTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        getRefreshController().checkAutoLoad();
    }
}

/*
 * Presenter base that keeps the decor view handed to createdView until destroy. It builds view
 * lookups, a ViewHolder and a LauncherHelper on top of that view.
 */
package pribenix.reader.common.base;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import jalnoza.base.framework.mvp.BasePresenter;
import jalnoza.base.framework.mvp.Viewer;

import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.reader.common.helper.ViewHolder;

/**
 * 期望：添加获取视图
 */
public abstract class BaseViewPresenter<T extends Viewer> extends BasePresenter<T> {
	private View decorView;

	public BaseViewPresenter(T viewer) {
		super(viewer);
	}

	@Nullable
	public View getDecorView() {
		return decorView;
	}

	@Override
	public void createdView(View decorView) {
		this.decorView = decorView;
	}

	@Override
	public void destroy() {
		super.destroy();
		// The view is cleared after super.destroy, and from then on getDecorView and findViewById
		// return null.
		decorView = null;
	}

	public ViewHolder getViewHolder() {
		// A holder is requested on every call, with null passed before createdView or after
		// destroy.
		return ViewHolder.getHolder(decorView);
	}

	/**
	 * 启动帮助类
	 *
	 * @return
	 */
	public LauncherHelper getLauncherHelper() {
		// A Fragment viewer gets a helper bound to that fragment, and any other viewer falls back
		// to the activity.
		if (viewer instanceof Fragment) {
			return LauncherHelper.from((Fragment) viewer);
		}
		return LauncherHelper.from(getActivity());
	}

    /**
     * 查找viewid，如果没有返回null
     * @param id
     * @return
     */
	public final View findViewById(@IdRes int id){
		return decorView==null?null:decorView.findViewById(id);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}

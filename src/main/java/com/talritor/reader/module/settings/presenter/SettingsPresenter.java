/*
 * Fetches settings data through HttpBookApi: the menu list, upgrade info and share info. Each
 * response goes to SettingsViewer only while the viewer still exists. checkUpdate also stores in
 * PublicProfile whether an update URL came back, and SettingMenuAdapter reads that flag to show
 * its update badge.
 */
package com.talritor.reader.module.settings.presenter;

import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.settings.bean.SystemMenuBean;
import com.talritor.reader.module.update.bean.AppCodeBean;
import com.talritor.reader.profile.PublicProfile;

import java.util.List;

import pribenix.common.api_client_lib.callback.PojoResponse;
import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.base.BaseViewPresenter;

/**
 * @Description: 设置presenter
 */

public class SettingsPresenter extends BaseViewPresenter<SettingsViewer> {

	public SettingsPresenter(SettingsViewer viewer) {
		super(viewer);
	}

	@Override
	public void willDestroy() {

	}

	/**
	 * 获取设置入口数据
	 */
	public void getSettingInfo() {
		// The response is tied to the current activity. The list is nullable and goes to the
		// viewer unchanged, so setMenuList must handle null.
		HttpBookApi.systemMenu().execute(new PojoContextResponse<List<SystemMenuBean>>(getActivity(),true,"menuList") {
			@Override
			public void onResponsePojo(int code, @Nullable List<SystemMenuBean> systemMenuBeans) {
				if (getViewer() != null) {
					getViewer().setMenuList(systemMenuBeans);
				}
			}
		});
	}

	/**
	 * 版本更新
	 */
	public void checkUpdate() {
		HttpBookApi.systemUpgrade().execute(new PojoResponse<AppCodeBean>() {
			@Override
			public void onResponsePojo(int code, @Nullable AppCodeBean appCodeBean) {
				// The need-update flag is written only while the viewer exists. It becomes true
				// only for a non-null response with a non-empty update URL.
				if (getViewer() != null) {
					getViewer().setUpdateInfo(appCodeBean);
					//是否需要更新
					PublicProfile.getInstance().setNeedUpdate(appCodeBean!=null&&!TextUtil.isEmpty(appCodeBean.getUpdateUrl()));
				}
			}
		});
	}

	/**
	 * 获取分享信息
	 */
	public void getSystemShare(){
		// The share request is made with an empty string argument, and the resulting bean may be
		// null.
		HttpBookApi.getSystemShare("").execute(new PojoContextResponse<BookShareBean>(getActivity(),true) {
			@Override
			public void onResponsePojo(int code, @Nullable BookShareBean bean) {
				if (getViewer() != null) {
					getViewer().setSystemShareInfo(bean);
				}
			}
		});
	}

	public void callLogout() {
	}

}

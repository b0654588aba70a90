/*
 * Callbacks SettingsPresenter uses to deliver menu entries, upgrade info and share info. Each
 * argument can arrive null because the responses are nullable.
 */
package com.talritor.reader.module.settings.presenter;

import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.settings.bean.SystemMenuBean;
import com.talritor.reader.module.update.bean.AppCodeBean;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

/**
 * @Description: 设置viewer
 */

public interface SettingsViewer extends Viewer {
	void setMenuList(List<SystemMenuBean> beans);
	void setUpdateInfo(AppCodeBean bean);
	void setSystemShareInfo(BookShareBean bean);
}

/*
 * Callbacks the personal settings view offers to refresh the avatar from a URL, show account info
 * and open the avatar popup.
 */
package com.talritor.reader.module.settings.presenter;

import com.talritor.reader.module.settings.bean.UserAccountVO;

import jalnoza.base.framework.mvp.Viewer;

public interface PersonSettingViewer extends Viewer {
    void updateHeadView(String url);
    void updateAccountInfo(UserAccountVO info);
    void showHeadPop();

}

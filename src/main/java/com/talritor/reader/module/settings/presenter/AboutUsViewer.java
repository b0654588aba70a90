/*
 * Callbacks the about-us view offers for WeChat account data, contact text, the QQ group, or all
 * three at once.
 */
package com.talritor.reader.module.settings.presenter;

import com.talritor.reader.module.home.person.bean.WeChatBean;

import jalnoza.base.framework.mvp.Viewer;

public interface AboutUsViewer extends Viewer {
    void updateData(WeChatBean bean,String qqGroup,String content);
    void showWeChat(WeChatBean bean);
    void showContact(String result);
}

/*
 * Adds loginFinish, which BaseLoginPresenter calls whenever the login flow ends.
 */
package com.talritor.reader.module.login.base;

import jalnoza.base.framework.mvp.Viewer;

import pribenix.reader.common.module.login.LoginRedirectInterface;

public interface BaseLoginViewer extends Viewer, LoginRedirectInterface {

    void loginFinish();

}

/*
 * Empty view contract that HomeBasePresenter is typed on; it adds nothing to Viewer.
 */
package com.talritor.reader.module.home.base.presenter;

import jalnoza.base.framework.mvp.Viewer;

public interface HomeBaseViewer extends Viewer {

}

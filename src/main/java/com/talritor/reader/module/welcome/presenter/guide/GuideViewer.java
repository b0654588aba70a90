/*
 * View side of the guide screen, receiving the ready-made list of guide pages to display.
 */
package com.talritor.reader.module.welcome.presenter.guide;

import com.talritor.reader.module.welcome.fragment.GuideFragment;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

public interface GuideViewer extends Viewer{

    void createGuidePages(List<GuideFragment> pageView);
}

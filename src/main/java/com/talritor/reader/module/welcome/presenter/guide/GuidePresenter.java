/*
 * Builds the three guide pages for indices 0 to 2 and hands them to the viewer in that order,
 * skipping the hand-off when the viewer is gone.
 */
package com.talritor.reader.module.welcome.presenter.guide;

import com.talritor.reader.module.welcome.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

import pribenix.reader.common.base.BaseViewPresenter;

public class GuidePresenter extends BaseViewPresenter<GuideViewer>{

    public GuidePresenter(GuideViewer viewer) {
        super(viewer);
    }

    public void loadPages() {
        List<GuideFragment> guideFragments = new ArrayList<>();

        guideFragments.add(GuideFragment.newInstance(0));
        guideFragments.add(GuideFragment.newInstance(1));
        guideFragments.add(GuideFragment.newInstance(2));
        // The pages are still created when the viewer is null, and are then dropped.
        if (getViewer() != null)
            getViewer().createGuidePages(guideFragments);

    }

    @Override
    public void willDestroy() {

    }
}

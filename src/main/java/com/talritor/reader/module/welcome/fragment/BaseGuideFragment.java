/*
 * Base for guide pages, each of which reports its page index.
 */
package com.talritor.reader.module.welcome.fragment;

import com.talritor.reader.base.BaseFragment;

public abstract class BaseGuideFragment extends BaseFragment{

    public abstract int getIndex();
}

package com.talritor.reader.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talritor.reader.R;

import pribenix.reader.common.utils.BarUtils;

/**
 * The fragment form of BaseBarActivity: the content layout is wrapped in activity_base_content_view
 * with the action bar from getActionBarLayoutId above it. The back button, if the bar has one,
 * calls the activity's onBackPressed.
 */
public abstract class BaseBarFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getView() != null) {
            return getView();
        }
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_base_content_view, container, false);
        FrameLayout barContainer = root.findViewById(R.id.action_bar_container);
        barContainer.setVisibility(View.VISIBLE);
        View actionBar = inflater.inflate(getActionBarLayoutId(), barContainer, false);
        barContainer.addView(actionBar);
        BarUtils.setActionBarLayout(actionBar);
        inflater.inflate(getContentViewId(), (ViewGroup) root.findViewById(R.id.content_container), true);
        View back = actionBar.findViewById(R.id.action_back);
        if (back != null) {
            back.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
        }
        return root;
    }

    protected @LayoutRes int getActionBarLayoutId() {
        return R.layout.action_bar_white;
    }

    /** Writes the title into the bar's action_title. */
    public void setTitle(String title) {
        bindText(R.id.action_title, title);
    }
}

/*
 * Activity base that adds an inflated action bar above the content, wires its back button and
 * offers a title plus an optional service menu entry. onReplaceRootView extends the parent's
 * wrapper by showing action_bar_container and filling it with the layout from
 * getActionBarLayoutId. onViewCreated then binds the back action.
 */
package com.talritor.reader.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talritor.reader.R;
import com.talritor.reader.module.app_action.ActionBuildHelper;
import com.talritor.reader.module.app_action.ActionHeads;
import com.talritor.reader.module.app_action.ActionParams;
import com.talritor.reader.module.app_action.BaseActionHelper;

import pribenix.reader.common.utils.BarUtils;

public abstract class BaseBarActivity extends BaseActivity {

    /**
     * Scene value sent with the SERVICE action. It is set on each showKefu call and read when the
     * menu item is clicked.
     */
    private String scene;

    @Override
    protected View onReplaceRootView(@LayoutRes int layoutResID) {
        View view = super.onReplaceRootView(layoutResID);
        FrameLayout layout = view.findViewById(R.id.action_bar_container);
        layout.setVisibility(View.VISIBLE);
        // Inflated with attachToRoot false, so the bar is added exactly once by the addView call
        // below.
        View actionBar = LayoutInflater.from(getActivity()).inflate(getActionBarLayoutId(), layout, false);
        layout.addView(actionBar);
        BarUtils.setActionBarLayout(actionBar);
        return view;
    }

    public void setActionVisible(int... ids) {
        // Each id is made visible through bindView; an empty call changes nothing.
        for (int id : ids) {
            bindView(id, true);
        }
    }

    protected
    @LayoutRes
    int getActionBarLayoutId() {
        return R.layout.action_bar_white;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        barActionInit();

    }

    protected void barActionInit() {
        bindView(R.id.action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void showKefu(String params) {
        bindView(R.id.action_menu_txt, true);
        bindText(R.id.action_menu_txt, "在线客服");
        // A non-null string is parsed, and its scene is used with "8" as the default; null gives
        // "7". showKefu() passes an empty string, so it takes the parse branch and not "7".
        if (params != null) {
            ActionParams actionParams = ActionParams.parse(params);
            scene = actionParams.get("scene", "8");
        } else {
            scene = "7";
        }
        // The lambda reads the field at click time, so a later showKefu call changes the scene
        // this listener sends.
        bindView(R.id.action_menu_txt, view -> BaseActionHelper.with(getActivity()).handleAction(ActionBuildHelper.with(ActionHeads.SERVICE).put("scene", scene).getAction()));
    }

    protected void hideKefu() {
        bindView(R.id.action_menu_txt, false);
    }

    protected void showKefu() {
        showKefu("");
    }

    @Override
    public void setTitle(CharSequence title) {
        bindText(R.id.action_title, title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    protected boolean darkMode() {
        return true;
    }

}

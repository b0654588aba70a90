package jalnoza.base.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalnoza.base.framework.mvp.Presenter;
import jalnoza.base.framework.mvp.PresenterSetter;

/**
 * Drives the @PresenterLifeCycle presenters of the activity (and those added through
 * addPresenter): createdView once the content view is set, then start, resume, pause, stop,
 * willDestroy when finishing, destroy, new intents and activity results.
 */
public abstract class AbstractPresenterActivity extends AbstractManagerActivity implements PresenterSetter {

    private final PresenterHolder presenterHolder = new PresenterHolder();

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterHolder.collect(this, AbstractPresenterActivity.class);
    }

    @Override
    public void addPresenter(Presenter presenter) {
        presenterHolder.add(presenter);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        onViewCreated(getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewCreated(getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewCreated(getWindow().getDecorView());
    }

    /**
     * Called each time a content view is set, with the window's decor view.
     */
    protected void onViewCreated(View decorView) {
        presenterHolder.createdView(decorView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenterHolder.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterHolder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterHolder.pause();
        if (isFinishing()) {
            presenterHolder.willDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenterHolder.stop();
    }

    @Override
    protected void onDestroy() {
        presenterHolder.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenterHolder.newIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterHolder.activityResult(requestCode, resultCode, data);
    }

    /**
     * True keeps the back key from closing the activity.
     */
    public boolean interceptBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!interceptBack()) {
            super.onBackPressed();
        }
    }

    public <T extends View> T bindView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * Shows (VISIBLE) or hides (GONE) the view; null when the id is not in the layout.
     */
    public <T extends View> T bindView(@IdRes int id, boolean visible) {
        T view = findViewById(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return view;
    }

    public <T extends View> T bindView(@IdRes int id, View.OnClickListener listener) {
        T view = findViewById(id);
        if (view != null) view.setOnClickListener(listener);
        return view;
    }

    /**
     * Sets the text when the view is a TextView.
     */
    public <T extends View> T bindText(@IdRes int id, CharSequence text) {
        T view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
        return view;
    }

    public <T extends View> T bindEnable(@IdRes int id, boolean enable) {
        T view = findViewById(id);
        if (view != null) view.setEnabled(enable);
        return view;
    }
}

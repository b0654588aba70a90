/*
 * Base fragment that hands its lifecycle callbacks to a PresenterHolder after the superclass has
 * run, except onDestroy, where the presenters go first. onCreate gathers the annotated presenter
 * fields, onViewCreated passes the root view, and the bind helpers look views up under getView and
 * set visibility, click listener, text or enabled state when one is found.
 */
package jalnoza.base.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import jalnoza.base.framework.mvp.Presenter;
import jalnoza.base.framework.mvp.PresenterSetter;

/**
 * Drives the @PresenterLifeCycle presenters of the fragment (and those added through
 * addPresenter): createdView with the fragment's root view, then start, resume, pause, stop,
 * willDestroy and destroy in onDestroy, and activity results.
 */
public abstract class AbstractPresenterFragment extends Fragment implements PresenterSetter {

    private final PresenterHolder presenterHolder = new PresenterHolder();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this class as the bound stops the scan before it, so the annotated fields of
        // this class and of Fragment are never read; only subclass fields count.
        presenterHolder.collect(this, AbstractPresenterFragment.class);
    }

    @Override
    public void addPresenter(Presenter presenter) {
        presenterHolder.add(presenter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder keeps this view, so a presenter added later through addPresenter gets
        // createdView at once.
        presenterHolder.createdView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterHolder.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike the activity base, pause never triggers willDestroy here; presenters get it only
        // from inside destroy.
        presenterHolder.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenterHolder.stop();
    }

    @Override
    public void onDestroy() {
        // The holder calls willDestroy then destroy on each presenter and empties its list, so
        // callbacks arriving later reach no presenter.
        presenterHolder.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenterHolder.activityResult(requestCode, resultCode, data);
    }

    /**
     * Looks the id up in the fragment's view; null before the view exists or when it is missing.
     */
    public <T extends View> T bindView(@IdRes int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public <T extends View> T bindView(@IdRes int id, boolean visible) {
        T view = bindView(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return view;
    }

    public <T extends View> T bindView(@IdRes int id, View.OnClickListener listener) {
        T view = bindView(id);
        if (view != null) view.setOnClickListener(listener);
        return view;
    }

    public <T extends View> T bindText(@IdRes int id, CharSequence text) {
        T view = bindView(id);
        // A view of another type is returned unchanged, and a missing one stays null because
        // instanceof fails.
        if (view instanceof TextView) ((TextView) view).setText(text);
        return view;
    }

    public <T extends View> T bindEnable(@IdRes int id, boolean enable) {
        T view = bindView(id);
        if (view != null) view.setEnabled(enable);
        return view;
    }
}

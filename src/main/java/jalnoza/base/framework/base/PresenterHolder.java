package jalnoza.base.framework.base;

import android.content.Intent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalnoza.base.framework.mvp.Presenter;
import jalnoza.base.framework.mvp.PresenterLifeCycle;

/**
 * The presenters of one activity or fragment: the @PresenterLifeCycle fields of its class and
 * superclasses plus those added later, higher priority first. Forwards each lifecycle step to all.
 */
class PresenterHolder {

    private final List<Presenter> presenters = new ArrayList<>();
    private View view;
    private boolean willDestroyed;

    /**
     * Reads the annotated fields of host, superclass fields first, up to (not including) base.
     */
    void collect(Object host, Class<?> base) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = host.getClass(); c != null && c != base; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(PresenterLifeCycle.class)) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(host);
                    if (value instanceof Presenter && !presenters.contains(value)) {
                        presenters.add((Presenter) value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        sort();
    }

    /**
     * A presenter added after the view exists gets createdView at once.
     */
    void add(Presenter presenter) {
        if (presenter == null || presenters.contains(presenter)) return;
        presenters.add(presenter);
        sort();
        if (view != null) presenter.createdView(view);
    }

    private void sort() {
        Collections.sort(presenters, (a, b) -> b.priority() - a.priority());
    }

    private List<Presenter> all() {
        return new ArrayList<>(presenters);
    }

    void createdView(View view) {
        this.view = view;
        for (Presenter p : all()) p.createdView(view);
    }

    void start() {
        for (Presenter p : all()) p.start();
    }

    void resume() {
        for (Presenter p : all()) p.resume();
    }

    void pause() {
        for (Presenter p : all()) p.pause();
    }

    void stop() {
        for (Presenter p : all()) p.stop();
    }

    /**
     * Runs once, when the host starts finishing.
     */
    void willDestroy() {
        if (willDestroyed) return;
        willDestroyed = true;
        for (Presenter p : all()) p.willDestroy();
    }

    void destroy() {
        willDestroy();
        for (Presenter p : all()) p.destroy();
        presenters.clear();
        view = null;
    }

    void newIntent(Intent intent) {
        for (Presenter p : all()) p.newIntent(intent);
    }

    void activityResult(int requestCode, int resultCode, Intent data) {
        for (Presenter p : all()) p.activityResult(requestCode, resultCode, data);
    }
}

/*
 * Base fragment that reports its activity-created, start, resume, pause, stop and destroy events
 * to the SDKCommonConfig callback, each after super. It gives subclasses a lazily built
 * ViewHolder. When the view is destroyed, it unregisters observers under the fragment's hashCode,
 * clears the holder and unbinds the view through ViewDestroy.
 */
package pribenix.reader.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import jalnoza.base.framework.base.AbstractPresenterFragment;

import pribenix.reader.common.config.SDKCommonConfig;
import pribenix.reader.common.helper.ViewHolder;
import pribenix.reader.common.observer.ObserverFactory;
import pribenix.reader.common.utils.ViewDestroy;

public class AbstractExtendsFragment extends AbstractPresenterFragment {

    private ViewHolder viewHolder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The created event is sent from onActivityCreated, once the host activity exists, rather
        // than from onCreate.
        SDKCommonConfig.getSdkCommonLifecycleCallback().onFragmentCreated(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onFragmentResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onFragmentPaused(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onFragmentStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKCommonConfig.getSdkCommonLifecycleCallback().onFragmentStopped(this);
    }

    public ViewHolder getViewHolder() {
        if ((viewHolder == null || viewHolder.itemView == null)) {
            viewHolder = ViewHolder.getHolder(this);
        }
        return viewHolder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ObserverFactory.unregister(String.valueOf(this.hashCode()));
        if (viewHolder != null) {
            // The holder is cleared but the field is kept. getViewHolder replaces it only when it
            // is null or its itemView is null.
            viewHolder.clear();
        }
        ViewDestroy.destroyView(getView());//手动解绑
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same hashCode key is unregistered again here, before the destroyed event is sent.
        ObserverFactory.unregister(String.valueOf(this.hashCode()));
        SDKCommonConfig.getSdkCommonLifecycleCallback().onFragmentDestroyed(this);
    }
}

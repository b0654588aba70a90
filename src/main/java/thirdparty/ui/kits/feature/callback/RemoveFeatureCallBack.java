package thirdparty.ui.kits.feature.callback;

import thirdparty.ui.kits.feature.abs.AbsFeature;

/**
 * Told before and after the feature is removed from its host.
 */
public interface RemoveFeatureCallBack {
    void beforeRemoveFeature(AbsFeature absFeature);

    void afterRemoveFeature(AbsFeature absFeature);
}

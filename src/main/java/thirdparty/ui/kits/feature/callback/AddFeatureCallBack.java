package thirdparty.ui.kits.feature.callback;

import thirdparty.ui.kits.feature.abs.AbsFeature;

/**
 * Told before and after the feature is added to its host.
 */
public interface AddFeatureCallBack {
    void beforeAddFeature(AbsFeature absFeature);

    void afterAddFeature(AbsFeature absFeature);
}

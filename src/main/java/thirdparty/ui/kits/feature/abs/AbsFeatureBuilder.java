package thirdparty.ui.kits.feature.abs;

/**
 * A host that keeps a list of features.
 */
public interface AbsFeatureBuilder<F> {
    void addFeature(F feature);

    void removeFeature(F feature);

    F getFeatureByType(Class<?> clazz);
}

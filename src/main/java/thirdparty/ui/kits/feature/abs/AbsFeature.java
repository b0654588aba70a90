package thirdparty.ui.kits.feature.abs;

/**
 * A feature that plugs into a host view.
 */
public interface AbsFeature<T> {
    void setHost(T host);

    T getHost();

    /** Higher runs first among the host's features. */
    int priority();
}

package thirdparty.ui.kits.pullrefresh.base;

/**
 * What the list's owner calls when a load ends.
 */
public interface RefreshCompleteListener {
    /** The load finished; the next one may start. */
    void completeLoad();

    /** Nothing more to load. */
    void loadNoMore();

    /** Back to loading after loadNoMore. */
    void resetLoad();
}

/*
 * Tells whether a request was a full refresh or a load-more.
 */
package pribenix.reader.common.ui.refresh;

public enum RefreshStatus {
    REFRESH_DATA, LOAD_MORE_DATA
}

/*
 * Callback receiving a clicked row's position, its converted view value and item.
 */
package pribenix.reader.common.ui.liststyle.transform;

public interface ItemClickListener<S, V> {
    void onItemClick(final int pos, final V view, final S data);
}

/*
 * Receives a clicked row's position and item from BaseListAdapter.
 */
package pribenix.common.simplify.adapter;

public interface ItemClickListener <T>{
    void onItemClick(int position, T t);
}

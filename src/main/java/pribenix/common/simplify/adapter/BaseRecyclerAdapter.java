package pribenix.common.simplify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView counterpart of BaseListAdapter: keeps its own copy of the items, subclasses make
 * and bind the item views, and a whole-item click goes to the ItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<T> mList = new ArrayList<>();
    private ItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with a copy of the collection (null clears them).
     */
    public void setCollection(Collection<T> collection) {
        mList.clear();
        if (collection != null) mList.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(newView(mContext, parent, viewType)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (itemClickListener != null) {
            // The position is read at click time, so it stays right after moves.
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(pos, getItem(pos));
                }
            });
        }
        bindView(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected abstract View newView(Context context, ViewGroup parent, int viewType);

    protected abstract void bindView(RecyclerView.ViewHolder holder, int position, T item);
}

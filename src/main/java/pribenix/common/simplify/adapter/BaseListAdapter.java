/*
 * Backs a list view with a mutable item list and calls notifyDataSetChanged after each change.
 * Subclasses create rows in newView and fill them in bindView. getView reuses convertView unless
 * isRecycle returns false. It attaches a click handler that calls both the listener and
 * handleItemClick. When an item slot is null it uses bindNullDataView.
 */
package pribenix.common.simplify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mList;

    private ItemClickListener<T> itemClickListener;

    public ItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Notifies so visible rows are rebound and pick up or drop the click handler.
     */
    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.notifyDataSetChanged();
    }

    public BaseListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Scans from last to first and returns the highest matching index, or -1. With keys "a", "b",
     * "a", finding "a" returns 2. Keys are compared as strings, so distinct objects with equal
     * getItemKey values match.
     */
    public int findPosition(T item){
        int i = getCount();
        String key = getItemKey(item) + "";
        while (i-- > 0) {
            T tempItem = getItem(i);
            if (tempItem != null && key.equals(getItemKey(tempItem))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null collection leaves the list empty but still notifies.
     */
    public void setCollection(Collection<T> collection) {
        this.mList.clear();
        this.addCollection(collection);
    }

    public void addCollection(Collection<T> collection) {
        if (collection != null) {
            this.mList.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /**
     * Any index at or past the end appends. The index must be non-negative.
     */
    public void addCollection(int index,Collection<T> collection) {
        if (collection != null) {
            if(index >= mList.size()){
                this.mList.addAll(collection);
            }else {
                this.mList.addAll(index,collection);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Skips null items and items already present by equals(), yet notifies either way.
     */
    public void add(T item) {
        if (item != null && !mList.contains(item)) {
            this.mList.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike add(T), this allows duplicates.
     */
    public void add(int index,T item) {
        if (item != null) {
            if(index >= mList.size()){
                this.mList.add(item);
            }else{
                this.mList.add(index,item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null item removes the entry at index instead of replacing it. Indexes at or beyond size
     * are ignored.
     */
    public void set(int index,T item) {
        if (item != null) {
            if(index < mList.size()){
                this.mList.set(index,item);
                notifyDataSetChanged();
            }
        }else{
            if(index < mList.size()){
                this.mList.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void remove(int index) {
        if (index >= 0 && index < mList.size()) {
            this.mList.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int i) {
        // Out-of-range positions yield null instead of throwing, which is how getView picks
        // bindNullDataView.
        return mList != null && i < mList.size() && i >= 0 ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when isRecycle() allows it and one is supplied.
        if (!isRecycle() || convertView == null) {
            convertView = newView(mContext, position, parent);
        }
        if (itemClickListener != null) {
            // getItem is read again at click time. position is that of the latest bind of this
            // view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, getItem(position));
                    }
                    handleItemClick(position, getItem(position));
                }
            });
        }else{
            // setOnClickListener makes a view clickable even when given null, so the prior
            // clickable state is saved and restored.
            boolean isClickable = convertView.isClickable();
            convertView.setOnClickListener(null);
            convertView.setClickable(isClickable);
        }
        T t = getItem(position);
        // The sizes differ only if a subclass overrides getCount. In that case bindView is called
        // even with a null item.
        if(mList.size() == getCount()){
            if(t != null){
                bindView(convertView, position, t);
            }else{
                bindNullDataView(convertView, position);
            }
        }else{
            bindView(convertView,position,t);
        }

        return convertView;
    }

    //findPosition 比较 item 时使用的键，默认为 String.valueOf(item)
    protected String getItemKey(T item){
        return String.valueOf(item);
    }

    /**
     * Returning false makes every getView call build a new row through newView.
     */
    protected boolean isRecycle() {
        return true;
    }

    /**
     * Also drops the listener and context, so newView afterward receives a null context.
     */
    public void clear() {
        this.mList.clear();
        itemClickListener = null;
        this.mContext = null;
        notifyDataSetChanged();
    }

    protected abstract View newView(Context context, int position, ViewGroup parent);

    protected abstract void bindView(View view, int position, T item);

    /**
     * Called instead of bindView for a null item; empty by default.
     */
    protected void bindNullDataView(View view, int position) {

    }

    /**
     * Reached only when an ItemClickListener was set at bind time, because the handler is attached
     * only then.
     */
    protected void handleItemClick(int position,T item){
        return;
    }
}

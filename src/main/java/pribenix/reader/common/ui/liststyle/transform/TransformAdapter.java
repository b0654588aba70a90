/*
 * Base list adapter that converts each item through a Transform before binding and routes row
 * clicks. bindView is fixed for subclasses: it computes the converted value once per bind, passes
 * it to onBindView, then attaches a click handler. That handler calls the subclass's onItemClick
 * before the optional external ItemClickListener.
 */
package pribenix.reader.common.ui.liststyle.transform;

import android.content.Context;
import android.view.View;

import pribenix.common.simplify.adapter.BaseListAdapter;

public abstract class TransformAdapter<S, V> extends BaseListAdapter<S> {

    private Transform<S, V> transform;
    private ItemClickListener<S, V> itemClickListener;

    public TransformAdapter(Context context, Transform<S, V> transform) {
        super(context);
        this.transform = transform;
    }

    public void setItemClickListener(ItemClickListener<S, V> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected String getItemKey(S item) {
        return String.valueOf(item);
    }

    @Override
    protected final void bindView(View view, final int pos, final S data) {

        // A null transform yields null view data for every row.
        final V viewData = transform == null ? null : transform.toTrans(data);

        onBindView(view, pos, data, viewData);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook runs first, so its state is updated before the outside
                // listener reacts.
                onItemClick(v, pos, viewData, data);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(pos, viewData, data);
                }
            }
        });
    }

    protected abstract void onBindView(View view, int pos, S data, V viewData);

    protected abstract void onItemClick(View view, int pos, V viewData, S data);
}

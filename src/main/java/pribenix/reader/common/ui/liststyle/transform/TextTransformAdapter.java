/*
 * Adapter that turns each item into a string and renders it in a single TextView row, striping
 * backgrounds by position and coloring the selected row. It tracks one selected position and item.
 * setSelectedPos sets them from outside, clicks update them through onItemClick, and the getters
 * read them.
 */
package pribenix.reader.common.ui.liststyle.transform;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pribenix.common.util_lib.color.ColorUtil;
import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.helper.ViewHolder;
import pribenix.youjie.sdk_common.R;

public class TextTransformAdapter<S> extends TransformAdapter<S, String> {
    private int selectedPos = -1;
    private S selectedData;

    public TextTransformAdapter(Context context, TextTransform<S> transform) {
        // Without a transform, rows show String.valueOf of the item, so a null item reads as
        // "null".
        super(context, transform == null ? new TextTransform<S>() {
            @Override
            public String toTrans(S s) {
                return String.valueOf(s);
            }
        } : transform);
    }

    /**
     * Also caches the item at that position, and redraws rows only when the list has items.
     */
    public void setSelectedPos(int currentPos) {
        this.selectedPos = currentPos;
        this.selectedData = getItem(currentPos);
        if (getCount() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onBindView(View view, int pos, S data, String text) {
        TextView textView = ViewHolder.getHolder(view).get(R.id.simple_text);
        textView.setText(text);
        // Even positions get white and odd ones get #f7f7f7, so rows alternate: 0 white, 1 tinted,
        // 2 white.
        if(pos%2 == 0){
            textView.setBackgroundColor(Color.WHITE);
        }else {
            textView.setBackgroundColor(ColorUtil.parseColor("#f7f7f7"));
        }
        // Only the row whose position equals selectedPos gets the selected text color; with -1, no
        // row does.
        if (pos == selectedPos) {
            textView.setTextColor(Res.color(R.color.yj_list_text_selected_color));
        } else {
            textView.setTextColor(Res.color(R.color.yj_list_text_unselected_color));
        }
    }

    @Override
    protected void onItemClick(View view, int pos, String text, S data) {
        // Records the clicked row without redrawing, so the highlight moves only on the next bind.
        selectedPos = pos;
        selectedData = data;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public S getSelectedData() {
        return selectedData;
    }

    @Override
    protected View newView(Context context, int pos, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.yj_ui_item_simple_text_item, parent, false);
    }
}

/*
 * Shows a cancelable dialog with an optional title, a ListView of text rows rendered by
 * TextTransformAdapter, and an optional bottom button. Callers chain the setters, then call show.
 * All the setSimpleTextItems overloads funnel into the int-position version, which builds a fresh
 * adapter, marks and scrolls to the selected row, and wires row clicks to the caller's listener
 * followed by dismiss. show does nothing until a non-empty list has been set, so items must be
 * supplied before showing.
 */
package pribenix.reader.common.ui.liststyle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pribenix.reader.common.ui.liststyle.transform.ItemClickListener;
import pribenix.reader.common.ui.liststyle.transform.TextItemClickListener;
import pribenix.reader.common.ui.liststyle.transform.TextTransform;
import pribenix.reader.common.ui.liststyle.transform.TextTransformAdapter;
import pribenix.reader.common.ui.window.BaseDialog;
import pribenix.youjie.sdk_common.R;

public class ListStyleDialog extends BaseDialog {

    private ListView mListView;
    private TextView mTitle;
    private View mTitleLine;

    public ListStyleDialog(@NonNull Context context) {
        super(context);
        // The content view is set first so that initViews can bind its title, divider line and
        // list views.
        setContentView(R.layout.yj_ui_dialog_common_list_view);
        initViews();
        setCancelable(true);
    }

    private void initViews() {
        mListView = bindView(R.id.list_dialog_list_view);
        mTitle = bindView(R.id.list_dialog_title);
        mTitleLine = bindView(R.id.list_dialog_line);
    }


    public ListStyleDialog setTitle(String title) {
        // A null or empty title hides both the title and its divider line; any other text shows
        // both.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleLine.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public ListStyleDialog setBtn(String content, final View.OnClickListener onClickListener) {
        bindView(R.id.sureBtn, true);
        bindView(R.id.bottom_line, true);
        bindText(R.id.sureBtn, content);
        // Clicking the button dismisses the dialog first, then calls the optional listener; with a
        // null listener it only dismisses.
        bindView(R.id.sureBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(onClickListener != null)
                    onClickListener.onClick(view);
            }
        });
        return this;
    }

    /**
     * 关闭事件监听器
     */
    public ListStyleDialog setDialogDismissListener(@Nullable final DialogInterface.OnDismissListener dismissListener) {
        super.setOnDismissListener(dismissListener);
        return this;
    }

    public <T> ListStyleDialog setSimpleTextItems(List<T> items, TextTransform<T> transform, TextItemClickListener<T> itemClickListener) {
        // The int literal -1 selects the int-position overload rather than the T one, so no row is
        // preselected or scrolled to.
        return setSimpleTextItems(items, -1, transform, itemClickListener);
    }

    public <T> ListStyleDialog setSimpleTextItems(List<T> items, T selectedData, TextTransform<T> transform, TextItemClickListener<T> itemClickListener) {
        // Resolves selectedData to its index by equals via indexOf. For items [a, b, c] and
        // selectedData b this gives 1, while null data, a null list or an absent value leave -1.
        int position = -1;
        if (selectedData != null && items != null) {
            for (int i = 0, len = items.size(); i < len; i++) {
                if (items.indexOf(selectedData) == i) {
                    position = i;
                    break;
                }
            }
        }
        return setSimpleTextItems(items, position, transform, itemClickListener);
    }

    public <T> ListStyleDialog setSimpleTextItems(List<T> items, int pos, TextTransform<T> transform, final TextItemClickListener<T> itemClickListener) {

        // A null transform falls back to String.valueOf inside the adapter.
        TextTransformAdapter<T> adapter = new TextTransformAdapter<>(getContext(), transform);
        adapter.setItemClickListener(new ItemClickListener<T, String>() {
            @Override
            public void onItemClick(int pos, String view, T data) {
                // The caller's listener runs before dismiss, so it sees the dialog still open.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(pos, view, data);
                }
                dismiss();
            }
        });
        mListView.setAdapter(adapter);
        // Items are set before the selected position, so the selected data is looked up in the new
        // list and the refresh in setSelectedPos sees a non-empty count.
        adapter.setCollection(items);
        adapter.setSelectedPos(pos);

        // Only a non-negative position scrolls the list; -1 leaves the scroll untouched.
        if (pos >= 0) {
            mListView.setSelection(pos);
        }
        return this;
    }

    @Override
    public void show() {
        // Showing is skipped silently when no adapter or an empty list was set.
        if (mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0) {
            super.show();
        }
    }
}

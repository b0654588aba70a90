/*
 * Keeps its own lists of header and footer views alongside ListView's, so pull-refresh code can
 * reach the first header and the last footer. It also reports whether the list rests at its top or
 * bottom.
 */
package thirdparty.ui.kits.feature.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import thirdparty.ui.kits.feature.features.pullrefresh.builders.HeaderFooterBuilder;

/**
 * A ListView that knows its first header, its last footer and whether it stands at an end.
 */
public class BaseListView extends ListView implements HeaderFooterBuilder {
    /**
     * Order matters: index 0 is the oldest header still attached, and a view added twice appears
     * twice.
     */
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();

    public BaseListView(Context context) {
        super(context);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // ListView's one-argument add calls this form, so those adds are recorded too; super runs
        // first, so an add that throws leaves no entry.
        super.addHeaderView(v, data, isSelectable);
        headers.add(v);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        footers.add(v);
    }

    @Override
    public boolean removeHeaderView(View v) {
        headers.remove(v);
        return super.removeHeaderView(v);
    }

    @Override
    public boolean removeFooterView(View v) {
        footers.remove(v);
        return super.removeFooterView(v);
    }

    @Override
    public View getFirstHeader() {
        return headers.isEmpty() ? null : headers.get(0);
    }

    @Override
    public View getLastFooter() {
        return footers.isEmpty() ? null : footers.get(footers.size() - 1);
    }

    @Override
    public boolean isTopBorder() {
        // Also true for a list too short to scroll.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean isBottomBorder() {
        // getCount includes headers and footers: with two headers and one footer, a data row must
        // exist (count 4 > 3) before this can be true.
        return getCount() > getHeaderViewsCount() + getFooterViewsCount() && !canScrollVertically(1);
    }
}

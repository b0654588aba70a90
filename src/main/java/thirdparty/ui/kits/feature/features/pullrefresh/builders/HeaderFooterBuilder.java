/*
 * Declares a list-style contract for adding and removing header and footer views, reading the
 * first header, the last footer and their counts, on top of ViewBorderJudge.
 */
package thirdparty.ui.kits.feature.features.pullrefresh.builders;

import android.view.View;

import thirdparty.ui.kits.feature.features.pullrefresh.interfaces.ViewBorderJudge;

/**
 * header footer builder.
 */

public interface HeaderFooterBuilder extends ViewBorderJudge {

    void addHeaderView(View v);

    void addFooterView(View v);

    boolean removeHeaderView(View v);

    boolean removeFooterView(View v);

    View getFirstHeader();

    View getLastFooter();

    int getHeaderViewsCount();

    int getFooterViewsCount();


}

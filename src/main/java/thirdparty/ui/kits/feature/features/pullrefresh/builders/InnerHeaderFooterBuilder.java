/*
 * Declares how inner header and inner footer views are added and removed; unlike the outer
 * builder, removal returns no result.
 */
package thirdparty.ui.kits.feature.features.pullrefresh.builders;

import android.view.View;

/**
 * inner header footer builder.
 */

public interface InnerHeaderFooterBuilder {

    void addInnerHeader(View v);

    void addInnerFooter(View v);

    void removeInnerHeader(View v);

    void removeInnerFooter(View v);
}

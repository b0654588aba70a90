/*
 * Registers SmartRefreshLayout's process-wide default header and footer creators. Layouts that
 * need a default then get a SimpleRefreshHeader or SimpleRefreshFooter built with their own
 * context.
 */
package pribenix.reader.common.ui.refresh;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshInit {
    public static void init(Application application) {

        // The creators are static settings, so this affects every layout that asks for a default
        // after it runs; calling it again replaces them.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new SimpleRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new SimpleRefreshFooter(context);
            }
        });
    }
}

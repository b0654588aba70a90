// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): how a header or footer moves.
package com.scwang.smartrefresh.layout.constant;

/**
 * Translate: the part moves with the content.
 */
public enum SpinnerStyle {
    Translate
}

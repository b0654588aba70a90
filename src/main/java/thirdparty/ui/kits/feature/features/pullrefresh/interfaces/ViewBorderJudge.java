package thirdparty.ui.kits.feature.features.pullrefresh.interfaces;

/**
 * Tells whether a scrolling view stands at one of its ends.
 */
public interface ViewBorderJudge {
    /** The content cannot scroll further toward its start. */
    boolean isTopBorder();

    /** There is content and it cannot scroll further toward its end. */
    boolean isBottomBorder();
}

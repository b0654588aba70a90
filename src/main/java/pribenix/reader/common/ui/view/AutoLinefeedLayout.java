/*
 * Arranges child views left to right and starts a new row when the next child no longer fits in
 * the width left after padding, like wrapped text. onMeasure first measures every child; unless
 * the parent fixes the height exactly, it then sums row heights through getDesiredHeight and
 * reports that sum as an exact height. onLayout walks the children in the same order and places
 * each one at its row position using those measured sizes. Gone children take no space, and each
 * row is as tall as its tallest child.
 */
package pribenix.reader.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局
 */
public class AutoLinefeedLayout extends ViewGroup {
	public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoLinefeedLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLinefeedLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutHorizontal();
	}

	/**
	 * width holds the room left in the current row; a child wider than that room moves to a new
	 * row below the tallest child of the previous row. Example: with 100 px of content width and
	 * children 40, 50 and 30 wide, the first two sit at offsets 0 and 40 from the left padding,
	 * leaving 10, so the third starts a new row.
	 */
	private void layoutHorizontal() {
		int childCount = getChildCount();
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();
		int curWidth = 0;
		int curHeight = 0;
		int childHeightMax = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView == null || childView.getVisibility() == GONE) {
				continue;
			}
			curWidth = childView.getMeasuredWidth();
			curHeight = childView.getMeasuredHeight();
			if (width < curWidth) { //换行
				width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
				xpos = getPaddingLeft();
				ypos += childHeightMax;
				childHeightMax = 0;
			}
			setChildFrame(childView, xpos, ypos, curWidth, curHeight);
			xpos += curWidth;
			width -= curWidth;
			childHeightMax = Math.max(childHeightMax, curHeight);
		}
	}

	private void setChildFrame(View child, int left, int top, int width, int height) {
		child.layout(left, top, left + width, top + height);
	}

	//计算该layout的宽高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Children must be measured here first, because getDesiredHeight reads their measured
			// sizes.
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
		// With a wrap-style or unbounded height, the layout computes its own height from the row
		// breaks and passes it on as an exact spec; an exactly given height is kept as is.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			int measureAtWidth = MeasureSpec.getSize(widthMeasureSpec);
			int height = getDesiredHeight(measureAtWidth);
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Breaks rows by tracking the width used so far in the row; the result is top and bottom
	 * padding plus every row's tallest child, with the last row added after the loop.
	 */
	private int getDesiredHeight(int measureAtWidth) {
		int childWidthMax = measureAtWidth - getPaddingLeft() - getPaddingRight();
		int childHeightTotal = getPaddingTop() + getPaddingBottom();
		int childWidthUseTotal = 0;
		int childHeightMax = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == GONE) {
				continue;
			}
			int curWidth = childView.getMeasuredWidth();
			int curHeight = childView.getMeasuredHeight();
			if (childWidthMax < childWidthUseTotal + curWidth) {
				childWidthMax = measureAtWidth - getPaddingLeft() - getPaddingRight();
				childWidthUseTotal = 0;
				childHeightTotal += childHeightMax;
				childHeightMax = 0;
			}
			childWidthUseTotal += curWidth;
			childHeightMax = Math.max(curHeight, childHeightMax);
		}
		childHeightTotal += childHeightMax;
		return childHeightTotal;
	}
}

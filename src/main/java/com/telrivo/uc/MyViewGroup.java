/*
 * onMeasure and onLayout run the same wrapping pass over the children that are not GONE. Each
 * child goes to the right of the last, with an 8 dp gap. A child that would pass the right edge
 * starts a new row, placed one gap below the tallest child of the row before. Both passes store
 * rowsHeight, so getRowsHeight gives the value from whichever of them ran last.
 */
package com.telrivo.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telrivo.util.DensityUtils;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * getRowsHeight returns the height in pixels that the rows took at the last layout.
 */
public class MyViewGroup extends ViewGroup {

	private final int gap;
	private int rowsHeight;

	public MyViewGroup(Context context) {
		this(context, null);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = DensityUtils.dip2px(context, 8);
	}

	public int getRowsHeight() {
		return rowsHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		// With an UNSPECIFIED width the limit is Integer.MAX_VALUE, so nothing wraps and all
		// children share one row.
		int maxWidth = bounded ? widthSize - getPaddingLeft() - getPaddingRight() : Integer.MAX_VALUE;
		int x = 0, y = 0, rowHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The x > 0 check keeps a child wider than the row from leaving an empty row above it;
			// such a child sits alone on its row.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			x += w + gap;
			// x minus the trailing gap is the right edge of the row so far, so no gap is counted
			// after the last child.
			widest = Math.max(widest, x - gap);
			rowHeight = Math.max(rowHeight, h);
		}
		rowsHeight = y + rowHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY uses the given width. Otherwise the width is the widest row plus padding, capped
		// by widthSize when that is above zero. For example, AT_MOST 300 with a widest row of 180
		// and padding of 10 + 10 gives 200.
		int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
				: Math.min(widthSize > 0 ? widthSize : Integer.MAX_VALUE, widest + getPaddingLeft() + getPaddingRight());
		setMeasuredDimension(width, resolveSize(rowsHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + gap;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
		// Here y already includes the top padding, so for the same rows this matches the value
		// onMeasure computed.
		rowsHeight = y + rowHeight + getPaddingBottom();
	}
}

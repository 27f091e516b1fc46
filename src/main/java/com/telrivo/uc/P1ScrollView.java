/*
 * Extends ScrollView only to pass each onScrollChanged call, after ScrollView has handled it, to
 * one optional listener along with the same new and old offsets.
 */
package com.telrivo.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to its OnScrollViewListener.
 */
public class P1ScrollView extends ScrollView {

	public interface OnScrollViewListener {
		/**
		 * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
		 * previous ones.
		 */
		void onScrollChanged(P1ScrollView v, int l, int t, int oldl, int oldt);
	}

	private OnScrollViewListener onScrollViewListener;

	public P1ScrollView(Context context) {
		super(context);
	}

	public P1ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public P1ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
		this.onScrollViewListener = onScrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// ScrollView's own handling runs before the listener is told about the change.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollViewListener != null) {
			onScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}

package com.telrivo.uc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every few seconds while it is on screen, going back to
 * the first page after the last. A touch holds it until the finger is lifted.
 */
public class CycleViewPager extends ViewPager {

	private static final long INTERVAL = 4000;
	private boolean attached;
	private boolean touching;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (!touching && count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			schedule();
		}
	};

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void schedule() {
		removeCallbacks(advance);
		if (attached) {
			postDelayed(advance, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		removeCallbacks(advance);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		if (!touching) {
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}
}

package com.telrivo.uc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for the album photos in the header of the friend-circle pages.
 */
public class CycleViewPager extends ViewPager {

	/**
	 * Has only the two-argument constructor used when inflating from XML.
	 */
	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

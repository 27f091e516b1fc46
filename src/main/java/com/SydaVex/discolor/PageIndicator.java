/*
 * Contract for a view that follows a ViewPager: binding, selecting pages and forwarding callbacks.
 */
package com.SydaVex.discolor;

import android.support.v4.view.ViewPager;

public
 interface PageIndicator extends ViewPager.OnPageChangeListener {
	 void setViewPager(ViewPager view);
	    void setViewPager(ViewPager view, int initialPosition);
	    void setCurrentItem(int item);
	    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


}

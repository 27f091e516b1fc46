/*
 * A ViewPager that skips touch interception when it has no pages, and turns an
 * IndexOutOfBoundsException from its own touch handling into an unhandled event.
 */
package com.telrivo.uc;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class P1ViewPager extends ViewPager {
    public P1ViewPager(Context context)
    {
        super(context);
    }

    public P1ViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With no adapter or zero pages it returns false, so touches pass to the children.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            // False reports the event as not consumed.
            return false;
        }
    }

}

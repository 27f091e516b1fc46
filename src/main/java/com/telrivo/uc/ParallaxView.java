/*
 * A LinearLayout that exposes its intercept decision through a public wrapper and fakes a parallax
 * scroll by moving itself and its first child in opposite directions.
 */
package com.telrivo.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ParallaxView extends LinearLayout
{
    public ParallaxView(final Context context)
    {
        super(context);
    }

    public ParallaxView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ParallaxView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean onInterceptTouchEventHack(final MotionEvent ev)
    {
        return onInterceptTouchEvent(ev);
    }

    /**
     * Example: scrollAmount 100 moves this view up 100px and its first child down 50px, so the
     * child rises only 50px on screen. Odd amounts round down, so 101 gives 50. At least one child
     * is required.
     */
    public void setScroll(int scrollAmount)
    {
        setTranslationY(-scrollAmount);
        getChildAt(0).setTranslationY(scrollAmount / 2);
    }
}

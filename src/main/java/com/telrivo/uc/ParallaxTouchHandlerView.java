/*
 * A FrameLayout that forwards touch dispatch, interception and handling to a ParallaxView and
 * reports that view's measured size as its own. setParallaxView must be called before the first
 * measure or touch event, because every override dereferences mParallaxView.
 */
package com.telrivo.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ParallaxTouchHandlerView extends FrameLayout
{
    private ParallaxView mParallaxView;

    public ParallaxTouchHandlerView(final Context context)
    {
        super(context);
    }

    public ParallaxTouchHandlerView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ParallaxTouchHandlerView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev)
    {
        // Dispatch goes to the ParallaxView rather than to this frame's own children.
        return mParallaxView.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        // Uses ParallaxView's public wrapper so this frame can return the other view's intercept
        // decision.
        return mParallaxView.onInterceptTouchEventHack(ev);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // super.onMeasure is not called, so this frame's children are not measured here. The size
        // is whatever the ParallaxView measured last, which is 0 until it has been measured.
        setMeasuredDimension(mParallaxView.getMeasuredWidth(), mParallaxView.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev)
    {
        return mParallaxView.onTouchEvent(ev);
    }

    public void setParallaxView(ParallaxView parallaxView)
    {
        mParallaxView = parallaxView;
    }
}

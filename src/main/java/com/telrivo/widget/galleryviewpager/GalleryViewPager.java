/*
 * A ViewPager that lets the page being shown hold back a horizontal swipe from the pager. The
 * adapter's setPrimaryItem stores the page's TouchImageView in mCurrentView. Both touch overrides
 * then pass an event to ViewPager only if that view's pagerCanScroll() is true, or if its
 * onLeftSide or onRightSide flag matches the swipe direction measured from the last ACTION_DOWN.
 * Otherwise they return false and leave the gesture to the child. Exceptions are printed and the
 * event counts as not handled.
 */
package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager
{

    /**
     * Written by the adapter's setPrimaryItem and read on every touch, so it must be set before
     * touches arrive.
     */
    public TouchImageView mCurrentView;

    /**
     * First-pointer position at the latest ACTION_DOWN, shared by both touch overrides through
     * handleMotionEvent.
     */
    PointF last;

    public GalleryViewPager( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public GalleryViewPager( Context context )
    {
        super( context );
    }

    // 按下时记录起点；抬起或移动时返回相对起点的位移，其余情况返回 null
    private float[] handleMotionEvent( MotionEvent event )
    {
        float[] ret = null;

        switch ( event.getAction() & MotionEvent.ACTION_MASK )
        {
        case MotionEvent.ACTION_DOWN:
            last = new PointF( event.getX( 0 ), event.getY( 0 ) );
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
            PointF curr = new PointF( event.getX( 0 ), event.getY( 0 ) );
            ret = new float[2];
            // Positive x means the finger moved right, e.g. down at x=100 then move to x=60 gives
            // -40.
            ret[0] = curr.x - last.x;
            ret[1] = curr.y - last.y;
            break;
        default:
            break;
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        boolean ret = false;

        try
        {
            int action = ( event.getAction() & MotionEvent.ACTION_MASK );
            // On release ViewPager always sees the event, even when no branch below passes it on.
            if ( MotionEvent.ACTION_UP == action )
                super.onTouchEvent( event );

            float[] difference = handleMotionEvent( event );

            // ViewPager gets the event when paging is allowed, on a leftward move (dx<0) with
            // onRightSide, on a rightward move with onLeftSide, or on an event with no difference
            // (DOWN or any action besides UP and MOVE) when either flag is set; e.g. onLeftSide
            // with dx=+30 passes, dx=-30 does not.
            if ( mCurrentView.pagerCanScroll() )
                ret = super.onTouchEvent( event );
            else if ( difference != null && mCurrentView.onRightSide
                    && difference[0] < 0 )
                ret = super.onTouchEvent( event );
            else if ( difference != null && mCurrentView.onLeftSide
                    && difference[0] > 0 )
                ret = super.onTouchEvent( event );
            else if ( difference == null
                    && ( mCurrentView.onLeftSide || mCurrentView.onRightSide ) )
                ret = super.onTouchEvent( event );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event )
    {
        boolean ret = false;

        try
        {
            int action = ( event.getAction() & MotionEvent.ACTION_MASK );
            if ( MotionEvent.ACTION_UP == action )
                super.onInterceptTouchEvent( event );

            float[] difference = handleMotionEvent( event );

            if ( mCurrentView.pagerCanScroll() )
                ret = super.onInterceptTouchEvent( event );
            else if ( difference != null && mCurrentView.onRightSide
                    && difference[0] < 0 )
                ret = super.onInterceptTouchEvent( event );
            else if ( difference != null && mCurrentView.onLeftSide
                    && difference[0] > 0 )
                ret = super.onInterceptTouchEvent( event );
            else if ( difference == null
                    && ( mCurrentView.onLeftSide || mCurrentView.onRightSide ) )
                ret = super.onInterceptTouchEvent( event );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return ret;
    }
}

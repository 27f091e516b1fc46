package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.telrivo.event.EventBus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Gallery image that fits itself in the view (in MATRIX scale type) and zooms by pinch or double
 * tap, pans while zoomed, and posts "image_click" on the common bus on a single tap. The flags
 * tell GalleryViewPager when the image sits at an edge, so a drag past it turns the page.
 */
public class TouchImageView extends ImageView
{
    private static final float MAX_ZOOM = 3f;

    private Matrix matrix;

    private float zoom = 1f;

    private final PointF last = new PointF();

    private ScaleGestureDetector scaleDetector;

    private GestureDetector gestureDetector;

    boolean onLeftSide = true;

    boolean onRightSide = true;

    public TouchImageView( Context context )
    {
        super( context );
        init( context );
    }

    public TouchImageView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init( context );
    }

    private void init( Context context )
    {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector( context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener()
                {
                    @Override
                    public boolean onScale( ScaleGestureDetector detector )
                    {
                        zoomBy( detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY() );
                        return true;
                    }
                } );
        gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapConfirmed( MotionEvent e )
            {
                EventBus.getEventBus( "EVENTBUS_COMMON", ThreadEnforcer.MAIN ).post( "image_click" );
                return true;
            }

            @Override
            public boolean onDoubleTap( MotionEvent e )
            {
                if ( zoom > 1f )
                    fit();
                else
                    zoomBy( 2f, e.getX(), e.getY() );
                return true;
            }
        } );
    }

    /**
     * True while the image is not zoomed in, so every drag may turn the page.
     */
    public boolean pagerCanScroll()
    {
        return zoom <= 1.01f;
    }

    @Override
    public void setImageDrawable( Drawable drawable )
    {
        super.setImageDrawable( drawable );
        fit();
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );
        fit();
    }

    /** Scales the whole image into the view, centred, and resets the zoom. */
    private void fit()
    {
        Drawable d = getDrawable();
        // The ImageView constructor may set a drawable before init() runs.
        if ( matrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 )
            return;
        float scale = Math.min( ( float ) getWidth() / d.getIntrinsicWidth(),
                ( float ) getHeight() / d.getIntrinsicHeight() );
        zoom = 1f;
        matrix.setScale( scale, scale );
        matrix.postTranslate( ( getWidth() - d.getIntrinsicWidth() * scale ) / 2,
                ( getHeight() - d.getIntrinsicHeight() * scale ) / 2 );
        apply();
    }

    private void zoomBy( float factor, float focusX, float focusY )
    {
        if ( getDrawable() == null || getScaleType() != ScaleType.MATRIX )
            return;
        float target = Math.max( 1f, Math.min( MAX_ZOOM, zoom * factor ) );
        factor = target / zoom;
        zoom = target;
        matrix.postScale( factor, factor, focusX, focusY );
        apply();
    }

    /** Keeps the image on screen (centred along a side smaller than the view) and shows it. */
    private void apply()
    {
        Drawable d = getDrawable();
        if ( d == null )
            return;
        RectF r = new RectF( 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight() );
        matrix.mapRect( r );
        matrix.postTranslate( offset( r.left, r.right, getWidth() ),
                offset( r.top, r.bottom, getHeight() ) );
        matrix.mapRect( r, new RectF( 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight() ) );
        onLeftSide = r.left >= -1;
        onRightSide = r.right <= getWidth() + 1;
        setImageMatrix( matrix );
    }

    private static float offset( float start, float end, int size )
    {
        if ( end - start <= size )
            return ( size - ( end - start ) ) / 2 - start;
        if ( start > 0 )
            return -start;
        if ( end < size )
            return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        scaleDetector.onTouchEvent( event );
        gestureDetector.onTouchEvent( event );
        switch ( event.getAction() & MotionEvent.ACTION_MASK )
        {
        case MotionEvent.ACTION_DOWN:
            last.set( event.getX(), event.getY() );
            break;
        case MotionEvent.ACTION_MOVE:
            if ( !pagerCanScroll() && !scaleDetector.isInProgress() && event.getPointerCount() == 1 )
            {
                matrix.postTranslate( event.getX() - last.x, event.getY() - last.y );
                apply();
            }
            last.set( event.getX(), event.getY() );
            break;
        default:
            break;
        }
        return true;
    }
}

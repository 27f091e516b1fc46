package com.telrivo.widget.galleryviewpager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that fits the view and can be zoomed with two fingers or a double tap, and dragged
 * while zoomed. onLeftSide/onRightSide say whether the image's left/right edge is on screen, so
 * GalleryViewPager knows when a drag should turn the page. A single tap is a click.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	/**
	 * Package-visible for the pager. An edge counts as on screen when it lies within a pixel of
	 * the view's edge or inside it.
	 */
	boolean onLeftSide = true, onRightSide = true;

	private final Matrix matrix = new Matrix();
	/**
	 * 1 is the fitted size, and zoom stays within 1..MAX_ZOOM.
	 */
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				performClick();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles between the fitted size and 2× around the tap point.
				if (zoom > 1f) {
					fitImage();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/** True while the image is not zoomed, so the pager may take every drag. */
	public boolean pagerCanScroll() {
		return zoom <= 1f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new drawable starts fitted.
		fitImage();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Shows the whole image centred, unzoomed. Only applies with ScaleType.MATRIX. */
	private void fitImage() {
		// Reset even when the fit is skipped, so an old zoom never carries over to a new image.
		zoom = 1f;
		onLeftSide = onRightSide = true;
		Drawable d = getDrawable();
		if (d == null || getScaleType() != ScaleType.MATRIX || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio shows the whole image. E.g. a 2000×1000 image in a 1000×1600 view
		// gives 0.5, leaving 550 pixels above and below.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2f);
		setImageMatrix(matrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		if (getDrawable() == null || getScaleType() != ScaleType.MATRIX) {
			return;
		}
		// zoom is relative to the fitted scale. Near a limit the applied factor may be 1.
		float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		matrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
		zoom = newZoom;
		keepInView();
	}

	/** Centres an image smaller than the view and keeps a larger one covering it. */
	private void keepInView() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		// On each axis a smaller image is centred, and a larger one is kept from leaving a gap at
		// either edge.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		// One pixel of slack absorbs float rounding.
		onLeftSide = rect.left + dx >= -1;
		onRightSide = rect.right + dx <= getWidth() + 1;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Unzoomed, the image does not pan.
			if (zoom > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Always consumed, so both detectors see the whole gesture.
		return true;
	}
}

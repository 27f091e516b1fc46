package com.telrivo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.telrivo.R;

/**
 * Shows a drawable under a fixed crop window of the given proportions, centred in the view.
 * The image always covers the window; the user drags it and pinches to zoom. getCropImage
 * returns the part of the image inside the window, at the image's own resolution.
 */
public class HdCropImageView extends View {

	private static final float MAX_ZOOM = 5f;

	private Drawable drawable;
	/**
	 * Only the proportion matters. Neither value is ever below 1, so fit never divides by zero.
	 */
	private int frameWidth = 1, frameHeight = 1;
	private final Matrix matrix = new Matrix();
	private final RectF frame = new RectF();
	private final Paint maskPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * At minScale the image just covers the window. scale is the current zoom and stays within
	 * minScale..minScale*MAX_ZOOM.
	 */
	private float minScale, scale;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public HdCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(getResources().getColor(R.color.crop_mask));
		framePaint.setColor(getResources().getColor(R.color.crop_frame));
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The applied factor is newScale/scale, so pinching past a limit changes nothing.
				float newScale = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
				matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
				scale = newScale;
				// Zooming out around an off-centre focus can uncover window edges, and this pulls
				// the image back over them.
				keepFrameCovered();
				invalidate();
				return true;
			}
		});
	}

	/** Shows the drawable, centred and just covering a window of frameW:frameH proportions. */
	public void setDrawable(Drawable drawable, int frameW, int frameH) {
		this.drawable = drawable;
		frameWidth = Math.max(frameW, 1);
		frameHeight = Math.max(frameH, 1);
		// Before layout the width is 0. onSizeChanged repeats this once the real size is known.
		layoutImage(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage(w, h);
	}

	private void layoutImage(int width, int height) {
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			// Not laid out yet: the window is placed as if the view were the image's size.
			width = dw;
			height = dh;
		}
		drawable.setBounds(0, 0, dw, dh);
		// The window takes 90% of the limiting side. E.g. a 1000×800 view with a 1:1 window gives
		// fit 720, so a 720×720 window.
		float fit = Math.min(width * 0.9f / frameWidth, height * 0.9f / frameHeight);
		float fw = frameWidth * fit, fh = frameHeight * fit;
		frame.set((width - fw) / 2f, (height - fh) / 2f, (width + fw) / 2f, (height + fh) / 2f);
		// Taking the larger ratio makes both sides covered. E.g. a 1440×960 image under a 720×720
		// window gives max(0.5, 0.75) = 0.75.
		minScale = Math.max(fw / dw, fh / dh);
		scale = minScale;
		// Drops any earlier pan and zoom.
		matrix.setScale(scale, scale);
		matrix.postTranslate(frame.centerX() - dw * scale / 2f, frame.centerY() - dh * scale / 2f);
	}

	/** Moves the image back so that no part of the window is left uncovered. */
	private void keepFrameCovered() {
		// Because scale never drops below minScale, the image is at least as large as the window,
		// so one shift per axis is enough.
		RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(image);
		float dx = 0, dy = 0;
		if (image.left > frame.left) {
			dx = frame.left - image.left;
		} else if (image.right < frame.right) {
			dx = frame.right - image.right;
		}
		if (image.top > frame.top) {
			dy = frame.top - image.top;
		} else if (image.bottom < frame.bottom) {
			dy = frame.bottom - image.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		canvas.save();
		canvas.concat(matrix);
		drawable.draw(canvas);
		canvas.restore();
		Path outside = new Path();
		// EVEN_ODD leaves the inside of the window unfilled, so only the area around it is masked.
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		outside.addRect(frame, Path.Direction.CW);
		canvas.drawPath(outside, maskPaint);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drawable == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning pauses while a pinch is in progress.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepFrameCovered();
				invalidate();
			}
			// Updated on every move, including during pinches, so the next pan step starts from
			// the latest point.
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		return true;
	}

	/** The image inside the window, or null when there is no image or it cannot be made. */
	public Bitmap getCropImage() {
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return null;
		}
		// The window size in image pixels. E.g. a 720-pixel window at scale 0.75 gives 960.
		int width = Math.max(1, Math.round(frame.width() / scale));
		int height = Math.max(1, Math.round(frame.height() / scale));
		try {
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			// View mapping, then shift to the window's corner, then divide by scale: image pixels
			// land 1:1 in the result.
			Matrix toResult = new Matrix(matrix);
			toResult.postTranslate(-frame.left, -frame.top);
			toResult.postScale(1f / scale, 1f / scale);
			canvas.concat(toResult);
			drawable.draw(canvas);
			return result;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}

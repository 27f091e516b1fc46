/*
 * Both selected values are stored as ints and mapped to x positions along a track that is inset by
 * the thumb radius at each end. On ACTION_DOWN, onTouchEvent picks the thumb nearer the touch.
 * Each later move, up or cancel turns x back into a value through xToValue and the setters, which
 * keep absoluteMin <= selectedMin <= selectedMax <= absoluteMax.
 */
package com.telrivo.uc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrivo.R;

/**
 * Horizontal bar with two thumbs that pick a whole-number range between absoluteMinValue and
 * absoluteMaxValue (XML attributes). Dragging a thumb reports the range, as Integers, to the
 * listener; the setters do not.
 */
public class RangeSeekBar extends View {

	public interface OnRangeSeekBarChangeListener {
		void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int absoluteMin, absoluteMax;
	private int selectedMin, selectedMax;
	private final float thumbRadius;
	private final int lineColor, rangeColor, thumbColor;
	private boolean draggingMin, draggingMax;
	private OnRangeSeekBarChangeListener listener;

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
		absoluteMin = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0);
		// absoluteMax is forced to be at least one above absoluteMin, so valueToX and xToValue
		// never divide by zero. For example, min 10 with max 5 becomes max 11.
		absoluteMax = Math.max(absoluteMin + 1, a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100));
		a.recycle();
		selectedMin = absoluteMin;
		selectedMax = absoluteMax;
		thumbRadius = 12 * getResources().getDisplayMetrics().density;
		lineColor = getResources().getColor(R.color.seekbar_line);
		rangeColor = getResources().getColor(R.color.seekbar_range);
		thumbColor = getResources().getColor(R.color.seekbar_thumb);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setSelectedMinValue(int value) {
		// The value is clamped between absoluteMin and the current selectedMax, so the thumbs
		// cannot cross. For example, with selectedMax 40, setSelectedMinValue(55) gives 40.
		selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
		invalidate();
	}

	public void setSelectedMaxValue(int value) {
		// This mirrors the min setter: with selectedMin 30, setSelectedMaxValue(10) gives 30, and
		// anything above absoluteMax gives absoluteMax.
		selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one whole thumb plus vertical padding; the width is taken from the spec.
		int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	private float valueToX(int value) {
		float left = getPaddingLeft() + thumbRadius;
		float width = getWidth() - getPaddingRight() - thumbRadius - left;
		// This is a linear map. For example, with left 20, usable width 200 and a range of 0..100,
		// the value 25 gives 20 + 50 = 70.
		return left + width * (value - absoluteMin) / (absoluteMax - absoluteMin);
	}

	private int xToValue(float x) {
		float left = getPaddingLeft() + thumbRadius;
		// Keeping the width at least 1 avoids a division by zero before layout. The fraction is
		// clamped, so touches past either end give the end values.
		float width = Math.max(1, getWidth() - getPaddingRight() - thumbRadius - left);
		float fraction = Math.max(0, Math.min(1, (x - left) / width));
		// The result is rounded to the nearest whole value. For example, with a range of 0..100
		// and a fraction of 0.456, the value is 46.
		return absoluteMin + Math.round(fraction * (absoluteMax - absoluteMin));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(lineColor);
		canvas.drawLine(valueToX(absoluteMin), cy, valueToX(absoluteMax), cy, paint);
		paint.setColor(rangeColor);
		// The selected part is drawn over the full track, and the thumbs are drawn last so they
		// sit on top.
		canvas.drawLine(valueToX(selectedMin), cy, valueToX(selectedMax), cy, paint);
		paint.setColor(thumbColor);
		canvas.drawCircle(valueToX(selectedMin), cy, thumbRadius, paint);
		canvas.drawCircle(valueToX(selectedMax), cy, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			float toMin = Math.abs(x - valueToX(selectedMin));
			float toMax = Math.abs(x - valueToX(selectedMax));
			// With both thumbs on one spot, the one that can still move towards the touch is taken.
			if (toMin == toMax) {
				draggingMin = x < valueToX(selectedMin);
			} else {
				draggingMin = toMin < toMax;
			}
			draggingMax = !draggingMin;
			if (getParent() != null) {
				// This stops a scrolling parent from taking over the gesture once a thumb is
				// grabbed.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// The chosen thumb jumps to the touch point straight away on ACTION_DOWN.
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moveThumb(x);
			// Clearing both flags makes moveThumb do nothing until the next ACTION_DOWN chooses a
			// thumb.
			draggingMin = draggingMax = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void moveThumb(float x) {
		int oldMin = selectedMin, oldMax = selectedMax;
		if (draggingMin) {
			setSelectedMinValue(xToValue(x));
		} else if (draggingMax) {
			setSelectedMaxValue(xToValue(x));
		}
		// Values are compared with those from before the move, so a drag that stays within one
		// value step reports nothing.
		if (listener != null && (oldMin != selectedMin || oldMax != selectedMax)) {
			listener.onRangeSeekBarValuesChanged(this, Integer.valueOf(selectedMin), Integer.valueOf(selectedMax));
		}
	}
}

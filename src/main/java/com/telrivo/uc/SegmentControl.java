/*
 * Splits the texts attribute once in the constructor and draws that many equal-width rounded cells
 * across the padded width. The cell at index is filled with selectedColor and its text is drawn in
 * normalColor; the other cells are the reverse. On ACTION_UP the touch x is mapped to a cell, and
 * that cell is selected before the listener is told. With no texts the view draws nothing and
 * ignores touches.
 */
package com.telrivo.uc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrivo.R;

/**
 * Row of segments, one per "|"-separated entry of the texts attribute, of which one is
 * selected. A tap selects a segment and tells the listener; setIndex selects without telling.
 */
public class SegmentControl extends View {

	public interface OnSegmentControlClickListener {
		void onSegmentControlClick(int index);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String[] texts;
	private final int selectedColor, normalColor;
	private final float cornerRadius;
	private int index;
	private OnSegmentControlClickListener listener;

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
		String all = a.getString(R.styleable.SegmentControl_texts);
		a.recycle();
		selectedColor = getResources().getColor(R.color.segment_selected);
		normalColor = getResources().getColor(R.color.segment_normal);
		cornerRadius = 4 * getResources().getDisplayMetrics().density;
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		// split takes a regular expression, so the bar is escaped. For example, "A|B|C" gives
		// three segments, while a missing attribute gives none.
		texts = all == null ? new String[0] : all.split("\\|");
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setIndex(int index) {
		// index is not range-checked here. A value outside 0..texts.length-1 leaves no cell drawn
		// as selected.
		this.index = index;
		invalidate();
	}

	public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is 2.2 text sizes plus padding. For example, 14 sp at a scaled density of 2
		// is 28 px, giving 61 px before padding.
		int height = (int) (paint.getTextSize() * 2.2f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (texts.length == 0) {
			return;
		}
		float stroke = getResources().getDisplayMetrics().density;
		// The bounds are inset by one stroke width so the outline stays inside the view.
		RectF bounds = new RectF(getPaddingLeft() + stroke, getPaddingTop() + stroke,
				getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
		float segment = bounds.width() / texts.length;
		paint.setStrokeWidth(stroke);
		for (int i = 0; i < texts.length; i++) {
			RectF cell = new RectF(bounds.left + i * segment, bounds.top, bounds.left + (i + 1) * segment, bounds.bottom);
			paint.setColor(i == index ? selectedColor : normalColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(cell, cornerRadius, cornerRadius, paint);
			paint.setColor(selectedColor);
			paint.setStyle(Paint.Style.STROKE);
			// Every cell gets an outline in selectedColor, whatever its state, which keeps the
			// cells visually separated.
			canvas.drawRoundRect(cell, cornerRadius, cornerRadius, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == index ? normalColor : selectedColor);
			// Subtracting the mean of descent and ascent centres the text vertically, since ascent
			// is negative.
			float baseline = cell.centerY() - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(texts[i], cell.centerX(), baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (texts.length == 0 || !isEnabled()) {
			return false;
		}
		// Only ACTION_UP selects a cell, but every action returns true so the view keeps getting
		// the gesture until ACTION_UP arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float width = getWidth() - getPaddingLeft() - getPaddingRight();
			// For example, a padded width of 300 with three segments and x 250 past the left
			// padding gives 250 × 3 / 300 = 2.5, truncated to 2, which is the last cell.
			int i = (int) ((event.getX() - getPaddingLeft()) * texts.length / Math.max(width, 1));
			// The index is clamped, so touches in the padding still pick the first or last cell.
			setIndex(Math.max(0, Math.min(texts.length - 1, i)));
			if (listener != null) {
				listener.onSegmentControlClick(index);
			}
		}
		return true;
	}
}

/*
 * A drag adds its vertical movement to scrollOffset, and onDraw adds that offset to every row's
 * position. Once the offset passes half a row, onTouchEvent turns it into whole steps for
 * setCurrentItem and keeps the rest. setCurrentItem is the only method that writes currentItem: it
 * normalizes the index, zeroes scrollOffset and notifies listeners, so a caller that wants to keep
 * a partial offset must set it again afterwards. Row height is twice the text size and is used
 * both by onMeasure and by the drag arithmetic.
 */
package com.telrivo.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrivo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the items of its adapter in a column, the current one in the middle row
 * between two lines. Dragging scrolls the column and the row nearest the middle becomes
 * current. In cyclic mode the column wraps around. Every change of the current item, by
 * scrolling or by setCurrentItem, is told to the changing listeners.
 */
public class WheelView extends View {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Called in the order they were added, synchronously inside setCurrentItem, after currentItem
	 * already holds the new index.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;
	private float lastY;
	/**
	 * Pixel shift of the whole column from its rest position, positive when dragged down; zeroed
	 * by setCurrentItem and on release.
	 */
	private float scrollOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A row is twice this 18-scaled-pixel text size: at a scaled density of 2 that is 36 px
		// text and 72 px rows.
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(getResources().getColor(R.color.wheel_line));
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/** A new adapter keeps the current index, moved into the new range if it falls outside. */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		// Example: current index 7 with a new five-item adapter gives setCurrentItem(4) and a 7→4
		// notification; an empty adapter gives index 0; an index still in range is kept with no
		// notification.
		this.adapter = adapter;
		int count = itemsCount();
		if (currentItem >= count) {
			setCurrentItem(Math.max(count - 1, 0));
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// Measured height depends on this count, e.g. 72 px × 5 = 360 px plus padding.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Out-of-range indexes wrap in cyclic mode and are clamped otherwise. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			index = 0;
		} else if (cyclic) {
			// With 5 items, -1 becomes ((-1 % 5) + 5) % 5 = 4 and 7 becomes 2; the second modulo
			// is needed because Java's % keeps the sign of the dividend. When clamped, 7 becomes 4
			// and -1 becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		int old = currentItem;
		currentItem = index;
		scrollOffset = 0;
		invalidate();
		if (old == index) {
			return;
		}
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float itemHeight() {
		return textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
		int count = itemsCount();
		// One extra row on each side so rows sliding in during a drag are drawn: visibleItems 5
		// gives half 3 and slots -3..3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * h + scrollOffset;
			// At rest the rows next to the middle get distance 1/3, so alpha is 255 × (1 − 0.233)
			// = 195; rows at distance 1 or more keep 30 %, about 76.
			float distance = Math.min(1f, Math.abs(y - centerY) / (h * half));
			// The color is set before the alpha because setColor also replaces the alpha; the
			// highlight follows slot 0, not the item nearest the middle during a drag.
			textPaint.setColor(i == 0 ? getResources().getColor(R.color.wheel_current) : getResources().getColor(R.color.wheel_text));
			textPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + " " + label;
			}
			// Shifting the baseline by half of ascent plus descent centers the glyphs vertically
			// on y.
			canvas.drawText(text, centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// With 72 px rows a 40 px downward drag gives round(-0.56) = -1, the previous item.
			int steps = Math.round(-scrollOffset / itemHeight());
			if (steps != 0) {
				// Remainder measured from the new current row: 40 + (-1 × 72) = -32, so the
				// drawing does not jump when the index changes.
				float rest = scrollOffset + steps * itemHeight();
				int before = currentItem;
				// setCurrentItem zeroes scrollOffset, so the remainder is written back afterwards;
				// if clamping moved fewer steps than asked, the offset becomes 0 instead.
				setCurrentItem(currentItem + steps);
				// At an end of a non-cyclic list the column stops there.
				scrollOffset = currentItem == before + steps || cyclic ? rest : 0;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The column snaps back to the current row without animation; the index is not changed
			// here.
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}

package com.telrivo.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Square grid of photo slots, three columns wide, the first slot covering two by two cells.
 * It shows one slot per adapter item and rebuilds them when the adapter's data changes. A tap
 * on a slot goes to the item click listener. A long press picks a slot up (only one of the
 * first realChildCount slots, and not while an album upload runs, see setAlbumUpdate); it
 * follows the finger and, dropped on another of those slots, is reported to the
 * OnRearrangeListener, which moves the item in the adapter.
 */
public class DraggableGridViewPager extends ViewGroup {

	/**
	 * Both indexes are below realChildCount and they always differ.
	 */
	public interface OnRearrangeListener {
		void onRearrange(int oldIndex, int newIndex);
	}

	private static final int COLUMNS = 3;

	private ListAdapter adapter;
	/**
	 * Any change to the data or its invalidation rebuilds every slot.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};
	/**
	 * Slots at or past this index can be neither dragged nor dropped on. It is 0 until set, so
	 * nothing can be dragged before then.
	 */
	private int realChildCount;
	private boolean albumUpdate;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private OnRearrangeListener onRearrangeListener;
	/**
	 * -1 while nothing is being dragged.
	 */
	private int dragIndex = -1;
	private float downX, downY;

	public DraggableGridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, getChildDrawingOrder is never consulted and the dragged slot is not drawn
		// on top.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setAdapter(ListAdapter adapter) {
		// Otherwise the old adapter would keep rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// Views from the old adapter are not offered to the new one for reuse.
		removeAllViews();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	public void setRealChildCount(int realChildCount) {
		this.realChildCount = realChildCount;
	}

	/** True while an upload runs; slots cannot be dragged then. */
	public void setAlbumUpdate(boolean albumUpdate) {
		this.albumUpdate = albumUpdate;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		onRearrangeListener = listener;
	}

	/** Binds one child per item, handing each existing child back to the adapter for reuse. */
	private void rebuild() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Child i is offered for reuse only at the same position.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					// The replacement goes in at the same index, so the children keep the
					// adapter's order.
					removeViewAt(i);
				}
				addView(child, i);
			}
			// Listeners are rebound on every pass, since the index captured in them may have
			// changed.
			bindListeners(child, i);
		}
		// Extra children left over from a larger data set are dropped.
		if (getChildCount() > count) {
			removeViews(count, getChildCount() - count);
		}
		requestLayout();
		invalidate();
	}

	private void bindListeners(final View child, final int index) {
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// There is no AdapterView, so parent is null and the id equals the position.
					onItemClickListener.onItemClick(null, child, index, index);
				}
			}
		});
		child.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the drag depends on these checks. The long-click listener is told either
				// way.
				if (!albumUpdate && index < realChildCount) {
					dragIndex = index;
					invalidate();
				}
				if (onItemLongClickListener != null) {
					onItemLongClickListener.onItemLongClick(null, child, index, index);
				}
				// The event is always consumed, so no click follows a long press.
				return true;
			}
		});
	}

	/** Bounds of slot i for a grid cell of the given size. */
	private Rect slotRect(int i, int cell) {
		// Slot 0 spans columns 0-1 of rows 0-1, and slots 1 and 2 fill column 2 of those rows.
		// From slot 3 on, rows of three start at row 2. E.g. slot 7 is column 1, row 3.
		if (i == 0) {
			return new Rect(0, 0, 2 * cell, 2 * cell);
		}
		int col, row;
		if (i <= 2) {
			col = 2;
			row = i - 1;
		} else {
			col = (i - 3) % COLUMNS;
			row = 2 + (i - 3) / COLUMNS;
		}
		return new Rect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell);
	}

	private int cellSize() {
		// Integer division drops the remainder, so up to two pixels at the right stay unused.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		// Two rows for the large slot, plus one for each started group of three after slot 2. E.g.
		// 8 children give 2 + ceil(5/3) = 4 rows.
		int rows = getChildCount() <= 3 ? 2 : 2 + (getChildCount() - 3 + COLUMNS - 1) / COLUMNS;
		int height = resolveSize(rows * cell + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			Rect r = slotRect(i, cell);
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(r.width(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The same cell size that onMeasure used, as long as the measured width was kept.
		int cell = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		for (int i = 0; i < getChildCount(); i++) {
			Rect slot = slotRect(i, cell);
			slot.offset(getPaddingLeft(), getPaddingTop());
			getChildAt(i).layout(slot.left, slot.top, slot.right, slot.bottom);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The slot being dragged is drawn last, above the others.
		if (dragIndex < 0 || dragIndex >= childCount) {
			return i;
		}
		if (i == childCount - 1) {
			return dragIndex;
		}
		// Slots after the dragged one move up by one. E.g. 5 children while dragging slot 1 are
		// drawn in the order 0, 2, 3, 4, 1.
		return i >= dragIndex ? i + 1 : i;
	}

	/** Index of the slot under a point of this view, or -1. */
	private int slotAt(float x, float y) {
		int cell = cellSize();
		for (int i = 0; i < getChildCount(); i++) {
			Rect slot = slotRect(i, cell);
			slot.offset(getPaddingLeft(), getPaddingTop());
			if (slot.contains((int) x, (int) y)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each gesture starts with nothing dragged. Once a long press sets dragIndex, later events
		// are taken from the children and come to onTouchEvent.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			// Translations during the drag are measured from this point.
			downX = ev.getX();
			downY = ev.getY();
			dragIndex = -1;
		}
		return dragIndex >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragIndex < 0) {
			return super.onTouchEvent(ev);
		}
		View dragged = getChildAt(dragIndex);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the gesture mid-drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Only the translation changes. The slot keeps its layout position until the adapter
			// moves the item.
			dragged.setTranslationX(ev.getX() - downX);
			dragged.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = dragIndex;
			// The point is in this view's coordinates, which match the slot rects once they are
			// offset by padding.
			int to = slotAt(ev.getX(), ev.getY());
			dragged.setTranslationX(0);
			dragged.setTranslationY(0);
			// Cleared before the listener runs, so a rebuild it triggers draws the grid with
			// nothing dragged.
			dragIndex = -1;
			invalidate();
			// A cancel only puts the slot back. Dropping outside the slots, on the same slot or at
			// realChildCount or beyond changes nothing.
			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && to >= 0 && to != from
					&& to < realChildCount && onRearrangeListener != null) {
				onRearrangeListener.onRearrange(from, to);
			}
			break;
		}
		return true;
	}
}

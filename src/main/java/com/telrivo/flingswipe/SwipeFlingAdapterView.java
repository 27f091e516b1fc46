package com.telrivo.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.telrivo.util.DensityUtils;

/**
 * A stack of cards over an adapter: item 0 is the top card, which the user drags and flings left or
 * right. The cards beneath it are stacked with a StackMoveController.
 */
public class SwipeFlingAdapterView extends FrameLayout {

	/**
	 * Only the first three items become views; the rest stay in the adapter.
	 */
	private static final int MAX_VISIBLE = 3;
	/** onAdapterAboutToEmpty is reported when the adapter holds this many items or fewer. */
	private static final int MIN_ADAPTER_STACK = 6;

	private Adapter mAdapter;
	private onFlingListener mFlingListener;
	private OnItemClickListener mOnItemClickListener;
	private final FlingCardListener mTopCardListener;
	private final StackMoveController mStackController;
	private boolean mNeedBind;
	/**
	 * The count last passed to onAdapterAboutToEmpty; -1 while the adapter holds more than the
	 * limit.
	 */
	private int mLastReportedCount = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refreshCards();
		}

		@Override
		public void onInvalidated() {
			refreshCards();
		}
	};

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStackController = new StackMoveController(0.9f, DensityUtils.dip2px(context, 24));
		mTopCardListener = new FlingCardListener(this);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		refreshCards();
	}

	public void setFlingListener(onFlingListener listener) {
		mFlingListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** The top card, or null when the stack is empty. */
	public View getSelectedView() {
		int n = getChildCount();
		return n > 0 ? getChildAt(n - 1) : null;
	}

	/** Never null; its select methods do nothing while the stack is empty. */
	public FlingCardListener getTopCardListener() {
		return mTopCardListener;
	}

	/** Rebuilds the cards from the adapter and lays them out again. */
	public void onLayout() {
		refreshCards();
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The stack is rebound only between gestures; during a drag or exit it waits, and
		// cardReset asks for this layout again.
		if (mNeedBind && !mTopCardListener.isBusy()) {
			mNeedBind = false;
			int n = getChildCount();
			mStackController.unBindViews();
			if (n > 0) {
				// The last child is the top card, because children are added bottom first.
				mStackController.bindViews(getChildAt(n - 1), n > 1 ? getChildAt(n - 2) : null,
						n > 2 ? getChildAt(n - 3) : null);
				mStackController.animateStack(0);
			}
		}
	}

	/**
	 * Takes the first items of the adapter as cards, item 0 on top. A card that is being dragged
	 * or flung stays, and only the cards beneath it are rebuilt.
	 */
	private void refreshCards() {
		View top = getSelectedView();
		boolean keepTop = top != null && mTopCardListener.isBusy();
		if (keepTop) {
			// Keeps the last child, the card in motion, and rebuilds the rest.
			removeViews(0, getChildCount() - 1);
		} else {
			removeAllViews();
		}
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// With the top kept, item 0 is already shown, so only items 1 and 2 are added, inserted
		// beneath it.
		for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= (keepTop ? 1 : 0); i--) {
			addView(mAdapter.getView(i, null, this), keepTop ? getChildCount() - 1 : getChildCount());
		}
		if (!keepTop) {
			View newTop = getSelectedView();
			// Only a new top card is bound; a kept card holds its data until it exits.
			mTopCardListener.bind(newTop, newTop == null ? null : mAdapter.getItem(0));
		}
		mNeedBind = true;
		requestLayout();
		// Reported once per count: refreshes at the same size stay silent until the count changes
		// or rises above the limit.
		if (mFlingListener != null && count <= MIN_ADAPTER_STACK && count != mLastReportedCount) {
			mLastReportedCount = count;
			mFlingListener.onAdapterAboutToEmpty(count);
		} else if (count > MIN_ADAPTER_STACK) {
			mLastReportedCount = -1;
		}
	}

	void cardScrolled(float progress) {
		mStackController.animateStack(progress);
		if (mFlingListener != null) {
			mFlingListener.onScroll(progress);
		}
	}

	void cardLeaving() {
		mStackController.selfAnimate();
	}

	void cardReset() {
		if (mNeedBind) {
			requestLayout();
		}
	}

	/** The card has left the screen: the listener removes its item, then learns the side. */
	void cardExited(boolean left, Object dataObject, View card) {
		if (mFlingListener != null) {
			// Removal comes first, so the exit callbacks see the adapter without the card's item.
			mFlingListener.removeFirstObjectInAdapter();
			if (left) {
				mFlingListener.onLeftCardExit(dataObject);
			} else {
				mFlingListener.onRightCardExit(dataObject);
			}
		}
		// If the adapter's change notice already rebuilt the stack, the card is gone and a second
		// rebuild is skipped.
		if (card.getParent() == this) {
			refreshCards();
		}
	}

	void cardClicked(Object dataObject) {
		if (mOnItemClickListener != null) {
			// The position is always 0, since only the top card is clickable.
			mOnItemClickListener.onItemClicked(0, dataObject);
		}
	}

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		/** Drag progress in [-1, 1]; negative towards the left. */
		void onScroll(float scrollProgressPercent);
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}
}

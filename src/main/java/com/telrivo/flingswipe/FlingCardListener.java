/*
 * Turns touches on the current top card into a drag that moves and tilts it and reports progress
 * to the parent SwipeFlingAdapterView. On release the card either animates off the side it was
 * dragged or flung toward, or springs back. bind points the listener at a new card and data
 * object. While an exit runs, touches are swallowed and mAnimating blocks a second exit. The
 * parent gets cardLeaving when the exit starts and cardExited, with the side and the data captured
 * then, when it ends.
 */
package com.telrivo.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Drags the top card of a SwipeFlingAdapterView with the finger. Released beyond a quarter of the
 * stack's width, or flung fast enough, the card leaves on that side; otherwise it springs back. A
 * tap is a click on the card.
 */
public class FlingCardListener implements View.OnTouchListener {

	private static final float ROTATION_DEGREES = 15f;

	private final SwipeFlingAdapterView mParent;
	private final int mTouchSlop, mMinFlingVelocity;
	private View mFrame;
	private Object mDataObject;
	private float mDownX, mDownY, mStartY;
	private boolean mDragging, mAnimating;
	private VelocityTracker mVelocityTracker;

	FlingCardListener(SwipeFlingAdapterView parent) {
		mParent = parent;
		ViewConfiguration vc = ViewConfiguration.get(parent.getContext());
		mTouchSlop = vc.getScaledTouchSlop();
		// Four times the system's minimum fling speed, in pixels per second, so only a deliberate
		// flick counts.
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
	}

	void bind(View frame, Object dataObject) {
		mFrame = frame;
		mDataObject = dataObject;
		// A new card starts undragged; mAnimating is left alone so an exit already in flight still
		// finishes.
		mDragging = false;
		if (frame != null) {
			frame.setOnTouchListener(this);
			frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores clicks from a card no longer bound and clicks during an exit.
					if (v == mFrame && !mAnimating) {
						mParent.cardClicked(mDataObject);
					}
				}
			});
		}
	}

	boolean isBusy() {
		return mDragging || mAnimating;
	}

	public boolean getisAnimationRunning() {
		return mAnimating;
	}

	public void selectLeft() {
		// Skips the indicator and the busy check that selectLeft2 makes, though exit still refuses
		// while animating.
		exit(true, 300);
	}

	public void selectRight() {
		exit(false, 300);
	}

	/**
	 * Flings the card for another screen's choice: shows that side's indicator first and does
	 * nothing while a card is already moving.
	 */
	public void selectLeft2() {
		if (mFrame != null && !isBusy()) {
			mParent.cardScrolled(-1f);
			exit(true, 300);
		}
	}

	public void selectRight2() {
		if (mFrame != null && !isBusy()) {
			mParent.cardScrolled(1f);
			exit(false, 300);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on a stale card or during an exit are consumed and ignored.
		if (v != mFrame || mAnimating) {
			return true;
		}
		// Offsets from the last down point in screen coordinates; on ACTION_DOWN they come from
		// the old point and go unused.
		float dx = event.getRawX() - mDownX;
		float dy = event.getRawY() - mDownY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			mStartY = v.getY();
			mDragging = false;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
			}
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(event);
			// Keeps a scrolling parent from taking over the gesture.
			if (v.getParent() != null) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
			}
			// Dragging starts only once the finger moves farther than the touch slop in any
			// direction.
			if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				v.setTranslationX(dx);
				v.setY(mStartY + dy);
				// A drag across the stack's full width tilts the card 15 degrees. Progress is dx
				// over a quarter width, clamped to [-1, 1]; with width 800 and dx 100 the
				// threshold is 200 and progress 0.5.
				v.setRotation(ROTATION_DEGREES * dx / width());
				mParent.cardScrolled(Math.max(-1f, Math.min(1f, dx / threshold())));
			}
			break;
		case MotionEvent.ACTION_UP:
			float vx = 0;
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
				mVelocityTracker.computeCurrentVelocity(1000);
				vx = mVelocityTracker.getXVelocity();
			}
			recycleTracker();
			if (!mDragging) {
				v.performClick();
			} else {
				mDragging = false;
				// Exits past the threshold, or when flung faster than mMinFlingVelocity in the
				// same direction as the drag (vx * dx > 0). With width 800 and dx 150 the card
				// stays below 200, yet a fast rightward fling still sends it out on the right.
				if (Math.abs(dx) > threshold() || (Math.abs(vx) > mMinFlingVelocity && vx * dx > 0)) {
					// After a release the exit takes 200 ms; the select methods use 300 ms.
					exit(dx < 0, 200);
				} else {
					resetCard();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			recycleTracker();
			if (mDragging) {
				mDragging = false;
				resetCard();
			}
			break;
		}
		return true;
	}

	private float width() {
		// At least 1, so an unmeasured parent cannot cause a division by zero.
		return Math.max(1, mParent.getWidth());
	}

	private float threshold() {
		return width() / 4;
	}

	private void recycleTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void resetCard() {
		mFrame.animate().setDuration(200).setInterpolator(new OvershootInterpolator(1.5f))
				.translationX(0).y(mStartY).rotation(0).setListener(null);
		// Progress 0 puts the indicator back at rest for the parent and the listener.
		mParent.cardScrolled(0);
		mParent.cardReset();
	}

	/** Moves the card out past the stack's side, then reports the exit. */
	private void exit(final boolean left, long duration) {
		final View frame = mFrame;
		if (frame == null || mAnimating) {
			return;
		}
		// Captured now so the exit reports this card's data even if bind runs before the animation
		// ends.
		final Object dataObject = mDataObject;
		mAnimating = true;
		mParent.cardLeaving();
		// Parent width plus card width moves the card fully out of view from wherever it sits.
		float distance = mParent.getWidth() + frame.getWidth();
		frame.animate().setDuration(duration).setInterpolator(new AccelerateInterpolator())
				.translationX(left ? -distance : distance)
				.rotation(left ? -ROTATION_DEGREES : ROTATION_DEGREES)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Clearing the listener keeps later animations on this view from running
						// this end callback again.
						frame.animate().setListener(null);
						mAnimating = false;
						mParent.cardExited(left, dataObject, frame);
					}
				});
	}
}

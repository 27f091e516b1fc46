/*
 * Maps an integer progress to four looks, idle, a spinning arc, complete and error, each with its
 * own text and background colour. setProgress picks the state. applyState changes text and colour
 * at once, then animates the corner radius to half the shorter side for progress, or back to 4dp
 * otherwise. onDraw holds the arc back until that morph ends, and once drawn the arc redraws
 * itself about every 16 ms whatever the exact progress value.
 */
package com.telrivo.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.telrivo.R;

/**
 * A button that shows an upload: progress 0 is idle (its own text), 1-99 a spinning arc, 100
 * complete and -1 an error whose text asks for a retry.
 * Entering the progress state first rounds the button off, then the ring starts.
 */
public class CircularProgressButton extends Button {

	private static final int IDLE = 0, PROGRESS = 1, COMPLETE = 2, ERROR = 3;

	private int mProgress;
	/**
	 * -1 before the first state, so the constructor's applyState(IDLE) takes effect and skips the
	 * morph.
	 */
	private int mState = -1;
	private boolean mMorphing;
	private final CharSequence mIdleText;
	private final GradientDrawable mBackground = new GradientDrawable();
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();
	private final float mDensity;
	private float mCornerRadius;
	private ValueAnimator mMorphAnimator;

	public CircularProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		// The text from the layout, restored whenever the button returns to idle.
		mIdleText = getText();
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(3 * mDensity);
		mArcPaint.setColor(getResources().getColor(R.color.cpb_ring));
		mCornerRadius = 4 * mDensity;
		mBackground.setCornerRadius(mCornerRadius);
		setBackgroundDrawable(mBackground);
		setTextColor(getResources().getColor(R.color.cpb_text));
		applyState(IDLE);
	}

	/** The arc always spins, so the mode is ignored. */
	public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// Negative means error, 0 idle, 100 or more complete and anything else progress; 150 shows
		// complete, while 7 and 42 look the same.
		applyState(progress < 0 ? ERROR : progress == 0 ? IDLE : progress >= 100 ? COMPLETE : PROGRESS);
		invalidate();
	}

	private void applyState(int state) {
		// Further progress within one state changes nothing, so 10 then 20 does not restart the
		// morph.
		if (state == mState) {
			return;
		}
		boolean first = mState < 0;
		mState = state;
		switch (state) {
		case IDLE:
			setText(mIdleText);
			mBackground.setColor(getResources().getColor(R.color.cpb_idle));
			break;
		case PROGRESS:
			setText("");
			mBackground.setColor(getResources().getColor(R.color.cpb_progress));
			break;
		case COMPLETE:
			setText(R.string.cpb_complete);
			mBackground.setColor(getResources().getColor(R.color.cpb_complete));
			break;
		case ERROR:
			setText(R.string.cpb_error);
			mBackground.setColor(getResources().getColor(R.color.cpb_error));
			break;
		}
		if (first) {
			return;
		}
		// In progress the radius becomes half the shorter side, so a 300x60 button gets 30, but
		// never less than the current radius; other states return to 4dp.
		float radius = state == PROGRESS ? Math.max(mCornerRadius, Math.min(getWidth(), getHeight()) / 2f)
				: 4 * mDensity;
		morph(radius, new OnAnimationEndListener() {
			@Override
			public void onAnimationEnd() {
				mMorphing = false;
				invalidate();
			}
		});
	}

	/** Animates the corner radius; the ring is drawn only once the shape has settled. */
	private void morph(float toRadius, final OnAnimationEndListener listener) {
		// Cancelling an unfinished morph fires its end listener, which clears mMorphing before it
		// is set again below.
		if (mMorphAnimator != null) {
			mMorphAnimator.cancel();
		}
		mMorphing = true;
		// Starts from the current radius, so an interrupted morph continues from where it stopped.
		mMorphAnimator = ValueAnimator.ofFloat(mCornerRadius, toRadius).setDuration(200);
		mMorphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mCornerRadius = (Float) animation.getAnimatedValue();
				mBackground.setCornerRadius(mCornerRadius);
			}
		});
		mMorphAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd();
			}
		});
		mMorphAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mState != PROGRESS || mMorphing) {
			return;
		}
		float stroke = mArcPaint.getStrokeWidth();
		// Half the shorter side minus the stroke width, capped at 20dp.
		float r = Math.min(Math.min(getWidth(), getHeight()) / 2f - stroke, 20 * mDensity);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mArcRect.set(cx - r, cy - r, cx + r, cy + r);
		// One turn per second: 1000 ms times 0.36 gives 360 degrees, and a 90-degree sweep is
		// drawn from that angle.
		float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
		canvas.drawArc(mArcRect, start, 90, false, mArcPaint);
		// Schedules the next frame; the loop stops once the state leaves progress or a morph
		// starts, since onDraw then returns early.
		postInvalidateDelayed(16);
	}
}

/*
 * The constructor creates six ring views plus one more for taps. Each is 64 dp square, centred and
 * hidden. It builds one AnimatorSet in which every ring grows from 1x to 6x and fades from opaque
 * to clear over 3 seconds, repeating forever. animationRunning stops start and stop from running
 * twice. The tap ring is not in rippleViews, so stopping does not hide it.
 */
package com.telrivo.uc;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.telrivo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout that draws filled rings spreading out from its centre behind its children.
 * startRippleAnimation repeats them until stopRippleAnimation; onclickAnimation sends one
 * extra ring out at once.
 */
public class RippleBackground extends RelativeLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** How far each ring is drawn inside its view's edge. */
	private float inset;
	private float radius;
	private int duration;
	private float scale;
	private final List<View> rippleViews = new ArrayList<View>();
	private AnimatorSet animatorSet;
	private View clickRipple;
	private boolean animationRunning;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.ripple_color));
		inset = 2 * getResources().getDisplayMetrics().density;
		radius = 32 * getResources().getDisplayMetrics().density;
		duration = 3000;
		int amount = 6;
		scale = 6f;

		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		List<Animator> animators = new ArrayList<Animator>();
		// The delay is 3000 / 6 = 500 ms, so ring i starts at i × 500 ms and the rings are spread
		// evenly through one cycle.
		int delay = duration / Math.max(amount, 1);
		for (int i = 0; i < amount; i++) {
			View ripple = addRipple();
			rippleViews.add(ripple);
			// The scaleX, scaleY and alpha animators share the same delay and duration, so each
			// ring grows and fades in step.
			animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleX", 1f, scale), i * delay));
			animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleY", 1f, scale), i * delay));
			animators.add(repeating(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), i * delay));
		}
		animatorSet.playTogether(animators);
		clickRipple = addRipple();
	}

	private ObjectAnimator repeating(ObjectAnimator animator, int delay) {
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setStartDelay(delay);
		animator.setDuration(duration);
		return animator;
	}

	/** A ring view centred in this layout, behind the children added from XML. */
	private View addRipple() {
		View ripple = new View(getContext()) {
			@Override
			protected void onDraw(Canvas canvas) {
				float r = Math.min(getWidth(), getHeight()) / 2f;
				// The centre (r, r) is the middle of the square ring view; the scale animators
				// enlarge this circle together with its view.
				canvas.drawCircle(r, r, r - inset, paint);
			}
		};
		LayoutParams params = new LayoutParams((int) (2 * radius), (int) (2 * radius));
		params.addRule(CENTER_IN_PARENT, TRUE);
		// Rings stay hidden until started, so no still circle shows behind the children.
		ripple.setVisibility(INVISIBLE);
		addView(ripple, 0, params);
		return ripple;
	}

	public void startRippleAnimation() {
		if (!animationRunning) {
			for (View ripple : rippleViews) {
				ripple.setVisibility(VISIBLE);
			}
			animatorSet.start();
			animationRunning = true;
		}
	}

	public void stopRippleAnimation() {
		if (animationRunning) {
			// The set is ended before the rings are hidden, and the animation can then be started
			// again from the beginning.
			animatorSet.end();
			for (View ripple : rippleViews) {
				ripple.setVisibility(INVISIBLE);
			}
			animationRunning = false;
		}
	}

	public boolean isRippleAnimationRunning() {
		return animationRunning;
	}

	/** One ring that spreads from the centre and fades, as feedback for a tap. */
	public void onclickAnimation() {
		clickRipple.setVisibility(VISIBLE);
		// A fresh AnimatorSet is made for each tap. It runs once, without repeating, for 3000 / 3
		// = 1000 ms.
		AnimatorSet pulse = new AnimatorSet();
		pulse.playTogether(ObjectAnimator.ofFloat(clickRipple, "scaleX", 1f, scale),
				ObjectAnimator.ofFloat(clickRipple, "scaleY", 1f, scale),
				ObjectAnimator.ofFloat(clickRipple, "alpha", 1f, 0f));
		pulse.setDuration(duration / 3);
		pulse.start();
	}
}

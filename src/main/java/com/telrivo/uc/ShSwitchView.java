/*
 * Holds one boolean and draws from it: both the track colour and the side the knob sits on follow
 * it. setClickable in the constructor lets taps reach performClick. performClick flips the state,
 * tells the listener and then runs the normal click handling.
 */
package com.telrivo.uc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrivo.R;
import com.telrivo.util.DensityUtils;

/**
 * On/off switch: a rounded track, filled with tintColor when on, and a round knob at the
 * matching end. A tap flips it and tells the listener; setOn changes it silently.
 */
public class ShSwitchView extends View {

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int tintColor, offColor, knobColor;
	private boolean on;
	private OnSwitchStateChangeListener listener;

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tintColor = getResources().getColor(R.color.switch_on);
		offColor = getResources().getColor(R.color.switch_off);
		knobColor = getResources().getColor(R.color.switch_knob);
		setClickable(true);
	}

	public void setOn(boolean on) {
		this.on = on;
		invalidate();
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// setOn runs first, so the listener receives the new state and a redraw has already been
		// requested.
		setOn(!on);
		if (listener != null) {
			listener.onSwitchStateChange(on);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size of 52 x 32 dp is used unless the parent's spec requires something else.
		setMeasuredDimension(resolveSize(DensityUtils.dip2px(getContext(), 52), widthMeasureSpec),
				resolveSize(DensityUtils.dip2px(getContext(), 32), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF track = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// A corner radius of half the height makes both ends of the track fully round.
		float r = track.height() / 2;
		paint.setColor(on ? tintColor : offColor);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(knobColor);
		// The knob radius is 7/8 of the track's half-height. For example, a 64 px track gives r =
		// 32 and a knob radius of 28.
		float inset = r / 8;
		// The knob's centre lies r inside the chosen end, so it shares a centre with that end's
		// rounded cap.
		float cx = on ? track.right - r : track.left + r;
		canvas.drawCircle(cx, track.centerY(), r - inset, paint);
	}
}

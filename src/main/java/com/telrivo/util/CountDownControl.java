/*
 * Runs a countdown on a verification-code button. The constructor disables clicks, each tick shows
 * the remaining seconds on a gray background, and finishing or stopControl restores the label,
 * background and clickability. The constructor does not start the timer; callers must call
 * start(). The constants give 120 seconds with one tick per second.
 */
package com.telrivo.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.telrivo.R;

public class CountDownControl extends CountDownTimer {

	Button btn;
	public final static long MillisInFuture = 120000, CountDownInterval = 1000;

	public CountDownControl(long millisInFuture, long countDownInterval,
			Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		btn.setClickable(false);
	}

	@Override
	public void onFinish() {
		btn.setText("获取验证码");
		btn.setBackgroundResource(R.drawable.shape_baseread_selector);
		btn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds are floored, so 119500 ms shows as "(119)".
		btn.setText("(" + millisUntilFinished / 1000 + ")重新获取");
		btn.setBackgroundResource(R.drawable.shape_gray_selector);
	}

	/**
	 * 停止倒计时并恢复按钮
	 * 
	 */
	public void stopControl() {
		btn.setText("获取验证码");
		btn.setBackgroundResource(R.drawable.shape_baseread_selector);
		btn.setClickable(true);
		// Cancelling stops any further onTick or onFinish callbacks from changing the restored
		// button.
		this.cancel();
	}
}

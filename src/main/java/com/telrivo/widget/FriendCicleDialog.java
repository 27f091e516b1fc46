/*
 * Bottom action sheet for a post in the friend feed, offering report, details and cancel.
 * onCreate, run on first show, inflates the layout, wires all three entries to onClick and
 * stretches the window across the bottom of the screen. Report and details forward to the
 * FriendCicleClickListener when one is set. Only cancel, or a touch the dialog itself receives,
 * closes it.
 */
package com.telrivo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrivo.R;

public class FriendCicleDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button cancel;// 取消
	private LinearLayout report;// 举报
	private LinearLayout info_list;// 详情
	private Button delFriend;
	private Button blackFriend;

    public FriendCicleDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
	}
	/**
	 * Read at click time, so it can be set before or after show; null makes report and details
	 * ignore taps.
	 */
	private FriendCicleClickListener onFriendOperatorClickListener;
	public FriendCicleClickListener getOnFriendOperatorClickListener() {
		return onFriendOperatorClickListener;
	}

	public void setOnFriendOperatorClickListener(
			FriendCicleClickListener onFriendOperatorClickListener) {
		this.onFriendOperatorClickListener = onFriendOperatorClickListener;
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_friendcicle);
		cancel = (Button) findViewById(R.id.cancel);
		report = (LinearLayout) findViewById(R.id.report);
        info_list=(LinearLayout)findViewById(R.id.info_list);
		cancel.setOnClickListener(this);
		report.setOnClickListener(this);
        info_list.setOnClickListener(this);

		Display disp = this.getWindow().getWindowManager().getDefaultDisplay();

		// Full display width with bottom gravity; y of 30 lifts the sheet 30 pixels above the
		// bottom edge.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.y = 30;
		lp.width = disp.getWidth();
		lp.gravity = Gravity.BOTTOM;

		getWindow().setAttributes(lp);

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			this.dismiss();
			break;
		case R.id.report:
			if (onFriendOperatorClickListener != null) {
				onFriendOperatorClickListener.onReportFriendListener();
			}
			break;
		case R.id.info_list:
			if (onFriendOperatorClickListener != null) {
				onFriendOperatorClickListener.onInfoFriendListener();
			}
			break;
		}
	}

	/**
	 * Called for touches no child view consumed, including taps outside the window, which dismiss
	 * the sheet.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.dismiss();
		return false;
	}

    public interface FriendCicleClickListener{
        public void onReportFriendListener();
        public void onInfoFriendListener();
    }
}

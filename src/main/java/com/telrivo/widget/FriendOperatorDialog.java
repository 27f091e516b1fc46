/*
 * Bottom action sheet for a friend with just report and cancel entries. onCreate inflates the
 * layout on first show, sends both entries to onClick and sizes the window to the full display
 * width at the bottom. Report forwards to the FriendOperatorClickListener if one is set and leaves
 * the sheet open. Cancel, and touches that reach the dialog itself, dismiss it.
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
import android.widget.TextView;

import com.telrivo.R;

public class FriendOperatorDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button cancel;// 取消
	private TextView report;// 举报
	private Button delFriend;
	private Button blackFriend;

	public FriendOperatorDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
	}
	/**
	 * Checked for null at click time, so the sheet works without a listener and may get one after
	 * show.
	 */
	private FriendOperatorClickListener onFriendOperatorClickListener;
	public FriendOperatorClickListener getOnFriendOperatorClickListener() {
		return onFriendOperatorClickListener;
	}

	public void setOnFriendOperatorClickListener(
			FriendOperatorClickListener onFriendOperatorClickListener) {
		this.onFriendOperatorClickListener = onFriendOperatorClickListener;
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gz_friendoperator);
		cancel = (Button) findViewById(R.id.cancel);
		report = (TextView) findViewById(R.id.report);
		cancel.setOnClickListener(this);
		report.setOnClickListener(this);

		Display disp = this.getWindow().getWindowManager().getDefaultDisplay();

		// Reuses the window's current attributes, so only position, width and gravity change.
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
		}
	}

	/**
	 * Returning false after dismissing leaves the touch unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.dismiss();
		return false;
	}

	public interface FriendOperatorClickListener{
		public void onReportFriendListener();
	}
}

/*
 * Shows a bottom-anchored dialog offering photo, Youku video and cancel actions. onCreate inflates
 * the layout, wires all three buttons to this dialog's onClick, and pins the window to the bottom
 * at full display width. Photo and video taps are forwarded to the registered
 * TopicLaunchOperatorClickListener before the dialog closes.
 */
package com.telrivo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.telrivo.R;

public class TopicLaunchOperatorDialog extends Dialog implements
		View.OnClickListener {

	private TopicLaunchOperatorClickListener onTopicLaunchOperatorClickListener;

	private Button photo;
	private Button youku_video;
	private Button cancel;

	public TopicLaunchOperatorClickListener getOnTopicLaunchOperatorClickListener() {
		return onTopicLaunchOperatorClickListener;
	}

	public void setOnTopicLaunchOperatorClickListener(
			TopicLaunchOperatorClickListener onTopicLaunchOperatorClickListener) {
		this.onTopicLaunchOperatorClickListener = onTopicLaunchOperatorClickListener;
	}

	public interface TopicLaunchOperatorClickListener {
		void onPhoto();

		void onYouKu();
	}

	public TopicLaunchOperatorDialog(Context context) {
		// The MyDialogStyleBottom style is applied before onCreate adjusts the window position.
		super(context, R.style.MyDialogStyleBottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gz_topiclaunchoperator);
		// The buttons exist only after setContentView, so these lookups must follow it.
		youku_video = (Button) findViewById(R.id.youku_video);
		photo = (Button) findViewById(R.id.photo);
		cancel = (Button) findViewById(R.id.cancel);
		youku_video.setOnClickListener(this);
		photo.setOnClickListener(this);
		cancel.setOnClickListener(this);

		Display d = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// 距离底部的高度,单位像素
		p.y = 30;
		p.width = d.getWidth(); // 宽度与屏幕同宽
		p.gravity = Gravity.BOTTOM;
		// The modified attributes take effect only once they are written back to the window.
		getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.youku_video:
			// When no listener is registered, the photo and video buttons do nothing and the
			// dialog stays open.
			if (onTopicLaunchOperatorClickListener != null) {
				onTopicLaunchOperatorClickListener.onYouKu();
				dismiss();
			}
			break;

		case R.id.photo:
			if (onTopicLaunchOperatorClickListener != null) {
				onTopicLaunchOperatorClickListener.onPhoto();
				dismiss();
			}
			break;
		case R.id.cancel:
			// Cancel closes the dialog whether or not a listener is set.
			dismiss();
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the dialog itself rather than a button closes it, for example a
		// tap outside the button area.
		dismiss();
		return false;
	}
}

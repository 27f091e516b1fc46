/*
 * Bottom-anchored action sheet for a chat contact, offering view profile, hide posts, unlike,
 * report and cancel. The constructor stores the contact name, an assistant flag and a shield
 * value. onCreate, run on first show, uses them to hide buttons and build the labels, then routes
 * every button click through onClick. Apart from cancel, clicks only forward to the
 * StrangeOperatorClickListener if one is set and leave dismissing to it; touches that reach the
 * dialog itself close it.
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

import com.telrivo.R;

public class ChatOperatorDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button cancel;// 取消
	private Button report;// 举报
	private Button personinfo;// 个人资料
	private Button hedme;// 阻止他看我的动态
	private Button dislike;// 取消喜欢他
	private String name = "";
	private String shield = "";
	/**
	 * When true, the hide, unlike and report buttons are hidden, so only profile and cancel
	 * remain.
	 */
	private boolean iszhushou;

	public ChatOperatorDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
	}

	/**
	 * name and shield only shape the button labels; a null or empty name keeps the layout's
	 * default texts.
	 */
	public ChatOperatorDialog(Context context, String name, boolean iszhushou,String shield) {
		super(context, R.style.MyDialogStyleBottom);
		this.name = name;
		this.iszhushou = iszhushou;
		this.shield=shield;
	}

	/**
	 * Read at click time, so it may be set before or after show; null makes the four action
	 * buttons do nothing.
	 */
	private StrangeOperatorClickListener onStrangeOperatorClickListener;

	public StrangeOperatorClickListener getOnStrangeOperatorClickListener() {
		return onStrangeOperatorClickListener;
	}

	public void setOnStrangeOperatorClickListener(
			StrangeOperatorClickListener onStrangeOperatorClickListener) {
		this.onStrangeOperatorClickListener = onStrangeOperatorClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chatoperator);

		cancel = (Button) findViewById(R.id.cancel);
		report = (Button) findViewById(R.id.report);
		personinfo = (Button) findViewById(R.id.personinfo);
		hedme = (Button) findViewById(R.id.hedme);
		dislike = (Button) findViewById(R.id.dislike);

		if (iszhushou) {
			hedme.setVisibility(View.GONE);
			dislike.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		} else {
			hedme.setVisibility(View.VISIBLE);
			dislike.setVisibility(View.VISIBLE);
			report.setVisibility(View.VISIBLE);
		}

		if (name != null && !"".equals(name)) {
			personinfo.setText("查看" + name + "的个人资料");
			// A shield of "1" labels the button as undoing the hide; any other value, including
			// null, labels it as hiding.
			if("1".equals(shield)){
				hedme.setText("取消对"+name+"隐藏动态");
			}else{
				hedme.setText("对" + name + "隐藏动态");
				}

			dislike.setText("取消喜欢" + name);
			report.setText("举报" + name);
		}
		personinfo.setOnClickListener(this);
		hedme.setOnClickListener(this);
		dislike.setOnClickListener(this);
		cancel.setOnClickListener(this);
		report.setOnClickListener(this);

		// Full display width and bottom gravity; y of 30 then lifts the sheet 30 pixels above the
		// screen's bottom edge.
		Display disp = this.getWindow().getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();

		lp.y = 30;
		lp.width = disp.getWidth();
		lp.gravity = Gravity.BOTTOM;

		getWindow().setAttributes(lp);

	}

	@Override
	public void onClick(View view) {
		// Only cancel dismisses here; the other actions leave the dialog open unless the listener
		// closes it.
		switch (view.getId()) {
		case R.id.cancel:
			this.dismiss();
			break;
		case R.id.dislike:
			if (onStrangeOperatorClickListener != null) {
				onStrangeOperatorClickListener.onDislkeFriendListener();
			}
			break;
		case R.id.personinfo:
			if (onStrangeOperatorClickListener != null) {
				onStrangeOperatorClickListener.onPersonFriendListener();
			}
			break;
		case R.id.hedme:
			if (onStrangeOperatorClickListener != null) {
				onStrangeOperatorClickListener.onHidmeFriendListener();
			}
			break;
		case R.id.report:
			if (onStrangeOperatorClickListener != null) {
				onStrangeOperatorClickListener.onReportFriendListener();
			}
			break;
		}
	}

	/**
	 * Dialog calls this for touches no inner view consumed, such as taps outside the window, so
	 * those close the sheet.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.dismiss();
		return false;
	}

	public interface StrangeOperatorClickListener {
		public void onPersonFriendListener();

		public void onHidmeFriendListener();

		public void onDislkeFriendListener();

		public void onReportFriendListener();

	}

}

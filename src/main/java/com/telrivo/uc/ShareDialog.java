/*
 * A full-width share panel pinned to the screen bottom, showing a grid of targets from
 * ShareAdapter and a cancel button. Tapping a cell closes the dialog and maps the cell's position
 * to one of the share-type constants, which is passed to the OnShareClickListener. A listener must
 * be set before any cell is tapped, and setWebViewShare must be called before the dialog is first
 * created.
 */
package com.telrivo.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.telrivo.R;
import com.telrivo.adapter.ShareAdapter;

/**
 * 分享弹出框
 */
public class ShareDialog extends Dialog implements OnItemClickListener {

	private OnShareClickListener onShareClickListener;
	private GridView shareGridView;
	private Button cancelBtn;
	/**
	 * These values are not in grid order, and onItemClick only ever emits six of them.
	 */
	public static final int SHAREWXCIRCLE = 1;
	public static final int SHAREWX = 2;
	public static final int SHARESINA = 3;
	public static final int SHAREQZONE = 4;
	public static final int SHAREQQ = 5;
	public static final int DELETETOPIC = 6;
	public static final int COPYLINK = 7;
	public static final int REPORT = 8;
	public static final int BACKHOME = 9;
	public static final int EMAIL = 17;
	public static final int MESSAGE = 16;
	public boolean isMyPost;

	/**
	 * Read only in onCreate, so changing it after the dialog has been created does not change the
	 * layout.
	 */
	public boolean isWebViewShare = false;

	public ShareDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public OnShareClickListener getOnShareClickListener() {
		return onShareClickListener;
	}

	public void setOnShareClickListener(
			OnShareClickListener onShareClickListener) {
		this.onShareClickListener = onShareClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gz_share);
		final Display disp = getWindow().getWindowManager().getDefaultDisplay();
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// With y at 0 and bottom gravity, the window sits flush with the bottom edge and spans the
		// whole display width.
		lp.y = 0;
		lp.width = disp.getWidth();
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		shareGridView = (GridView) findViewById(R.id.share_gridview);
		shareGridView.setAdapter(new ShareAdapter(getContext()));
		shareGridView.setOnItemClickListener(this);
		cancelBtn = (Button) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		if(isWebViewShare){
			// INVISIBLE hides the divider but keeps its space in the layout, unlike GONE.
			findViewById(R.id.line2).setVisibility(View.INVISIBLE);			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view in the dialog consumes closes it, and false reports the event as
		// unhandled.
		dismiss();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is dismissed before the callback runs, and a position outside 0 to 5 only
		// closes it.
		dismiss();
		switch (position) {
		case 0:
			// Position 0 sends SHAREWX (2) and position 1 sends SHAREWXCIRCLE (1), so the constant
			// values do not follow cell order.
			onShareClickListener.onShareClick(SHAREWX);
			break;
		case 1:
			onShareClickListener.onShareClick(SHAREWXCIRCLE);
			break;
		case 2:
			onShareClickListener.onShareClick(SHAREQZONE);
			break;
		case 3:
			onShareClickListener.onShareClick(SHARESINA);
			break;
		case 4:
			onShareClickListener.onShareClick(EMAIL);
			break;
		case 5:
			onShareClickListener.onShareClick(MESSAGE);
			break;
		}

	}

	/**
	 * Receives one of the share-type constants declared above.
	 */
	public interface OnShareClickListener {
		public void onShareClick(int shareType);
	}

	public void setMyPost(boolean isMyPost) {
		this.isMyPost = isMyPost;
	}
	public void setWebViewShare(boolean isWebViewShare){
		this.isWebViewShare = isWebViewShare;
	}
}

/*
 * Builds a full-width dialog from an inflated layout with a body text, an OK button and a cancel
 * button with a divider. Callers get an instance through create, then attach callbacks and set
 * texts. The boolean passed to create decides whether the cancel button and its divider are shown.
 */
package com.telrivo.uc;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.R;

public class RegisterDialog extends Dialog {
	private TextView tvCancle, tvOk;
	private ImageView line;
	private RegisterDialog instance;
	private Dialog dialog;
	private TextView content;
	private Context context;
	private SubmitClickListener onSubmitClickListener;

	public interface SubmitClickListener {
		public void submitClick();
	}

	public interface CancelClickListener {
		public void cancelClick();
	}

	/**
	 * The only way to build one, because the constructor is private; each call returns a new
	 * dialog.
	 */
	public static RegisterDialog create(Context context, boolean hasCancle) {
		RegisterDialog instance = new RegisterDialog(context, hasCancle);
		return instance;
	}

	private RegisterDialog(Context context, boolean hasCancle) {
		super(context, R.style.MyAlertDialog);
		init(context, hasCancle);
	}

	private void init(Context context, boolean hasCancle) {
		this.context = context;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Sets the window width to the display width in pixels, so on a 1080px-wide screen the
		// dialog is 1080px wide.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_register_dialog, null);
		setContentView(contentView, lp);
		line = (ImageView) contentView.findViewById(R.id.line);
		tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
		tvCancle = (TextView) contentView.findViewById(R.id.tv_cancel);
		content = (TextView) contentView.findViewById(R.id.tv_content);
		// False sets the cancel button and the divider to GONE, leaving only the OK button in the
		// layout.
		if (hasCancle) {
			tvCancle.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			tvCancle.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call replaces the earlier handler on tvOk. A null callback leaves the button clickable,
	 * but a click does nothing.
	 */
	public void setSubmitListener(final SubmitClickListener onSubmitClickListener) {
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSubmitClickListener != null)
					onSubmitClickListener.submitClick();
			}
		});
	}

	/**
	 * Same pattern for the cancel button; it has no effect on what the user sees while the button
	 * is GONE.
	 */
	public void setCancelListener(
			final CancelClickListener onCancelClickListener) {
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCancelClickListener != null)
					onCancelClickListener.cancelClick();
			}
		});
	}

	/**
	 * Resolves the resource through the saved context and passes the text to Dialog's CharSequence
	 * setTitle.
	 */
	@Override
	public void setTitle(int res) {
		setTitle(context.getResources().getString(res));
	}


	/**
	 * Delegates to the String overload after resolving the resource through the saved context.
	 */
	public void setContent(int res) {
		setContent(context.getResources().getString(res));
	}

	/**
	 * Unlike the report dialog, this only sets the text; the body view keeps the visibility the
	 * layout gives it.
	 */
	public void setContent(String content) {
		this.content.setText(content);
	}

	public void setSubmittext(String content) {
		this.tvOk.setText(content);
	}

	/**
	 * Lets callers restyle or relabel the OK button directly.
	 */
	public TextView getTvOk() {
		return tvOk;
	}
}

/*
 * Confirmation popup with a title, a message, an OK button and an optional cancel button, created
 * through the static create factory. The layout is inflated and wired in the constructor, so
 * titles, texts and listeners may be set before show(). Clicks only call the registered callbacks;
 * the dialog does not dismiss itself, so callers close it from their callbacks.
 */
package com.telrivo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.R;

public class DeleteDialog extends Dialog {
	private TextView tvOk;
	private TextView tvCancle;
	private TextView title;
	private TextView content;
	private Dialog dialog;
	private Context context;
	private DeleteDialog instance;


	public static DeleteDialog create(Context context, boolean hasCancle) {
		DeleteDialog instance = new DeleteDialog(context, hasCancle);
		return instance;
	}

	private DeleteDialog(Context context, boolean hasCancle) {
		super(context, R.style.MyAlertDialog);
		init(context, hasCancle);
	}

	private ImageView line;
	private void init(Context context, boolean hasCancle) {
		this.context = context;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_delete_dialog, null);
		setContentView(contentView, lp);
		line= (ImageView) contentView.findViewById(R.id.line);
		tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
		tvCancle = (TextView) contentView.findViewById(R.id.tv_cancel);
		title = (TextView) contentView.findViewById(R.id.tv_title);
		content = (TextView) contentView.findViewById(R.id.tv_content);
		// hasCancle false hides both the cancel button and the divider image beside it, leaving OK
		// alone.
		if (hasCancle) {
			tvCancle.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			tvCancle.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces any earlier OK handler; a null callback leaves the button doing nothing on click.
	 */
	public void setSubmitListener(
			final SubmitClickListener onSubmitClickListener) {
		tvOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (onSubmitClickListener != null) {
					onSubmitClickListener.submitClick();
				}
			}
		});
	}

	public void setCancelListener(
			final CancelClickListener onCancelClickListener) {
		tvCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (onCancelClickListener != null) {
					onCancelClickListener.cancelClick();
				}
			}
		});
	}

	/**
	 * Because a String overload exists below, the resolved text goes to the layout's title view
	 * rather than the window title.
	 */
	@Override
	public void setTitle(int res) {
		setTitle(context.getResources().getString(res));
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setContent(int res) {
		setContent(context.getResources().getString(res));
	}

	public void setContent(String content) {
		this.content.setText(content);
	}

	public void setSubmittext(String content) {
		tvOk.setText(content);
	}

	public interface SubmitClickListener {
		public void submitClick();
	}

	public interface CancelClickListener {
		public void cancelClick();
	}

	/**
	 * Exposes the OK view so callers can change more of it than setSubmittext allows.
	 */
	public TextView getTvOk() {
		return tvOk;
	}

}

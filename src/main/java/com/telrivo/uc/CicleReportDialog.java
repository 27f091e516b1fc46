/*
 * Builds a dialog from an inflated layout that has a body text, a confirm button with a divider,
 * and a second button. Callers get an instance through create, then attach click callbacks and set
 * texts. The boolean passed to create decides whether the confirm button and its divider are shown
 * or removed from the layout.
 */
package com.telrivo.uc;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrivo.R;

public class CicleReportDialog extends Dialog {
	private TextView delete, tvOk;
	private View line;
	private CicleReportDialog instance;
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
	public static CicleReportDialog create(Context context, boolean hasCancle) {
		CicleReportDialog instance = new CicleReportDialog(context, hasCancle);
		return instance;
	}

	private CicleReportDialog(Context context, boolean hasCancle) {
		super(context, R.style.dialog);
		init(context, hasCancle);
	}

	private void init(Context context, boolean hasCancle) {
		this.context = context;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.ciclereport_menu, null);
		setContentView(contentView, lp);
		line = contentView.findViewById(R.id.line);
		tvOk = (TextView) contentView.findViewById(R.id.copy);
		delete = (TextView) contentView.findViewById(R.id.delete);
		content = (TextView) contentView.findViewById(R.id.content);
		// True shows tvOk and the divider. False sets them to GONE, so they take no space and the
		// remaining button stands alone.
		if (hasCancle) {
			tvOk.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			tvOk.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call replaces the earlier click handler on tvOk. A null callback leaves the button
	 * clickable, but a click does nothing.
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
	 * Wires the button with the delete id; as with the submit setter, a null callback makes clicks
	 * do nothing.
	 */
	public void setCancelListener(
			final CancelClickListener onCancelClickListener) {
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCancelClickListener != null)
					onCancelClickListener.cancelClick();
			}
		});
	}

	/**
	 * Resolves the resource through the context saved in init and hands the text to Dialog's
	 * CharSequence setTitle.
	 */
	@Override
	public void setTitle(int res) {
		setTitle(context.getResources().getString(res));
	}


	/**
	 * Delegates to the String overload, so a resource id also makes the body visible.
	 */
	public void setContent(int res) {
		setContent(context.getResources().getString(res));
	}

	/** Shows the body text ahead of the buttons; the layout keeps it hidden until then. */
	public void setContent(String content) {
		this.content.setText(content);
		this.content.setVisibility(View.VISIBLE);
	}

	public void setSubmittext(String content) {
		this.tvOk.setText(content);
	}

	/**
	 * Lets callers restyle or relabel the confirm button directly.
	 */
	public TextView getTvOk() {
		return tvOk;
	}
}

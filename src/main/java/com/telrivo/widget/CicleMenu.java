/*
 * Small popup menu with copy and delete entries. It is built entirely in its constructor, so the
 * listener setters can be called before show(). Instances come only from the static create
 * factory. Each setter wraps the given callback in a view click handler, and neither entry closes
 * the menu by itself.
 */
package com.telrivo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrivo.R;

public class CicleMenu extends Dialog {
	private Context context;
	private TextView copy;
	private TextView delete;
	private CicleMenu instance;

	public static CicleMenu create(Context context, boolean hasCancle) {
		CicleMenu instance = new CicleMenu(context, hasCancle);
		return instance;
	}

	private CicleMenu(Context context, boolean hasCancle) {
		super(context, R.style.MyAlertDialog);
		init(context, hasCancle);
	}

	private void init(Context context, boolean hasCancle) {
		this.context = context;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Full screen width in pixels, taken from the display metrics when the menu is built.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.cicle_menu, null);
		setContentView(contentView, lp);
		copy = (TextView) contentView.findViewById(R.id.copy);
		delete = (TextView) contentView.findViewById(R.id.delete);
	}

	/**
	 * A null callback still installs a handler, which then does nothing on click.
	 */
	public void setCopyClickListener(
			final CopyClickListener onSubmitClickListener) {
		copy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (onSubmitClickListener != null) {
					onSubmitClickListener.copyClick();
				}
			}
		});
	}

	public void setDeleteClickListener(
			final DeleteClickListener onCancelClickListener) {
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (onCancelClickListener != null) {
					onCancelClickListener.deleteClick();
				}
			}
		});
	}

	/**
	 * Resolves the string resource and passes it to Dialog's own window title, since this class
	 * has no text view for a title.
	 */
	@Override
	public void setTitle(int res) {
		setTitle(context.getResources().getString(res));
	}

	public interface CopyClickListener {
		public void copyClick();
	}

	public interface DeleteClickListener {
		public void deleteClick();
	}

}

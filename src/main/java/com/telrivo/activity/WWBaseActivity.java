/*
 * Base screen for the app's activities. Each screen adds itself to ActivityManager when created
 * and removes itself when destroyed. On every resume it checks the application's conflict flag
 * and, if set, opens GZMultiAccountActivity. It also offers one reusable progress dialog, short
 * toasts and the chat-server login.
 */
package com.telrivo.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.telrivo.WangApplicaiton;
import com.telrivo.util.ActivityManager;

/**
 * Base of the app's screens: a progress dialog, toasts, and the list of live screens kept in
 * ActivityManager.
 */
public class WWBaseActivity extends FragmentActivity implements DialogInterface.OnCancelListener {
	/**
	 * Created on the first showDialog call and reused after that, so a screen never shows more
	 * than one progress dialog.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GZMultiAccountActivity is left out so that its own resume does not start another copy of
		// itself while the flag is still set.
		if (WangApplicaiton.getInstance() != null && WangApplicaiton.getInstance().conflict
				&& !(this instanceof GZMultiAccountActivity)) {
			startActivity(new Intent(this, GZMultiAccountActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed while the window still exists, so a dialog left showing does not
		// outlive its screen.
		dismissDialog();
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void showDialog(String message, boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Cancelling the dialog calls onCancel below, which does nothing here; a subclass
			// overrides it to react.
			progressDialog.setOnCancelListener(this);
		}
		progressDialog.setMessage(message);
		// Set on every call, so each showDialog decides again whether the back key may close the
		// dialog.
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void dismissDialog() {
		// Safe to call when no dialog was ever made or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** Logs in to the chat server as imid; the callback reports the outcome. */
	public void easemobLogin(String imid, String pwd, EMCallBack callBack) {
		EMChatManager.getInstance().login(imid, pwd, callBack);
	}

	/**
	 * Empty by default; only subclasses that pass cancelable true need to override it.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}

/*
 * Forwards the LOGINACTION broadcast to one optional OnGzLoginListener by calling onLogin. Other
 * actions, and broadcasts that arrive while no listener is set, are ignored.
 */
package com.telrivo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GzLoginReceive extends BroadcastReceiver {
	/**
	 * Senders must use exactly this action string for onReceive to react.
	 */
	public static final String LOGINACTION = "com.guzhichat.guzhi.login";
	/**
	 * Public, so it can be assigned directly as well as through the setter.
	 */
	public OnGzLoginListener onGzLoginListener;

	public OnGzLoginListener getOnGzLoginListener() {
		return onGzLoginListener;
	}

	public void setOnGzLoginListener(OnGzLoginListener onGzLoginListener) {
		this.onGzLoginListener = onGzLoginListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(LOGINACTION)) {
			if (onGzLoginListener != null) {
				onGzLoginListener.onLogin();
			}
		}

	}

	public interface OnGzLoginListener {
		void onLogin();
	}

}

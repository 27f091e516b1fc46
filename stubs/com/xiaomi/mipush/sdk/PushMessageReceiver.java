// Stand-in for the Xiaomi push SDK: a BroadcastReceiver that turns a delivered push message into
// onReceiveMessage and a command result into onCommandResult. Declare the subclass in the manifest
// with an intent-filter for ACTION (or register it) to receive what MiPushClient sends.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String EXTRA_MESSAGE = "mipush_message";
	public static final String EXTRA_COMMAND = "mipush_command";

	@Override
	public void onReceive(Context context, Intent intent) {
		Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
		if (message instanceof MiPushMessage) {
			onReceiveMessage(context, (MiPushMessage) message);
		}
		Serializable command = intent.getSerializableExtra(EXTRA_COMMAND);
		if (command instanceof MiPushCommandMessage) {
			onCommandResult(context, (MiPushCommandMessage) command);
		}
	}

	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}
}

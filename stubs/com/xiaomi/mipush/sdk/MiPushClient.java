// Stand-in for the Xiaomi push SDK: registration kept in memory. Each register and set-alias is
// answered with a command result, and deliverMessage hands a push message to the app, both as a
// broadcast on PushMessageReceiver.ACTION to this app's package. A call from another Application
// (a new process; under Robolectric, a new test) starts the state afresh.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
	public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
	public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";

	private static Context app;
	private static String regId;

	public static synchronized void registerPush(Context context, String appId, String appKey) {
		forApp(context);
		if (regId == null) {
			// appId and appKey go unused here; the SDK sends them to Xiaomi's servers, which issue
			// the regId.
			regId = UUID.randomUUID().toString();
		}
		sendCommandResult(context, "register", regId);
	}

	public static synchronized void unregisterPush(Context context) {
		forApp(context);
		regId = null;
	}

	/** An empty alias is ignored. */
	public static synchronized void setAlias(Context context, String alias, String category) {
		forApp(context);
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		sendCommandResult(context, "set-alias", alias);
	}

	/** Delivers a push message to the app as the push service would. */
	public static void deliverMessage(Context context, MiPushMessage message) {
		send(context, new Intent(PushMessageReceiver.ACTION).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
	}

	private static void forApp(Context context) {
		Context application = context.getApplicationContext();
		if (application != app) {
			app = application;
			regId = null;
		}
	}

	private static void sendCommandResult(Context context, String command, String argument) {
		MiPushCommandMessage result = new MiPushCommandMessage(command, Collections.singletonList(argument), 0, null);
		send(context, new Intent(PushMessageReceiver.ACTION).putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
	}

	private static void send(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}

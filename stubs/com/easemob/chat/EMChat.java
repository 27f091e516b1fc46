// Stand-in for the Easemob chat SDK: the SDK entry point; keeps the app context (its flags are ignored).
// init from another Application (a new process; under Robolectric, a new test) starts the chat
// state afresh.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
	}

	public void setAutoLogin(boolean autoLogin) {
	}

	public void init(Context context) {
		Context app = context.getApplicationContext();
		if (app != this.context) {
			this.context = app;
			EMChatManager.getInstance().reset();
		}
	}

	public void setAppInited() {
	}
}

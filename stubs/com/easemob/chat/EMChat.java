// Stand-in for the Easemob chat SDK: the SDK entry point; keeps its flags and the app context.
// init from another Application (a new process; under Robolectric, a new test) starts the chat
// state afresh.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private boolean debugMode;
	private boolean autoLogin = true;
	private boolean appInited;
	private Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void init(Context context) {
		Context app = context.getApplicationContext();
		if (app != this.context) {
			this.context = app;
			EMChatManager.getInstance().reset();
		}
	}

	public void setAppInited() {
		appInited = true;
	}
}

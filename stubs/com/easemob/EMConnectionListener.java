// Stand-in for the Easemob chat SDK: told when the chat connection comes up or goes down.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	/** error -1014 means the account logged in on another device. */
	void onDisconnected(int error);
}

// Stand-in for the Xiaomi push SDK: a push message, its content and its extra key/value pairs.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
	/**
	 * Stays null, as nothing here sets it, unlike the SDK class, which has setContent.
	 */
	private String content;
	private HashMap<String, String> extra;

	public String getContent() {
		return content;
	}

	/** null when the message carries no extras. */
	public Map<String, String> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, String> extra) {
		this.extra = extra == null ? null : new HashMap<String, String>(extra);
	}

	@Override
	public String toString() {
		return "MiPushMessage{content=" + content + ", extra=" + extra + "}";
	}
}

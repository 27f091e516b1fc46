// Stand-in for the Easemob chat SDK: the messages exchanged with one user, in memory, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}

	EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}
}

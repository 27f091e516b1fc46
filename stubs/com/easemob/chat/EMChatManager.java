// Stand-in for the Easemob chat SDK: the chat service, in memory. Login and logout succeed for any
// account, on the calling thread; connection listeners hear onConnected once when a login brings the
// connection up, never again while it stays up. Conversations are kept per logged-in account.
// receiveMessage delivers an incoming message as the server would: as an ordered broadcast.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final String NEW_MESSAGE_ACTION = "com.easemob.chat.NEW_MESSAGE";
	private static final String CMD_MESSAGE_ACTION = "com.easemob.chat.CMD_MESSAGE";

	private final EMChatOptions chatOptions = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	/** account -> (user name -> conversation) */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private String currentUser;
	private boolean connected;

	public static EMChatManager getInstance() {
		return instance;
	}

	synchronized void reset() {
		connectionListeners.clear();
		conversations.clear();
		currentUser = null;
		connected = false;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE_ACTION;
	}

	public String getCmdMessageBroadcastAction() {
		return CMD_MESSAGE_ACTION;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void login(String username, String password, EMCallBack callback) {
		boolean wasConnected = connected;
		currentUser = username;
		connected = true;
		callback.onSuccess();
		if (!wasConnected) {
			for (EMConnectionListener listener : connectionListeners) {
				listener.onConnected();
			}
		}
	}

	public void logout() {
		currentUser = null;
		connected = false;
	}

	/** Drops the connection with the given error (-1014: logged in on another device). */
	public void disconnect(int error) {
		if (connected) {
			connected = false;
			for (EMConnectionListener listener : connectionListeners) {
				listener.onDisconnected(error);
			}
		}
	}

	/** The conversation with a user, empty when nothing was exchanged yet. */
	public synchronized EMConversation getConversation(String username) {
		Map<String, EMConversation> own = conversations.get(currentUser);
		if (own == null) {
			own = new HashMap<String, EMConversation>();
			conversations.put(currentUser, own);
		}
		EMConversation conversation = own.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			own.put(username, conversation);
		}
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		Map<String, EMConversation> own = conversations.get(currentUser);
		if (own != null) {
			for (EMConversation conversation : own.values()) {
				EMMessage message = conversation.getMessage(msgId);
				if (message != null) {
					return message;
				}
			}
		}
		return null;
	}

	/** Sends a message from the logged-in account; it joins the conversation with its receiver. */
	public void sendMessage(EMMessage message) throws EaseMobException {
		if (!connected) {
			throw new EaseMobException("not logged in");
		}
		message.setFrom(currentUser);
		getConversation(message.getTo()).addMessage(message);
	}

	/**
	 * Delivers an incoming message to the logged-in account. A CMD message goes out on the cmd
	 * action with extras "msgid" and "message"; any other joins the sender's conversation and goes
	 * out on the new-message action with extras "from" and "msgid". Both are ordered broadcasts to
	 * this app's package.
	 */
	public void receiveMessage(Context context, EMMessage message) {
		Intent intent;
		if (message.getType() == EMMessage.Type.CMD) {
			intent = new Intent(CMD_MESSAGE_ACTION);
			intent.putExtra("message", message);
		} else {
			getConversation(message.getFrom()).addMessage(message);
			intent = new Intent(NEW_MESSAGE_ACTION);
			intent.putExtra("from", message.getFrom());
		}
		intent.putExtra("msgid", message.getMsgId());
		intent.setPackage(context.getPackageName());
		context.sendOrderedBroadcast(intent, null);
	}
}

// Stand-in for the Easemob chat SDK: a chat message (type, direction, sender, receiver, time,
// body and string attributes). Parcelable, so it can ride in a broadcast's extras.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.UUID;

public class EMMessage implements Parcelable {
	public enum ChatType {
		Chat
	}

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	private Type type;
	private String msgId = UUID.randomUUID().toString();
	private String from;
	private String to;
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;
	private HashMap<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	/** An incoming message; hand it to EMChatManager.receiveMessage to deliver it. */
	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Always Chat in this stub, since its ChatType has no other value; the SDK's message reports
	 * its own chat type, which can also be a group or room chat.
	 */
	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	/** Sets the receiver's user name. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name) throws EaseMobException {
		String value = attributes.get(name);
		if (value == null) {
			throw new EaseMobException("attribute " + name + " not found");
		}
		return value;
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		String value = attributes.get(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(type.name());
		out.writeString(direct.name());
		out.writeString(msgId);
		out.writeString(from);
		out.writeString(to);
		out.writeLong(msgTime);
		out.writeSerializable(attributes);
		// Only text and command bodies get through a parcel in this stub: any other body is
		// written as kind 0 and reads back as null, while the SDK's message bodies are parcelled
		// whole.
		if (body instanceof TextMessageBody) {
			out.writeInt(1);
			out.writeString(((TextMessageBody) body).getMessage());
		} else if (body instanceof CmdMessageBody) {
			out.writeInt(2);
			out.writeString(((CmdMessageBody) body).action);
		} else {
			out.writeInt(0);
		}
	}

	@SuppressWarnings("unchecked")
	private EMMessage(Parcel in) {
		type = Type.valueOf(in.readString());
		direct = Direct.valueOf(in.readString());
		msgId = in.readString();
		from = in.readString();
		to = in.readString();
		msgTime = in.readLong();
		attributes = (HashMap<String, String>) in.readSerializable();
		int bodyKind = in.readInt();
		if (bodyKind == 1) {
			body = new TextMessageBody(in.readString());
		} else if (bodyKind == 2) {
			body = new CmdMessageBody(in.readString());
		}
	}

	public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			return new EMMessage(in);
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}

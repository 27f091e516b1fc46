/*
 * Chat screen for one friend, built on the Easemob SDK. onCreate reads the friend, binds an
 * ArrayAdapter to texts and registers on the common Otto bus. refresh rebuilds texts from the SDK
 * conversation and sets the friend's unread count to zero in HistoryMessageDataModel and
 * GJConversationManager. A new-message bus event for this friend, or a message sent from here,
 * triggers refresh, and onDestroy undoes the bus registration.
 */
package com.telrivo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.bean.SimpleUser;
import com.telrivo.bean.User;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.event.EventBus;
import com.telrivo.manager.GJConversationManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chat with one friend (extra "frienduser"): the conversation's text messages and a box
 * that sends one.
 */
public class ChatActivity extends WWBaseActivity implements View.OnClickListener {
	private SimpleUser friend;
	private ListView messageList;
	private EditText input;
	/**
	 * The adapter's backing list; refresh clears and refills it in place, so the adapter keeps the
	 * same list object.
	 */
	private final List<String> texts = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The extra must be present: friend is used without a null check everywhere below.
		friend = (SimpleUser) getIntent().getSerializableExtra("frienduser");
		((TextView) findViewById(R.id.chat_title)).setText(friend.getNick());
		messageList = (ListView) findViewById(R.id.chat_list);
		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		findViewById(R.id.chat_back).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts);
		messageList.setAdapter(adapter);
		// ThreadEnforcer.MAIN makes the bus accept register, unregister and post only on the main
		// thread; the matching unregister is in onDestroy.
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).register(this);
		refresh();
	}

	@Override
	protected void onDestroy() {
		EventBus.getEventBus("EVENTBUS_COMMON", ThreadEnforcer.MAIN).unregister(this);
		super.onDestroy();
	}

	/** Lists the messages and marks the conversation read. */
	private void refresh() {
		texts.clear();
		// Non-text messages are skipped. A message from the friend's IM id is labelled with the
		// friend's nick, and any other with the local "me" string.
		for (EMMessage message : EMChatManager.getInstance().getConversation(friend.getImid()).getAllMessages()) {
			if (message.getBody() instanceof TextMessageBody) {
				String who = friend.getImid().equals(message.getFrom()) ? friend.getNick() : getString(R.string.chat_me);
				texts.add(who + ": " + ((TextMessageBody) message.getBody()).getMessage());
			}
		}
		adapter.notifyDataSetChanged();
		HistoryMessageDataModel model = new HistoryMessageDataModel(this);
		HistoryMessageInfo item = model.queryByImid(friend.getImid());
		// The store is written only when the count is not already "0", so repeated refreshes do
		// not rewrite it.
		if (item != null && !"0".equals(item.unreadcount)) {
			item.unreadcount = "0";
			model.updateModel(item);
			GJConversationManager.getInstance(this).addOrUpdate(this, item);
		}
	}

	@Subscribe
	public void onNewMessage(HashMap<String, String> event) {
		// Ignores events of other kinds and events for other conversations.
		if ("NEWMESSAGEBROADCAS".equals(event.get("event")) && friend.getImid().equals(event.get("username"))) {
			refresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back:
			finish();
			break;
		case R.id.chat_send:
			String text = input.getText().toString().trim();
			// Input that is empty after trimming sends nothing and leaves the box as it was.
			if (TextUtils.isEmpty(text)) {
				return;
			}
			User me = WangApplicaiton.getInstance().getCurrentUser();
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(friend.getImid());
			message.addBody(new TextMessageBody(text));
			try {
				// The sender's id, nick, logo and IM id travel in the "userinfo" attribute as a
				// JSON string, with the id turned into text.
				JSONObject userinfo = new JSONObject();
				userinfo.put("userid", me.getUserId() + "");
				userinfo.put("nick", me.getNick());
				userinfo.put("logo", me.getLogo());
				userinfo.put("imid", me.getImid());
				message.setAttribute("userinfo", userinfo.toString());
				EMChatManager.getInstance().sendMessage(message);
				// The box is cleared only after sendMessage returns without throwing.
				input.setText("");
				HistoryMessageDataModel model = new HistoryMessageDataModel(this);
				HistoryMessageInfo item = model.queryByImid(friend.getImid());
				// The time is updated only on an existing conversation row; no new row is created
				// here.
				if (item != null) {
					item.msgtime = message.getMsgTime() + "";
					model.updateModel(item);
					GJConversationManager.getInstance(this).addOrUpdate(this, item);
				}
				refresh();
			} catch (Exception e) {
				// An exception from any step in the try block, including the store updates, shows
				// the send-failure toast.
				showToast(getString(R.string.chat_send_fail));
			}
			break;
		}
	}
}

/*
 * Dialog-like screen for replying to someone's comment on a post, with an emoji panel that takes
 * turns with the soft keyboard. It reads the reply and topic from the intent, posts the text
 * through TopicApi, and on a success response returns the server's new Reply and the topic to the
 * caller, then closes. isLoad is set by the listener's onStart and cleared on success or failure.
 * While it is set, the send case does nothing, so only one request is in flight at a time.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.ResultCode;
import com.telrivo.api.TopicApi;
import com.telrivo.api.param.user.PostsReplyCommentParam;
import com.telrivo.bean.Reply;
import com.telrivo.bean.Topic;
import com.telrivo.bean.User;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.ReplyCommentData;
import com.telrivo.util.Config;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 回复别人的评论的页面
 */
public class GzTopicReplyCommentActivity extends WWBaseActivity implements
		View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	private Topic topic;
	private Reply reply;
	private boolean isLoad = false;

	/**
	 * Hint "回复  nick :", set only when the reply's author differs from the current user; otherwise
	 * it stays empty.
	 */
	private String startString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gz_topic_reply);
		initView();
		intiData();
	}

	private LinearLayout li;
	private LinearLayout bar_bottom;
	private EmojiconEditText et_sendreply;
	private Button btn_send;
	private Button iv_emoticons_normal;
	FrameLayout emojiconslayout;

	private void initView() {
		li = (LinearLayout) findViewById(R.id.linear);
		// The root is transparent and closes the screen when clicked, so a tap outside the input
		// bar dismisses it.
		li.setBackgroundColor(Color.TRANSPARENT);
		li.setOnClickListener(this);
		bar_bottom = (LinearLayout) findViewById(R.id.bar_bottom);
		et_sendreply = (EmojiconEditText) findViewById(R.id.et_sendreply);
		et_sendreply.setCursorVisible(true);
		et_sendreply.setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		iv_emoticons_normal = (Button) findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_normal.setOnClickListener(this);
		emojiconslayout = (FrameLayout) findViewById(R.id.emojicons);
		// The emoji fragment is added once here; after that only the panel's visibility changes.
		setEmojiconFragment(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}

	private void setEmojiconFragment(boolean useSystemDefault) {
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.emojicons,
						EmojiconsFragment.newInstance(useSystemDefault))
				.commit();
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(et_sendreply, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(et_sendreply);
	}

	private UserPrefUtils userPrefUtils;
	private User user;
	private TopicApi topicApi;

	private void intiData() {
		userPrefUtils = new UserPrefUtils(this);
		user = userPrefUtils.getUser();
		topicApi = new TopicApi(this);
		reply = (Reply) getIntent().getSerializableExtra("reply");
		topic = (Topic) getIntent().getSerializableExtra("topic");
		// Compares nicknames, so both the intent's reply and the stored user must be non-null
		// here.
		if (!reply.getNick().equals(user.getNick())) {
			startString = "回复  " + reply.getNick() + " :";
			et_sendreply.setHint(startString);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			if (!isLoad) {
				String content = et_sendreply.getText().toString();
				// Only the exact empty string is rejected; text made only of spaces is sent.
				if ("".equals(content)) {
					Config.postTost(this, "请输入内容...");
					return;
				}
				replyComment(content);
				// The input is cleared as soon as the request is issued, before the server
				// answers.
				et_sendreply.setText("");
			}
			break;
		case R.id.linear:
			finish();
			break;
		case R.id.et_sendreply:
			// Tapping the text field hides the emoji panel and raises the keyboard; the emoji
			// button does the reverse.
			emojiconslayout.setVisibility(View.GONE);
			showKeyboard();
			break;
		case R.id.iv_emoticons_normal:
			closeKeyboard();
			emojiconslayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：弹出小键盘
	 * 
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_sendreply, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 描述：关闭键盘
	 * 
	 */
	private void closeKeyboard() {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(GzTopicReplyCommentActivity.INPUT_METHOD_SERVICE);
		// Hides the keyboard using et_sendreply's window token; flag 0 sets no condition.
		inputmanger.hideSoftInputFromWindow(this.et_sendreply.getWindowToken(),
				0);
	}

	/**
	 * postsReplyComment 帖子回复评论评论
	 * 
	 */
	private void replyComment(String content) {
		PostsReplyCommentParam param = new PostsReplyCommentParam();
		param.setContent(content);
		// Numeric ids become strings by concatenation; postsUserId is passed exactly as getUserId
		// returns it.
		param.setPostsId(topic.getPostsId() + "");
		param.setPostsUserId(topic.getUserId());
		param.setReplyId(reply.getReplyId() + "");
		param.setReplyUserId(reply.getUserId() + "");
		param.setUserId(WangApplicaiton.getInstance().getCurrentUserId() + "");
		topicApi.replyComment(param, new ReplyCommentListener());
	}

	class ReplyCommentListener implements VolleyListener {

		@Override
		public void onStart() {
			// Set before the dialog shows, so further send taps are ignored until a callback
			// clears it.
			isLoad = true;
			showDialog("正在发表回复", true);
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			if (JSONHelper.isSuccess(result)) {
				ReplyCommentData replyCommentData = JsonUtil.getMode(result,
						ReplyCommentData.class);
				// This local shadows the field; the result carries the server's object, not the
				// one from the intent.
				Reply reply = replyCommentData.getData();// 返回回复的对象
				Toast.makeText(GzTopicReplyCommentActivity.this, "发表成功", Toast.LENGTH_SHORT)
						.show();
				Intent intent = getIntent();
				intent.putExtra("reply", reply);
				// The topic goes back under "friendCicle", the same key the post-reply screen
				// uses.
				intent.putExtra("friendCicle", topic);
				setResult(RESULT_OK, intent);
				finish();
			}
			// Also reached when JSONHelper reports failure; then the screen stays open with no
			// message and the text already cleared.
			isLoad = false;
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			isLoad = false;
			ResultCode.toastVolleyError(GzTopicReplyCommentActivity.this, error);
		}
	}
}

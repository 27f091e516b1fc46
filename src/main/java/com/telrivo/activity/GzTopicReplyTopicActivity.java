/*
 * Screen for posting a top-level reply to a post, using the same layout and the same keyboard and
 * emoji switching as the comment-reply screen. The post comes from the "cicle" extra. Sending
 * trims the text, hides the keyboard and calls TopicApi.replyTopic. On a success response it
 * returns the server's Reply and the post under "friendCicle", then finishes. On a Volley failure
 * it shows the error as a toast and stays open.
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
import com.telrivo.api.param.user.PostsReplyTopicParam;
import com.telrivo.bean.Reply;
import com.telrivo.bean.Topic;
import com.telrivo.bean.User;
import com.telrivo.http.VolleyListener;
import com.telrivo.model.result.ReplyCommentData;
import com.telrivo.util.JSONHelper;
import com.telrivo.util.JsonUtil;
import com.telrivo.util.UserPrefUtils;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 帖子回复
 * 
 */
public class GzTopicReplyTopicActivity extends WWBaseActivity implements
		View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	private Topic friendCicle;
	/**
	 * Last text sent, trimmed; overwritten on every send.
	 */
	private String content;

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
		li.setBackgroundColor(Color.TRANSPARENT);
		// The transparent root closes the screen when clicked, so a tap outside the input bar
		// dismisses it.
		li.setOnClickListener(this);
		bar_bottom = (LinearLayout) findViewById(R.id.bar_bottom);
		et_sendreply = (EmojiconEditText) findViewById(R.id.et_sendreply);
		et_sendreply.setCursorVisible(true);
		et_sendreply.setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);

		iv_emoticons_normal = (Button) findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_normal.setOnClickListener(this);
		emojiconslayout = (FrameLayout) findViewById(R.id.emojicons);
		// The emoji fragment is added once; after that only the panel's visibility changes.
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

	private User user;
	private TopicApi topicApi;

	private void intiData() {
		topicApi = new TopicApi(this);
		// The post arrives under "cicle" but is returned under "friendCicle"; a missing extra
		// leaves friendCicle null for replyTopic.
		friendCicle = (Topic) getIntent().getSerializableExtra("cicle");
		UserPrefUtils prefUtils = new UserPrefUtils(this);
		user = prefUtils.getUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear:
			finish();
			break;
		case R.id.btn_send:
			// The text is trimmed but not checked, so an empty string is passed on; each send tap
			// starts a new request.
			content = et_sendreply.getText().toString().trim();
			closeKeyboard();
			replyTopic(content);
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
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(GzTopicReplyTopicActivity.INPUT_METHOD_SERVICE);
		// Hides the keyboard using et_sendreply's window token; flag 0 sets no condition.
		inputmanger.hideSoftInputFromWindow(this.et_sendreply.getWindowToken(),
				0);
	}

	/**
	 * ReplyTopic 回复贴子
	 * 
	 */
	private void replyTopic(String content) {
		PostsReplyTopicParam param = new PostsReplyTopicParam();
		param.setContent(content);
		// Numeric ids become strings by concatenation; postsUserId is passed exactly as getUserId
		// returns it.
		param.setPostsId(friendCicle.getPostsId() + "");
		param.setPostsUserId(friendCicle.getUserId());
		param.setUserId(WangApplicaiton.getInstance().getCurrentUserId() + "");
		topicApi.replyTopic(param, new ReplyTopicListener());
	}

	class ReplyTopicListener implements VolleyListener {

		@Override
		public void onStart() {
			// Progress dialog, dismissed in both onSuccess and onFaile.
			showDialog("正在发表回复", true);
		}

		@Override
		public void onSuccess(String result) {
			dismissDialog();
			// On a response that is not a success, the dialog closes and the screen stays open
			// with the typed text still in place, since this screen never clears it.
			if (JSONHelper.isSuccess(result)) {
				ReplyCommentData replyCommentData = JsonUtil.getMode(result,
						ReplyCommentData.class);
				// The result carries the Reply parsed from the server response under the "reply"
				// key.
				Reply reply = replyCommentData.getData();// 返回回复的对象
				Toast.makeText(GzTopicReplyTopicActivity.this, "发表成功", Toast.LENGTH_SHORT)
						.show();
				Intent intent = getIntent();
				intent.putExtra("reply", reply);
				intent.putExtra("friendCicle", friendCicle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		@Override
		public void onFaile(VolleyError error) {
			dismissDialog();
			// Only the dialog is closed; the screen and its text stay, so the user can send again.
			ResultCode.toastVolleyError(GzTopicReplyTopicActivity.this, error);
		}

	}
}

/*
 * Robolectric tests of the friends-circle screens against a StubApiServer. Before each test, Ann
 * (me) and Bob are made mutual friends and Ann is stored as the logged-in user, so openFeed can
 * launch to the main screen and open the feed. Helpers read what a list shows by building every
 * adapter row, and find a row by its text, scrolling it into view and returning the attached view
 * so clicks reach a live row. Other helpers pull a list to refresh or to load more. Tests act
 * through popups, dialogs and the writer screens, then check both the server's posts, replies and
 * likes and what the feed shows.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.rockerhieu.emojicon.EmojiconEditText1;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.telrivo.Jobs;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.AtMeInfoDataModel;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.server.StubApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static com.telrivo.Jobs.back;
import static com.telrivo.Jobs.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends-circle jobs: feed, likes, comments, replies, deletes, detail and @me messages. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
	StubApiServer server;
	/**
	 * Server user ids of Ann and Bob, set anew before each test.
	 */
	long me, bob;

	@Before
	public void start() throws Exception {
		server = StubApiServer.start();
		me = server.addUser("13800000001", "pwd", "Ann", 0, 20);
		bob = server.addUser("13800000002", "pwd", "Bob", 1, 22);
		// Mutual true judgements make the two friends, so each sees the other's posts in the feed.
		server.judge(me, bob, true);
		server.judge(bob, me, true);
		// Ann is stored as logged in, with emsemob true, before any screen starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("gz_user_pref", Context.MODE_PRIVATE).edit()
				.putLong("userId", me).putString("nick", "Ann").putString("imid", "im" + me)
				.putBoolean("emsemob", true).commit();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Waits until no progress dialog is showing. */
	static void settle() throws InterruptedException {
		// A null latest dialog means none was ever shown; otherwise the wait ends only once that
		// dialog is hidden.
		idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Starts the app from its splash screen and opens the feed with the main screen's circle button. */
	static FriendsCircleActivity openFeed() throws InterruptedException {
		WWMainActivity2 main = (WWMainActivity2) Jobs.launch().get();
		// performClick returns true only when the button has a click listener, so the assert also
		// checks that the circle button is wired.
		assertTrue(main.findViewById(R.id.friend_cicle).performClick());
		FriendsCircleActivity feed = Robolectric.buildActivity(FriendsCircleActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		return feed;
	}

	/** All text the views under v show, one line each. */
	static String shown(View v) {
		// Hidden or gone views add nothing, even when their children are visible.
		if (v.getVisibility() != View.VISIBLE) return "";
		// A TextView's own text ends the recursion; edit fields and buttons count as TextViews.
		if (v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			// List rows are built fresh from the adapter for every position, not only the laid-out
			// ones, so the text covers the whole list.
			for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(shown(l.getAdapter().getView(i, null, l)));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The view with this id in the first list row that has one and shows text, scrolled into sight. */
	static View find(ListView l, int id, String text) {
		// Rows built here are detached copies used only to match text; text "" matches every row,
		// so it picks the first row that has the id.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View row = l.getAdapter().getView(i, null, l);
			if (row.findViewById(id) != null && shown(row).contains(text)) {
				l.setSelection(i);
				// setSelection followed by idling lays the matching row out, so the returned view
				// is the attached child at i minus the first visible position, the one that clicks
				// reach.
				shadowOf(Looper.getMainLooper()).idle();
				return l.getChildAt(i - l.getFirstVisiblePosition()).findViewById(id);
			}
		}
		throw new AssertionError("no view " + id + " in a row with " + text);
	}

	/** Drags the list down (pull to refresh) or up (load more). */
	static void drag(PullToRefreshListView list, boolean down) {
		// Fifty scrolls of 400 pixels bring the list to its top for a pull down, or to its bottom
		// for a push up, before the gesture starts.
		for (int i = 0; i < 50; i++) list.getRefreshableView().scrollListBy(down ? -400 : 400);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float from = down ? 20 : 600, to = down ? 600 : 20;
		// A down and an up 50 ms apart at x 100, from y 20 to 600 for a pull down or from 600 to
		// 20 for a push up; no move events are sent.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, to, 0));
	}

	static PullToRefreshListView list(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.friend_cicle_list);
	}

	@Test
	public void feedShowsOwnAndFriendsPostsPagesAndOpensAFriendsCircle() throws Exception {
		long eve = server.addUser("13800000003", "pwd", "Eve", 0, 21);
		// Eve is not a friend, so her post must not reach Ann's feed.
		server.addPost(eve, "stranger post");
		// Eleven posts for i from 1 to 11: even i are Ann's and odd i are Bob's, with texts post b
		// to post l; with the long post that makes twelve friend posts.
		for (int i = 1; i <= 11; i++) server.addPost(i % 2 == 0 ? me : bob, "post " + (char) ('a' + i));
		// A 120-character body, long enough to get the expand link.
		server.addPost(bob, "long " + new String(new char[120]).replace('\0', 'x'));
		FriendsCircleActivity feed = openFeed();
		ListView rows = list(feed).getRefreshableView();
		String text = shown(rows);
		assertTrue(text, text.contains("post l") && text.contains("Bob") && text.contains("Ann"));
		assertFalse(text.contains("stranger post"));
		// Ten posts on the first page, each three adapter rows, plus two rows: 32.
		assertEquals(10 * 3 + 2, rows.getAdapter().getCount());

		drag(list(feed), false);
		settle();
		// Loading more adds the other two posts: 12 × 3 + 2 = 38.
		assertEquals(12 * 3 + 2, rows.getAdapter().getCount());

		server.addPost(bob, "fresh post");
		drag(list(feed), true);
		settle();
		// A refresh reloads only the first page, so the count drops back to 32 with the new post
		// in it.
		assertEquals(10 * 3 + 2, rows.getAdapter().getCount());
		assertTrue(shown(rows).contains("fresh post"));

		// the expanded post's collapse link goes with it when its row is reused for a short post
		View row = find(rows, R.id.tv_circle_all, "全文");
		row.performClick();
		while (row.getParent() != rows) row = (View) row.getParent();
		// Scrolls 20 pixels at a time, at most 100 times, until the expanded row's view is
		// attached again showing a post other than the long one, that is, until it has been
		// reused; its collapse label must then be gone.
		for (int i = 0; i < 100 && (row.getParent() != rows || shown(row).contains("long")); i++) rows.scrollListBy(20);
		assertEquals(rows, row.getParent());
		assertFalse(shown(row), shown(row).contains("收起"));

		// The head icon in the fresh post's row opens its author's circle, with the author's id as
		// a string extra.
		find(rows, R.id.iv_circle_headicon, "fresh post").performClick();
		Intent her = shadowOf(feed).getNextStartedActivity();
		assertEquals(FriendsCircleHerActivity.class.getName(), her.getComponent().getClassName());
		assertEquals("" + bob, her.getStringExtra("userid"));
		FriendsCircleHerActivity herCircle = Robolectric.buildActivity(FriendsCircleHerActivity.class, her).setup().get();
		settle();
		text = shown(list(herCircle).getRefreshableView());
		// Bob's own circle lists only his posts; post c is one of Ann's.
		assertTrue(text, text.contains("Bob") && text.contains("fresh post") && !text.contains("post c"));

		// With the server down, a pull must end with refreshing stopped, the dialog hidden and the
		// no-network toast.
		server.stop();
		drag(list(herCircle), true);
		idleUntil(() -> !list(herCircle).isRefreshing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}

	static PopupWindow popup() {
		// The latest popup window shown anywhere in the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The popup's shown view that reads text. */
	static View labelled(String text) {
		ArrayList<View> found = new ArrayList<>();
		popup().getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Fails with an index error if no view in the popup shows that text.
		return found.get(0);
	}

	/** Taps the text of the comment row showing text (its content span). */
	static void tapComment(ListView rows, String text) {
		TextView tv = (TextView) find(rows, R.id.tv_comment, text);
		// The comment text holds clickable spans and the last one is the content; a span has no
		// performClick, so its onClick is called directly.
		ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
		spans[spans.length - 1].onClick(tv);
	}

	/** Taps the commenter's name in the comment row showing text (its first span): it opens the commenter's circle. */
	static void tapName(ListView rows, String text) {
		// The first span is the commenter's name.
		TextView tv = (TextView) find(rows, R.id.tv_comment, text);
		((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
	}

	@Test
	public void likeCommentAndReplyOnAFriendsPost() throws Exception {
		long post = server.addPost(bob, "bob post");
		// One comment by Bob, so the reply list starts with one entry.
		server.addComment(post, bob, "hi ann");
		FriendsCircleActivity feed = openFeed();
		ListView rows = list(feed).getRefreshableView();

		// Empty text matches the first row with the action button, here Bob's post.
		find(rows, R.id.ll_do_comment, "").performClick();
		// The popup's wp_listitem__ll_audit item toggles Ann's like on the post.
		popup().getContentView().findViewById(R.id.wp_listitem__ll_audit).performClick();
		settle();
		assertEquals(me, Jobs.list(server.post(post), "likeList").get(0).get("userId"));
		find(rows, R.id.tv_zan, "Ann");
		find(rows, R.id.ll_do_comment, "").performClick();
		TextView label = (TextView) popup().getContentView().findViewById(R.id.like_text);
		// Once the post is liked, the popup's like label reads the cancel text.
		assertEquals("取消", label.getText().toString());
		popup().getContentView().findViewById(R.id.wp_listitem__ll_audit).performClick();
		settle();
		assertTrue(Jobs.list(server.post(post), "likeList").isEmpty());

		find(rows, R.id.ll_do_comment, "").performClick();
		// The popup's wp_listitem__ll_del item starts the reply writer for a result.
		popup().getContentView().findViewById(R.id.wp_listitem__ll_del).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(feed).getNextStartedActivityForResult();
		GzTopicReplyTopicActivity write = Robolectric.buildActivity(GzTopicReplyTopicActivity.class, ask.intent).setup().get();
		// Sending empty text must keep the writer open and add no reply.
		write.findViewById(R.id.btn_send).performClick();
		settle();
		assertFalse(write.isFinishing());
		assertEquals(1, Jobs.list(server.post(post), "replyList").size());
		EditText input = (EditText) write.findViewById(R.id.et_sendreply);
		input.setText("nice x");
		// The cursor goes to the end, so the delete key removes the trailing x.
		input.setSelection(input.length());
		write.findViewById(R.id.iv_emoticons_normal).performClick();
		ViewGroup panel = (ViewGroup) ((ViewGroup) write.findViewById(R.id.emojicons)).getChildAt(0);
		GridView grid = (GridView) panel.getChildAt(0);
		// The delete key is the grid's last cell; scrolling 44 pixels at a time brings it into
		// view, with backgrounds checked at each step.
		int del = grid.getCount() - 1;
		while (grid.getLastVisiblePosition() < del) scrollEmojis(grid, 44);
		// Clicks the live cell at del minus the first visible position.
		grid.performItemClick(grid.getChildAt(del - grid.getFirstVisiblePosition()), del, del);
		assertEquals("nice ", input.getText().toString());
		while (grid.getFirstVisiblePosition() > 0) scrollEmojis(grid, -44);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		write.findViewById(R.id.btn_send).performClick();
		settle();
		assertTrue(write.isFinishing());
		// back delivers the writer's result to the feed, which then shows the new reply.
		back(feed, ask.intent, write);
		assertEquals("nice \uD83D\uDE00", Jobs.list(server.post(post), "replyList").get(1).get("content"));
		find(rows, R.id.tv_comment, "Ann: nice \uD83D\uDE00");
		String time = ((TextView) find(rows, R.id.tv_commenttime, "Ann: nice")).getText().toString();
		// The reply time shows a four-digit year, month and day, then hours and minutes.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// Tapping the content of Bob's comment starts the reply-to-comment screen.
		tapComment(rows, "hi ann");
		ask = shadowOf(feed).getNextStartedActivityForResult();
		GzTopicReplyCommentActivity answer = Robolectric.buildActivity(GzTopicReplyCommentActivity.class, ask.intent).setup().get();
		((EditText) answer.findViewById(R.id.et_sendreply)).setText("hello bob");
		answer.findViewById(R.id.btn_send).performClick();
		settle();
		back(feed, ask.intent, answer);
		Map<String, Object> reply = Jobs.list(server.post(post), "replyList").get(2);
		// The reply names Bob as the user replied to, and the feed shows it after Ann's first
		// comment as name 回复 name: text.
		assertEquals("Bob", reply.get("beReplyUserNick"));
		String text = shown(rows);
		assertTrue(text, text.indexOf("Ann 回复  Bob: hello bob") > text.indexOf("nice"));
	}

	/** Scrolls the emoji grid by dy and checks that only the delete key's cell shows the delete background. */
	static void scrollEmojis(GridView grid, int dy) {
		grid.scrollListBy(dy);
		shadowOf(Looper.getMainLooper()).idle();
		// After each step every laid-out cell is checked: only the cell at the last adapter
		// position may have a background, so a reused delete cell must lose it.
		for (int i = 0; i < grid.getChildCount(); i++) {
			boolean delete = grid.getFirstVisiblePosition() + i == grid.getCount() - 1;
			assertEquals("cell " + (grid.getFirstVisiblePosition() + i), delete, grid.getChildAt(i).getBackground() != null);
		}
	}

	@Test
	public void topicEditTextDropsTheTopicWhoseMarkIsDeleted() {
		EmojiconEditText1 text = new EmojiconEditText1(RuntimeEnvironment.getApplication());
		// Five blank lines, then one topic between two # marks; with the cursor at the end it
		// counts as one topic with one URLSpan.
		text.setText("Hi\n\n\n\n\n#tv#");
		text.setSelection(text.length());
		assertEquals(1, text.getTopicNum().intValue());
		assertEquals(1, text.getText().getSpans(0, text.length(), URLSpan.class).length);
		// One backspace removes the closing #, and with it the span and the topic count.
		EmojiconsFragment.backspace(text);
		assertEquals("Hi\n\n\n\n\n#tv", text.getText().toString());
		assertEquals(0, text.getText().getSpans(0, text.length(), URLSpan.class).length);
		assertEquals(0, text.getTopicNum().intValue());
	}

	@Test
	public void ownCommentAndPostAreDeletedAndAnothersPostReported() throws Exception {
		long bobs = server.addPost(bob, "bob post");
		long mine = server.addPost(me, "my post");
		server.addComment(mine, me, "first");
		FriendsCircleActivity feed = openFeed();
		ListView rows = list(feed).getRefreshableView();

		// A long press on post text opens a popup whose copy item puts the text on the clipboard.
		find(rows, R.id.tv_circle_content, "bob post").performLongClick();
		labelled("复制").performClick();
		assertEquals("bob post", ((ClipboardManager) feed.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		find(rows, R.id.tv_circle_content, "bob post").performLongClick();
		// Reporting Bob's post records its id, as a string, in the server's postReports.
		labelled("举报").performClick();
		settle();
		assertEquals("" + bobs, server.postReports.get(0).get("postsId"));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		tapComment(rows, "first");
		// Tapping Ann's own comment opens a dialog with a delete button.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		settle();
		assertTrue(Jobs.list(server.post(mine), "replyList").isEmpty());
		assertFalse(shown(rows).contains("first"));
		// the post's block ends on its like row again: a new comment goes under the post
		find(rows, R.id.ll_do_comment, "删除").performClick();
		popup().getContentView().findViewById(R.id.wp_listitem__ll_del).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(feed).getNextStartedActivityForResult();
		GzTopicReplyTopicActivity write = Robolectric.buildActivity(GzTopicReplyTopicActivity.class, ask.intent).setup().get();
		((EditText) write.findViewById(R.id.et_sendreply)).setText("second");
		write.findViewById(R.id.btn_send).performClick();
		settle();
		back(feed, ask.intent, write);
		String text = shown(rows);
		// The order of the shown text follows the list order, so second must come after my post
		// and before bob post.
		assertTrue(text, text.indexOf("second") > text.indexOf("my post") && text.indexOf("second") < text.indexOf("bob post"));

		// The first delete link belongs to Ann's post; confirming it removes the post and its
		// comment from both the server and the feed.
		find(rows, R.id.tv_school_dele, "").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		settle();
		assertNull(server.post(mine));
		text = shown(rows);
		assertTrue(text, !text.contains("my post") && !text.contains("second") && text.contains("bob post"));

		server.stop();
		drag(list(feed), true);
		idleUntil(() -> !list(feed).isRefreshing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void atMeMessageShowsInTheFeedAndOpensThePostDetail() throws Exception {
		long post = server.addPost(me, "my post");
		long reply = server.addComment(post, bob, "hi ann");
		// Registers the application's receiver before the feed opens and the CMD message below
		// arrives.
		WangApplicaiton.getInstance().registerMyReceiver();
		FriendsCircleActivity feed = openFeed();
		EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		cmd.addBody(new CmdMessageBody("posts_reply"));
		cmd.setFrom("im" + bob);
		// The reply attribute is JSON naming the reply and post ids, sent from Bob's imid with the
		// posts_reply action.
		cmd.setAttribute("reply", "{\"replyId\":" + reply + ",\"postsId\":" + post + ",\"logo\":\"\"}");
		EMChatManager.getInstance().receiveMessage(feed, cmd);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(feed.findViewById(R.id.infomation_tips_layout).isShown());
		// One such message shows a count of 1 in the tips title.
		assertEquals("1条新消息", ((TextView) feed.findViewById(R.id.top_title)).getText().toString());

		feed.findViewById(R.id.infomation_tips_layout).performClick();
		FriendCicleMessActivity messages = Robolectric.buildActivity(FriendCicleMessActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		settle();
		// Opening the messages screen empties the at-me table.
		assertTrue(new AtMeInfoDataModel(messages).queryByAtmeAll().isEmpty());
		ListView notices = (ListView) messages.findViewById(R.id.listview1);
		assertTrue(shown(notices), shown(notices).contains("hi ann"));
		// Tapping the first notice starts the post detail, with the post id as a string.
		notices.performItemClick(notices.getChildAt(0), 0, 0);
		Intent open = shadowOf(messages).getNextStartedActivity();
		assertEquals("" + post, open.getStringExtra("postsId"));

		FriendsCircleSingleMessageActivity detail = Robolectric.buildActivity(FriendsCircleSingleMessageActivity.class, open).setup().get();
		settle();
		ListView rows = list(detail).getRefreshableView();
		assertTrue(shown(rows).contains("my post"));
		// Liking works in the detail screen as it does in the feed.
		find(rows, R.id.ll_do_comment, "").performClick();
		popup().getContentView().findViewById(R.id.wp_listitem__ll_audit).performClick();
		settle();
		assertEquals(me, Jobs.list(server.post(post), "likeList").get(0).get("userId"));
		find(rows, R.id.tv_zan, "Ann");
	}

	@Test
	public void strangersCircleRowOpensTheDetailWhereItsAuthorIsDropped() throws Exception {
		long eve = server.addUser("13800000003", "pwd", "Eve", 0, 21);
		long post = server.addPost(eve, "eve post");
		// Ann judges Eve true but Eve judges Ann false, so they are not friends and Eve's post
		// reaches Ann only through Eve's circle.
		server.judge(me, eve, true);
		server.judge(eve, me, false);
		HistoryMessageInfo chat = new HistoryMessageInfo();
		chat.userid = "" + eve;
		chat.imid = "im" + eve;
		HistoryMessageDataModel history = new HistoryMessageDataModel(RuntimeEnvironment.getApplication());
		// A chat history row for Eve, which the action below must remove.
		history.addModel(chat);
		// Eve comments on Ann's post, so her name can be tapped in the feed.
		server.addComment(server.addPost(me, "my post"), eve, "hi ann");

		FriendsCircleActivity feed = openFeed();
		tapName(list(feed).getRefreshableView(), "hi ann");
		FriendsCircleHerActivity her = Jobs.open(shadowOf(feed).getNextStartedActivity(), FriendsCircleHerActivity.class);
		settle();
		ListView rows = list(her).getRefreshableView();
		assertTrue(shown(rows).contains("eve post"));
		assertFalse(rows.getAdapter().isEnabled(1));
		View row = find(rows, R.id.content, "eve post");
		while (row.getParent() != rows) row = (View) row.getParent();
		// Climbs from the content view to the list row and clicks it at its adapter position,
		// which opens the detail.
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		FriendsCircleSingleMessageActivity detail = Robolectric.buildActivity(FriendsCircleSingleMessageActivity.class,
				shadowOf(her).getNextStartedActivity()).setup().get();
		settle();
		rows = list(detail).getRefreshableView();
		find(rows, R.id.ll_do_comment, "").performClick();
		// Pressing the wp_listitem__ll_feedback item on Eve's post must delete Ann's judgement of
		// Eve and the chat history row for her.
		popup().getContentView().findViewById(R.id.wp_listitem__ll_feedback).performClick();
		settle();
		assertNull(server.judgementOf(me, eve));
		assertNull(history.queryByUserId("" + eve));
	}
}

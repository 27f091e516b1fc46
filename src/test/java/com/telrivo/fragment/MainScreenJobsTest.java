/*
 * Drives WWMainActivity2 end to end under Robolectric against a StubApiServer that holds users,
 * locations and like or dislike judgements. Each test starts the server, resets singletons, signs
 * in through Jobs, adds users at given latitudes and launches the main activity. It then polls
 * with await until the UI or the server reaches the expected state. Helpers reach the ViewPager's
 * three pages: page 0 holds the left menu, page 1 the card deck and page 2 the conversation list.
 * Activities the main screen starts are built from the intents its shadow records, and their
 * results are returned with Jobs.back.
 */
package com.telrivo.fragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivo.Jobs;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.activity.CertificationActivity;
import com.telrivo.activity.ChatActivity;
import com.telrivo.activity.PersonInfoShowOtherActivity;
import com.telrivo.activity.ScreenActivity;
import com.telrivo.activity.WWMainActivity2;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.flingswipe.SwipeFlingAdapterView;
import com.telrivo.server.StubApiServer;
import com.telrivo.service.GzEasemobLoginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.telrivo.Jobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs (issue 7): deck, likes and matches, filters, conversations, navigation, share. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
	private StubApiServer server;
	/**
	 * The signed-in user's id, kept by tests that query the server about it.
	 */
	private long me;
	private ActivityController<WWMainActivity2> controller;
	private WWMainActivity2 main;
	/**
	 * The application context, used for preferences, the per-user database and system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StubApiServer.start();
		Jobs.freshSingletons();
	}

	@After
	public void tearDown() {
		// controller stays null when a test fails before open; the activity is paused, stopped and
		// destroyed before the server stops.
		if (controller != null) controller.pause().stop().destroy();
		server.stop();
	}

	private long user(String nick, int sex, double lat) {
		// The phone number is built from the nick's hash, so a test can find the id again with
		// userIdOf and the same expression. Longitude is fixed at 113.30, so only latitude sets
		// distance.
		long id = server.addUser("139" + Math.abs(nick.hashCode()), "pw", nick, sex, 21);
		server.locate(id, lat, 113.30);
		return id;
	}

	@SuppressWarnings("unchecked")
	private void open() {
		controller = (ActivityController<WWMainActivity2>) Jobs.launch();
		main = controller.get();
	}

	private View page(int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		// instantiateItem returns the fragment the adapter holds for position i, and its view
		// holds that page's widgets.
		return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
	}

	private int currentPage() {
		return ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem();
	}

	private SwipeFlingAdapterView deck() {
		return (SwipeFlingAdapterView) page(1).findViewById(R.id.frame);
	}

	private String topCard() {
		View top = deck().getSelectedView();
		// Null when the deck has no card on top; otherwise the name shown on the top card.
		return top == null ? null : ((TextView) top.findViewById(R.id.name)).getText().toString();
	}

	private void click(int page, int id) {
		// performClick returns true only when a click listener ran, so this also checks that the
		// view is wired.
		assertTrue(page(page).findViewById(id).performClick());
	}

	/** The conversation rows RightFragment lists, top first. */
	private List<HistoryMessageInfo> rows() {
		ListAdapter a = ((PullToRefreshListView) page(2).findViewById(R.id.chatlist)).getRefreshableView().getAdapter();
		List<HistoryMessageInfo> out = new ArrayList<>();
		// Entries of other types, such as the refresh header, are skipped.
		for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) instanceof HistoryMessageInfo) out.add((HistoryMessageInfo) a.getItem(i));
		return out;
	}

	private String names() {
		StringBuilder sb = new StringBuilder();
		for (HistoryMessageInfo r : rows()) sb.append(r.getName()).append(' ');
		// Names joined by single spaces, top row first, for example "Bea Amy".
		return sb.toString().trim();
	}

	@Test
	public void nearbyDeckShowsTheNearestFirstAndPagesOnAsItEmpties() {
		me = Jobs.signIn(server, 1, 1);
		// Eleven girls at latitudes 23.10 to 23.20 in steps of 0.01, and a boy at 23.10 who never
		// shows, since the deck holds girls only unless the filter allows boys.
		for (int i = 0; i < 11; i++) user("G" + i, 0, 23.10 + i * 0.01);
		user("Boy", 1, 23.10);
		open();
		await(() -> "G0".equals(topCard()));
		// The deck renders three cards at a time, and layout_1 stays hidden while there are
		// results.
		assertEquals(3, deck().getChildCount());
		assertEquals(View.GONE, page(1).findViewById(R.id.layout_1).getVisibility());
		// Each left click must reach the server as a dislike before the next card is judged; ten
		// of them use up the first page.
		for (int i = 0; i < 10; i++) {
			String name = "G" + i;
			await(() -> name.equals(topCard()));
			click(1, R.id.left);
			long id = server.userIdOf("139" + Math.abs(name.hashCode()));
			await(() -> Boolean.FALSE.equals(server.judgementOf(me, id)));
		}
		await(() -> "G10".equals(topCard())); // the second page, asked for as the deck emptied
	}

	@Test
	public void withoutAPositionAndWithNoOneNearTheDeckShowsTheEmptyState() {
		me = Jobs.signIn(server, 1, 1);
		// Clearing the saved location leaves the app with no position, so the first search ends
		// with the location toast.
		app.getSharedPreferences("gz_location_pref", 0).edit().clear().commit();
		user("Boy", 1, 23.10);
		open();
		TextView text = (TextView) page(1).findViewById(R.id.search_progress_text);
		await(() -> text.getVisibility() == View.VISIBLE);
		assertEquals("获取您的地理位置失败,请检查是否开启定位服务并重试", ShadowToast.getTextOfLatestToast());
		// Jobs.deviceAt supplies a position; touching the centre image retries, uploads 23.2 for
		// this user and finds only the boy.
		Jobs.deviceAt(23.2, 113.4);
		// The text is hidden first, so the await below passes only when the retry shows it again.
		text.setVisibility(View.GONE);
		View centre = page(1).findViewById(R.id.centerImage);
		long t = SystemClock.uptimeMillis();
		centre.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		await(() -> text.getVisibility() == View.VISIBLE);
		assertEquals("您附近暂时没有找到女生", text.getText().toString());
		assertEquals(23.2, server.location(me)[0], 1e-9);
		assertEquals(View.VISIBLE, page(1).findViewById(R.id.layout_1).getVisibility());
		assertEquals(0, deck().getChildCount());
	}

	@Test
	public void aLikeMetByALikeIsAMatchWithAConversationAPlainLikeIsNot() {
		me = Jobs.signIn(server, 1, 1);
		long ann = user("Amy", 0, 23.10), bea = user("Bea", 0, 23.20);
		// Amy has already liked this user, so liking her is a match: the overlay shows her name
		// and a row with state 2 is stored. Bea has not, so liking her gives neither.
		server.judge(ann, me, true);
		open();
		await(() -> "Amy".equals(topCard()));
		click(1, R.id.right);
		View overlay = page(1).findViewById(R.id.layout_searchmess);
		await(() -> overlay.getVisibility() == View.VISIBLE);
		assertEquals("Amy", ((TextView) page(1).findViewById(R.id.home_messname)).getText().toString());
		assertTrue(server.judgementOf(me, ann));
		assertEquals("2", new HistoryMessageDataModel(app).queryByImid("im" + ann).state);
		await(() -> "Amy".equals(names()));
		click(1, R.id.home_searchmess);
		await(() -> "Bea".equals(topCard()));
		click(1, R.id.right);
		await(() -> Boolean.TRUE.equals(server.judgementOf(me, bea)));
		// Jobs.settle lets pending work run, so the asserts after it show that nothing more
		// arrived for Bea.
		Jobs.settle(10);
		assertEquals(View.GONE, overlay.getVisibility());
		assertNull(new HistoryMessageDataModel(app).queryByImid("im" + bea));
		assertEquals("Amy", names());
	}

	@Test
	public void cardsSwipedBeforeTheLastAnswerAreJudgedToo() {
		me = Jobs.signIn(server, 1, 1);
		long amy = user("Amy", 0, 23.10), bea = user("Bea", 0, 23.20), cat = user("Cat", 0, 23.30), dee = user("Dee", 0, 23.40);
		open();
		await(() -> "Amy".equals(topCard()));
		synchronized (server) { // the server answers none of them until all four cards have gone
			click(1, R.id.right);
			await(() -> "Bea".equals(topCard()));
			click(1, R.id.right);
			await(() -> "Cat".equals(topCard()));
			click(1, R.id.left);
			await(() -> "Dee".equals(topCard()));
			click(1, R.id.left);
		}
		// Bea and Dee were swiped last; once both are recorded, Amy's like and Cat's dislike must
		// be on the server too.
		await(() -> Boolean.TRUE.equals(server.judgementOf(me, bea)) && Boolean.FALSE.equals(server.judgementOf(me, dee)));
		assertTrue(server.judgementOf(me, amy));
		assertFalse(server.judgementOf(me, cat));
	}

	@Test
	public void aFlingLeftDislikesAndDropsTheRowAndUndoBringsTheCardBack() {
		me = Jobs.signIn(server, 1, 1);
		long amy = user("Amy", 0, 23.10);
		user("Bea", 0, 23.20);
		// Amy already has a conversation row with state 1, so the test can see that a dislike
		// deletes it.
		HistoryMessageInfo row = new HistoryMessageInfo();
		row.userid = "" + amy;
		row.imid = "im" + amy;
		row.name = "Amy";
		row.isgroup = "0";
		row.unreadcount = "0";
		row.msgtime = "" + System.currentTimeMillis();
		row.state = "1";
		new HistoryMessageDataModel(app).addModel(row);
		open();
		await(() -> "Amy".equals(topCard()));
		View card = deck().getSelectedView();
		long t = SystemClock.uptimeMillis();
		// A drag from x 300 to -100 at the same height throws the card off to the left, which
		// counts as a dislike like the left button.
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 300, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, -100, 300, 0));
		await(() -> Boolean.FALSE.equals(server.judgementOf(me, amy)));
		await(() -> new HistoryMessageDataModel(app).queryByImid("im" + amy) == null);
		assertEquals("Bea", topCard());
		// The select button undoes the last swipe: Amy is back on top and her judgement is gone
		// from the server.
		click(1, R.id.select);
		await(() -> "Amy".equals(topCard()));
		assertNull(server.judgementOf(me, amy));
	}

	@Test
	public void aTappedCardOpensTheProfileWhoseLikeSwipesIt() {
		me = Jobs.signIn(server, 1, 1);
		long amy = user("Amy", 0, 23.10);
		user("Bea", 0, 23.20);
		open();
		await(() -> "Amy".equals(topCard()));
		// Clicking the top card starts the profile for a result; the test builds that activity
		// from the recorded intent.
		deck().getSelectedView().performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PersonInfoShowOtherActivity.class.getName(), started.intent.getComponent().getClassName());
		PersonInfoShowOtherActivity profile = Robolectric.buildActivity(PersonInfoShowOtherActivity.class, started.intent).setup().get();
		TextView nick = (TextView) profile.findViewById(R.id.nick);
		await(() -> "Amy".equals(nick.getText().toString())); // the profile's v1/user/get.do
		assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_islike).getVisibility());
		profile.findViewById(R.id.like).performClick();
		// The like button finishes the profile; Jobs.back hands its result to the main screen,
		// which then likes Amy and swipes her card away.
		assertTrue(profile.isFinishing());
		Jobs.back(main, started.intent, profile);
		await(() -> Boolean.TRUE.equals(server.judgementOf(me, amy)));
		await(() -> "Bea".equals(topCard()));
	}

	@Test
	public void filtersFromTheLeftMenuAreSentSavedAndSearchedWith() {
		me = Jobs.signIn(server, 1, 1);
		user("Amy", 0, 23.10);
		user("Bob", 1, 23.20);
		open();
		await(() -> "Amy".equals(topCard()));
		// Only Amy at first, since Bob is a boy.
		assertEquals(1, deck().getChildCount());
		click(0, R.id.left_sxlayout1);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, started.intent).setup().get();
		screen.findViewById(R.id.switch_view2).performClick();
		// Each switch posts its setting to the server at once, so mask and then postsState become
		// "1".
		await(() -> "1".equals(server.user(me).get("mask")));
		screen.findViewById(R.id.switch_view3).performClick();
		await(() -> "1".equals(server.user(me).get("postsState")));
		// A wrong signing key makes the server refuse: layout_tag hides while the request runs,
		// shows again after the failure toast, and mask stays "1".
		server.key = "refused";
		screen.findViewById(R.id.switch_view2).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.layout_tag).getVisibility());
		await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_tag).getVisibility());
		assertEquals("1", server.user(me).get("mask"));
		server.key = com.telrivo.api.ApiConfig.key;
		screen.findViewById(R.id.switch_view0).performClick(); // boys too
		// right_btn saves the filters in the user's gz_userset_pref and finishes; back on the main
		// screen the search runs again and Bob joins the deck.
		screen.findViewById(R.id.right_btn).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(app.getSharedPreferences(me + "gz_userset_pref", 0).getBoolean("search_shield", false));
		Jobs.back(main, started.intent, screen);
		await(() -> deck().getChildCount() == 2);
		assertEquals("Amy", topCard());
	}

	@Test
	public void conversationsListFilterFollowIncomingMessagesAndOpenTheChat() throws Exception {
		me = Jobs.signIn(server, 1, 1);
		long amy = user("Amy", 0, 30), bea = user("Bea", 0, 30);
		// Mutual likes make both users matches; the 5 ms sleep gives Bea the later match, so her
		// row comes first.
		server.judge(amy, me, true);
		server.judge(me, amy, true);
		Thread.sleep(5);
		server.judge(bea, me, true);
		server.judge(me, bea, true);
		// Starting the login service signs in to the Easemob chat SDK, which the message tests
		// below need.
		Robolectric.buildService(GzEasemobLoginService.class).create().startCommand(0, 1);
		await(() -> WangApplicaiton.getInstance().isHuanXinLogin());
		open();
		await(() -> "Bea Amy".equals(names()));
		EditText search = (EditText) page(2).findViewById(R.id.search_text);
		// The search box filters rows by name as the text changes, and clearing it brings back the
		// full list.
		search.setText("Am");
		assertEquals("Amy", names());
		search.setText("");
		assertEquals("Bea Amy", names());

		EMMessage hi = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		hi.setFrom("im" + amy);
		hi.addBody(new TextMessageBody("hi"));
		hi.setAttribute("userinfo", "{\"userid\":\"" + amy + "\",\"nick\":\"Amy\",\"logo\":\"\",\"imid\":\"im" + amy + "\"}");
		// A text from Amy moves her row to the top with one unread; the app is in front, so no
		// notification is posted.
		EMChatManager.getInstance().receiveMessage(app, hi);
		await(() -> "Amy Bea".equals(names()));
		assertEquals("1", rows().get(0).unreadcount);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty()); // the app is in front

		EMMessage unmatch = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		unmatch.addBody(new CmdMessageBody("unmatch"));
		unmatch.setAttribute("user", "{\"userId\":" + bea + ",\"imid\":\"im" + bea + "\",\"nick\":\"Bea\"}");
		// An unmatch command sets Bea's row state to 1 and a match command sets it back to 2; the
		// row stays in either case.
		EMChatManager.getInstance().receiveMessage(app, unmatch);
		await(() -> "1".equals(rows().get(1).state));
		EMMessage match = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		match.addBody(new CmdMessageBody("match"));
		match.setAttribute("user", "{\"userId\":" + bea + ",\"imid\":\"im" + bea + "\",\"nick\":\"Bea\"}");
		EMChatManager.getInstance().receiveMessage(app, match);
		await(() -> "2".equals(rows().get(1).state));

		ListView list = ((PullToRefreshListView) page(2).findViewById(R.id.chatlist)).getRefreshableView();
		list.performItemClick(null, 1, 0); // row 0 under the refresh header
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Opening the chat shows Amy's message; sending a reply adds a second line and clears her
		// unread count.
		ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		assertEquals("Amy", ((TextView) screen.findViewById(R.id.chat_title)).getText().toString());
		ListView messages = (ListView) screen.findViewById(R.id.chat_list);
		assertEquals("Amy: hi", messages.getAdapter().getItem(0));
		((EditText) screen.findViewById(R.id.chat_input)).setText("hello");
		screen.findViewById(R.id.chat_send).performClick();
		assertEquals(2, messages.getAdapter().getCount());
		assertTrue(((String) messages.getAdapter().getItem(1)).endsWith(": hello"));
		// The SDK's conversation holds both the received and the sent message.
		assertEquals(2, EMChatManager.getInstance().getConversation("im" + amy).getAllMessages().size());
		assertEquals("0", new HistoryMessageDataModel(app).queryByImid("im" + amy).unreadcount);
		// Position 2 is Bea, the second row under the header.
		list.performItemClick(null, 2, 1);
		ChatActivity toBea = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) toBea.findViewById(R.id.chat_input)).setText("hey");
		toBea.findViewById(R.id.chat_send).performClick();
		await(() -> "Bea Amy".equals(names())); // a sent message moves its row up, as a received one does
		View top = list.getAdapter().getView(1, null, list);
		// Bea's row now shows her last message, the one just sent.
		assertEquals("hey", ((TextView) top.findViewById(R.id.msg)).getText().toString());

		// another app is in front when someone new writes: a notification, and the new row is searched
		ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		// The shadow ActivityManager reports the app's process as background, so a new message
		// raises a notification.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
		long cat = user("Cat", 0, 30);
		EMMessage fromCat = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		fromCat.setFrom("im" + cat);
		fromCat.addBody(new TextMessageBody("hi"));
		// Cat's logo is a drawable URI of a bundled image, so the icon can load with no network.
		fromCat.setAttribute("userinfo", "{\"userid\":\"" + cat + "\",\"nick\":\"Cat\",\"logo\":\"drawable://" + R.drawable.liker2 + "\",\"imid\":\"im" + cat + "\"}");
		EMChatManager.getInstance().receiveMessage(app, fromCat);
		await(() -> "Cat Bea Amy".equals(names()));
		Notification note = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Cat", note.extras.getString(Notification.EXTRA_TITLE));
		View catRow = list.getAdapter().getView(1, null, list);
		ImageView icon = (ImageView) catRow.findViewById(R.id.user_icon);
		await(() -> icon.getDrawable() != null); // Cat's picture
		// Rebinding Cat's view to Amy, who has no picture, must clear the icon rather than keep
		// Cat's image.
		list.getAdapter().getView(3, catRow, list); // Amy's row, which has no picture, in Cat's recycled view
		assertNull(icon.getDrawable());
		search.setText("Ca");
		// Cat's new row can be searched like the others.
		assertEquals("Cat", names());
	}

	@Test
	public void navigationButtonsAndTheCertificationBannerForAnUnverifiedUser() {
		// The last argument is 0 here, where the other tests pass 1, and this user gets the
		// certification banner.
		Jobs.signIn(server, 1, 0);
		open();
		// The main screen opens on the deck; these buttons move one page left or right.
		assertEquals(1, currentPage());
		click(1, R.id.user_icon);
		assertEquals(0, currentPage());
		click(0, R.id.right_btn);
		assertEquals(1, currentPage());
		click(1, R.id.send_btn);
		assertEquals(2, currentPage());
		click(2, R.id.back_btn);
		assertEquals(1, currentPage());
		assertTrue(page(1).findViewById(R.id.certific_btn1).isShown());
		// The banner shows and menu_layout is hidden; the banner starts CertificationActivity with
		// type 30002.
		assertEquals(View.GONE, page(1).findViewById(R.id.menu_layout).getVisibility());
		click(1, R.id.certific_btn1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(30002, next.getIntExtra("type", 0));
	}

	private void share(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.share_gridview);
		// Clicking a grid cell must also dismiss the dialog.
		grid.performItemClick(null, position, position);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareFromTheMenuAndTheInviteButton() {
		Jobs.signIn(server, 1, 1);
		open();
		click(0, R.id.left_fxlayout1);
		// Position 5 opens an SMS view intent with a link in the body, and 4 opens the system
		// chooser; 0, 2 and, from the invite button, 1 toast that a client is missing.
		share(5);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("http"));
		click(0, R.id.left_fxlayout1);
		share(4);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		click(0, R.id.left_fxlayout1);
		share(0);
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		click(0, R.id.left_fxlayout1);
		share(2);
		assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
		click(0, R.id.left_fxlayout1);
		share(3); // Weibo: the stand-in answers as cancelled
		// The invite button on the deck opens the same share dialog.
		click(1, R.id.search_yaoqing);
		share(3);
		click(1, R.id.search_yaoqing);
		share(1);
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		// No share path finishes the main activity.
		assertFalse(main.isFinishing());
	}
}

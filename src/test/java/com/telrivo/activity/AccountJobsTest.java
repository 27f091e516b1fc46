/*
 * End-to-end Robolectric tests of the account flows: registration, login, password reset and
 * change, certification, logout and the chat login. Each test runs against a fresh StubApiServer
 * that is started before it and stopped after it. Static helpers type into fields, click views,
 * wait for the next started activity or a toast, and open a started intent as the expected
 * activity. Each test chains screens by passing one screen's started intent on to the next. The
 * gz_user_pref preferences read through prefs() are the shared state: tests seed them with
 * storeUser or a login, then assert what each flow writes there or clears, alongside the user
 * records the server keeps.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.telrivo.Jobs;
import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.progress.CircularProgressButton;
import com.telrivo.server.StubApiServer;
import com.telrivo.service.GzEasemobLoginService;
import com.telrivo.uc.RegisterDialog;
import com.telrivo.util.CryptUtil;
import com.telrivo.widget.DraggableGridViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

import static com.telrivo.Jobs.back;
import static com.telrivo.Jobs.idleUntil;
import static com.telrivo.Jobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs of issue 6, each driven through its screens against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The one number every flow here registers or logs in with; other numbers belong to a second
	 * user or to an unknown account.
	 */
	private static final String PHONE = "13800138000";
	private StubApiServer server;

	@Before
	public void startServer() throws Exception {
		server = StubApiServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Polls with peekNextStartedActivity, which leaves the intent queued, and then takes it with
	 * getNextStartedActivity, so a later call sees only newer starts.
	 */
	static Intent awaitNext(Activity a) throws InterruptedException {
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Only the latest toast counts, so an older toast with the same text doesn't end the wait once
	 * a newer one has shown.
	 */
	static void awaitToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the app as a new user and opens the login screen from the guide. */
	static Activity loginScreen() {
		// A new user has nothing stored, so the launch must land on the guide screen.
		Activity guide = Jobs.launch().get();
		assertTrue(guide instanceof WWGuideActivity);
		click(guide, R.id.login);
		return open(shadowOf(guide).getNextStartedActivity(), LoginActivity.class);
	}

	/** Logs in on the login screen with PHONE and the password; returns the screen it opens. */
	static Intent logIn(Activity login, String pwd) throws InterruptedException {
		type(login, R.id.username, PHONE);
		type(login, R.id.password, pwd);
		click(login, R.id.login);
		return awaitNext(login);
	}

	/**
	 * The file the app keeps its user in; reads here see whatever the flows under test wrote.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gz_user_pref", Context.MODE_PRIVATE);
	}

	@Test
	public void registerFromTheGuideToTheMainScreen() throws Exception {
		Activity guide = Jobs.launch().get();
		assertTrue(guide instanceof WWGuideActivity);
		click(guide, R.id.regist);
		Activity phone = open(shadowOf(guide).getNextStartedActivity(), WWPhoneRegistActivity.class);
		type(phone, R.id.phone, PHONE);
		click(phone, R.id.getcode);
		// The code request runs in the background; the test waits until the server has recorded a
		// code for PHONE and then types exactly that code.
		idleUntil(() -> server.lastCode(PHONE) != null);
		// Once a code is sent, the request button stops accepting clicks.
		assertFalse(phone.findViewById(R.id.getcode).isClickable());
		type(phone, R.id.code, server.lastCode(PHONE));
		click(phone, R.id.next);
		// Kept so that the password screen's result can be handed back to the phone screen below.
		Intent toPass = shadowOf(phone).getNextStartedActivity();
		Activity pass = open(toPass, WWSetPassWordActivity.class);
		type(pass, R.id.psw1, "secret123");
		type(pass, R.id.psw2, "secret123");
		click(pass, R.id.next);
		PersoninfoFirstActivity first = open(awaitNext(pass), PersoninfoFirstActivity.class);
		// Delivers the password screen's result code to the phone screen as if the password screen
		// had finished; the phone screen must then finish itself.
		shadowOf(phone).receiveResult(toPass, shadowOf(pass).getResultCode(), null);
		assertTrue(phone.isFinishing()); // the used phone screen goes once the user is stored
		long id = server.userIdOf(PHONE);
		assertEquals(id, prefs().getLong("userId", -1));
		// The server keeps the password as the MD5 of what was typed, the same digest
		// CryptUtil.md5 gives here.
		assertEquals(CryptUtil.md5("secret123"), server.user(id).get("pwd"));

		addPhoto(first, 0);
		// The upload runs in the background, so the wait ends only when the user's albums list on
		// the server has an entry.
		idleUntil(() -> !((java.util.List<?>) server.user(id).get("albums")).isEmpty());

		fillIn(first);
		click(first, R.id.rb_girl);
		// With the password gone from the server record, the local pwd asserted below must be the
		// one the app already held, not one taken from the reply.
		server.user(id).remove("pwd"); // a set.do reply without the password
		click(first, R.id.next);
		Activity welcome = open(awaitNext(first), GzGuideActivity.class);
		Map<String, Object> u = server.user(id);
		assertEquals("Lin", u.get("nick"));
		assertEquals("1990-1-1", u.get("birth"));
		assertEquals(0, u.get("sex"));
		// The logo is the server's copy of the uploaded photo, so its URL begins with the server's
		// base URL.
		assertTrue(((String) u.get("logo")).startsWith(server.baseUrl()));
		assertEquals("Physics", u.get("major"));
		assertEquals("Lin", prefs().getString("nick", ""));
		assertEquals("Physics", prefs().getString("major", ""));
		assertEquals(CryptUtil.md5("secret123"), prefs().getString("pwd", ""));

		// The welcome screen leads to certification, which can be skipped: see must lead to the
		// main screen without certifying.
		click(welcome, R.id.enter);
		Activity cert = open(shadowOf(welcome).getNextStartedActivity(), CertificationActivity.class);
		click(cert, R.id.see);
		assertEquals(WWMainActivity2.class.getName(), shadowOf(cert).getNextStartedActivity().getComponent().getClassName());
	}

	static DraggableGridViewPager grid(Activity first) {
		return (DraggableGridViewPager) first.findViewById(R.id.draggable_grid_view_pager);
	}

	/** Taps the empty slot and hands back a photo as the picker and the crop screen do; its upload starts. */
	static void addPhoto(Activity first, int slot) throws Exception {
		// Tapping an empty slot starts the picker, and the next started intent must target
		// GzUserLogoSelectActivity.
		grid(first).getChildAt(slot).performClick();
		Intent pick = shadowOf(first).getNextStartedActivity();
		assertEquals(GzUserLogoSelectActivity.class.getName(), pick.getComponent().getClassName());
		// One file per slot in the cache directory, so that several photos in one test don't
		// overwrite each other.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop" + slot + ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes fixed bytes decoded from the Base64 text, so the results below point at a
			// real, readable file.
			out.write(Base64.getDecoder().decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		}
		// The picker's answer carries the file URI under seleteUrl, the key the screen reads;
		// receiving it makes the screen start the crop screen.
		shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("seleteUrl", "file://" + photo));
		Intent crop = shadowOf(first).getNextStartedActivity();
		assertEquals(GzHdCropActivity.class.getName(), crop.getComponent().getClassName());
		// The crop's answer carries a plain path under path; delivering it starts the upload for
		// that slot.
		shadowOf(first).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
	}

	/** Nick, major and the date dialog's birth on the first profile screen. */
	static void fillIn(Activity first) {
		((EditText) first.findViewById(R.id.name).findViewById(R.id.userinfotv)).setText("Lin");
		((EditText) first.findViewById(R.id.professional).findViewById(R.id.userinfotv)).setText("Physics");
		// The birth field opens a date dialog; its positive button accepts the preset date, the
		// one the registration test asserts.
		click(first, R.id.birth);
		Dialog date = ShadowDialog.getLatestDialog();
		((android.app.AlertDialog) date).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work, so the picked date reaches the screen before the
		// caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerMistakes() throws Exception {
		Activity guide = Jobs.launch().get();
		click(guide, R.id.regist);
		Activity phone = open(shadowOf(guide).getNextStartedActivity(), WWPhoneRegistActivity.class);
		type(phone, R.id.phone, PHONE);
		// A code typed without asking for one; it is refused only once a password is submitted,
		// giving the wrong-code toast below.
		type(phone, R.id.code, "000000");
		click(phone, R.id.next);
		Activity pass = open(shadowOf(phone).getNextStartedActivity(), WWSetPassWordActivity.class);
		type(pass, R.id.psw1, "secret123");
		// Mismatched passwords are refused on the screen itself: the toast is read at once, with
		// no wait.
		type(pass, R.id.psw2, "secret124");
		click(pass, R.id.next);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Seven characters, under the eight the toast names; both fields match, so only the length
		// rule can fail.
		type(pass, R.id.psw2, "secret1");
		type(pass, R.id.psw1, "secret1");
		click(pass, R.id.next);
		assertEquals("请输入8-24位的密码", ShadowToast.getTextOfLatestToast());
		type(pass, R.id.psw1, "secret123");
		type(pass, R.id.psw2, "secret123");
		click(pass, R.id.next);
		awaitToast("验证码错误");
		// A refused code must create no user.
		assertEquals(null, server.userIdOf(PHONE));

		// An account with an empty nick: the next submit finds the number taken, and logging in to
		// it opens the first profile screen, not the welcome screen.
		long id = server.addUser(PHONE, CryptUtil.md5("other1234"), "", 1, 22); // its profile not filled in yet
		click(pass, R.id.next);
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterDialog);
		Dialog taken = ShadowDialog.getLatestDialog();
		assertEquals("该手机已经注册，请点击登录", ((TextView) taken.findViewById(R.id.tv_content)).getText().toString());
		taken.findViewById(R.id.tv_ok).performClick();
		Activity login = open(shadowOf(pass).getNextStartedActivity(), LoginActivity.class);

		Activity first = open(logIn(login, "other1234"), PersoninfoFirstActivity.class);
		// Next with the name still empty is refused, with the name hint as the toast.
		click(first, R.id.next);
		assertEquals(first.getString(R.string.name_hint), ShadowToast.getTextOfLatestToast());

		// two photos uploaded, a third refused: the refused one is no uploaded photo to delete
		addPhoto(first, 0);
		idleUntil(() -> Jobs.list(server.user(id), "albums").size() == 1);
		addPhoto(first, 1);
		idleUntil(() -> Jobs.list(server.user(id), "albums").size() == 2);
		// Changing the key the server checks makes it refuse the next upload with a sign error, so
		// slot 2's progress button ends at -1.
		server.key = "not the app's";
		addPhoto(first, 2);
		idleUntil(() -> progress(first, 2).getProgress() == -1);
		// Opens the failed slot's menu; pressing report there must leave the progress at -1.
		grid(first).getChildAt(2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
		assertEquals(-1, progress(first, 2).getProgress());
		// a refused save keeps the first slot's photo as the stored picture
		fillIn(first);
		click(first, R.id.next);
		// The key is still wrong, so the save is refused with the server's sign error appended to
		// the failure toast.
		awaitToast("上传失败sign error");
		// hdLogo must still hold the URL the server gave slot 0's photo.
		assertEquals(Jobs.list(server.user(id), "albums").get(0).get("url"), prefs().getString("hdLogo", ""));
	}

	static CircularProgressButton progress(Activity first, int slot) {
		return (CircularProgressButton) grid(first).getChildAt(slot).findViewById(R.id.circularButton1);
	}

	@Test
	public void logInMergesTheFriendsIntoTheChatHistory() throws Exception {
		long me = server.addUser(PHONE, CryptUtil.md5("secret123"), "Lin", 1, 22);
		long friend = server.addUser("13900139000", CryptUtil.md5("x"), "Mei", 0, 21);
		// Each user judging the other true makes them friends, so the friend list fetched at login
		// includes Mei.
		server.judge(me, friend, true);
		server.judge(friend, me, true);
		Activity login = loginScreen();
		Intent next = logIn(login, "secret123");
		assertEquals(GzGuideActivity.class.getName(), next.getComponent().getClassName());
		// Logging in to a filled profile opens the welcome screen with first set to true.
		assertTrue(next.getBooleanExtra("first", false));
		assertEquals(me, prefs().getLong("userId", -1));
		assertTrue(prefs().getBoolean("emsemob", false));
		// The friend list is merged into the chat history as a row keyed by the friend's imid, im
		// followed by the id.
		HistoryMessageInfo row = new HistoryMessageDataModel(login).queryByImid("im" + friend);
		assertEquals("Mei", row.name);
		assertEquals("2", row.state);
	}

	@Test
	public void logInMistakes() throws Exception {
		server.addUser(PHONE, CryptUtil.md5("secret123"), "Lin", 1, 22);
		Activity login = loginScreen();
		// The empty-field checks fire before any request, so these toasts are read without
		// waiting.
		click(login, R.id.login);
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, PHONE);
		click(login, R.id.login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// A wrong password is answered by the server, hence the wait.
		type(login, R.id.password, "wrong1234");
		click(login, R.id.login);
		awaitToast("您输入的帐号或密码有误");
		// An unknown number brings up the register dialog; confirming it opens registration and
		// closes the login screen without storing a user.
		type(login, R.id.username, "13900139000");
		click(login, R.id.login);
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals(WWPhoneRegistActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(-1, prefs().getLong("userId", -1));

		// a refused friend list ends the login with a message, not an endless spinner
		Activity again = loginScreen();
		type(again, R.id.username, PHONE);
		type(again, R.id.password, "secret123");
		click(again, R.id.login);
		StubApiServer refusing = StubApiServer.start(); // the next request, the friend list, goes here
		refusing.key = "not the app's";
		// The login must end with the failure toast, its progress dialog hidden and the login
		// screen still open.
		awaitToast("登录失败");
		refusing.stop();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetAndLogsIn() throws Exception {
		long me = server.addUser(PHONE, CryptUtil.md5("oldpass12"), "Lin", 1, 22);
		// auth 1 is what a finished certification leaves on the server; with it the reset ends on
		// the main screen instead of the welcome screen.
		server.user(me).put("auth", 1);
		Activity login = loginScreen();
		click(login, R.id.forgetpass);
		Activity phone = open(shadowOf(login).getNextStartedActivity(), WWPhoneRegistActivity.class);
		type(phone, R.id.phone, PHONE);
		click(phone, R.id.getcode);
		idleUntil(() -> server.lastCode(PHONE) != null);
		type(phone, R.id.code, server.lastCode(PHONE));
		click(phone, R.id.next);
		Intent toPass = shadowOf(phone).getNextStartedActivity();
		// The forget type sends the password screen down the reset path rather than registration.
		assertEquals("forget", toPass.getStringExtra("type"));
		Activity pass = open(toPass, WWSetPassWordActivity.class);
		type(pass, R.id.psw1, "newpass12");
		type(pass, R.id.psw2, "newpass12");
		click(pass, R.id.next);
		assertEquals(WWMainActivity2.class.getName(), awaitNext(pass).getComponent().getClassName());
		assertEquals(CryptUtil.md5("newpass12"), server.user(me).get("pwd"));
		assertEquals(CryptUtil.md5("newpass12"), prefs().getString("pwd", ""));
		// The screen also sets RESULT_OK for the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		long me = server.addUser(PHONE, CryptUtil.md5("oldpass12"), "Lin", 1, 22);
		// Seeds the preferences as a login would, so the main screen reached through
		// ProfileKit.mainMenu has a user.
		storeUser(me, "oldpass12");
		Activity settings = open(ProfileKit.tapMenu(ProfileKit.mainMenu(), R.id.left_szlayout1), SettingActivity.class);
		click(settings, R.id.updetepass);
		Activity change = open(shadowOf(settings).getNextStartedActivity(), SetNewPassWordActivity.class);
		type(change, R.id.psw1, "wrongpass");
		type(change, R.id.psw2, "newpass12");
		type(change, R.id.psw3, "newpass12");
		click(change, R.id.right_btn);
		// Read without waiting, while the server still holds oldpass12.
		assertEquals("输入旧密码不正确", ShadowToast.getTextOfLatestToast());
		type(change, R.id.psw1, "oldpass12");
		click(change, R.id.right_btn);
		// The change counts as done once the screen finishes; the server record and the stored pwd
		// must then both hold the new digest.
		idleUntil(change::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(CryptUtil.md5("newpass12"), server.user(me).get("pwd"));
		assertEquals(CryptUtil.md5("newpass12"), prefs().getString("pwd", ""));
	}

	/** Fills in the certification screen: name, ID number, a school from the search, a schooling. */
	private static void certify(Activity cert, String cid) {
		// On this screen the phonenum field takes the real name and authcodeedit takes the ID
		// number.
		type(cert, R.id.phonenum, "张三");
		type(cert, R.id.authcodeedit, cid);
		click(cert, R.id.school);
		Intent toSearch = shadowOf(cert).getNextStartedActivity();
		Activity search = open(toSearch, SchoolSearchActivity.class);
		type(search, R.id.search, "清华");
		android.widget.ListView list = (android.widget.ListView) search.findViewById(R.id.list);
		// Picks the first search result; back then delivers the search screen's result to the
		// certification screen, and the server later stores it as school 10003.
		list.performItemClick(null, 0, 0);
		back(cert, toSearch, search);
		click(cert, R.id.scholing);
		// The hedme choice in the schooling dialog is what the server stores as the grade the
		// tests assert.
		ShadowDialog.getLatestDialog().findViewById(R.id.hedme).performClick();
		click(cert, R.id.cretific);
	}

	@Test
	public void certificationStoresTheAuthAndOpensTheMainScreen() throws Exception {
		long me = server.addUser(PHONE, CryptUtil.md5("secret123"), "Lin", 1, 22);
		Activity welcome = open(logIn(loginScreen(), "secret123"), GzGuideActivity.class);
		click(welcome, R.id.enter);
		Activity cert = open(shadowOf(welcome).getNextStartedActivity(), CertificationActivity.class);
		certify(cert, "11010519491231002X");
		// Opened from the welcome screen, a successful certification starts the main screen.
		assertEquals(WWMainActivity2.class.getName(), awaitNext(cert).getComponent().getClassName());
		assertEquals(1, prefs().getInt("auth", 0));
		assertEquals("10003", prefs().getString("school", ""));
		Map<String, Object> u = server.user(me);
		assertEquals("张三", u.get("name"));
		assertEquals("11010519491231002X", u.get("cid"));
		assertEquals("本科", u.get("grade"));
		assertEquals(1, u.get("auth"));
	}

	@Test
	public void certificationMistakesAndTheMainScreensRequest() throws Exception {
		long other = server.addUser("13900139000", CryptUtil.md5("x"), "Mei", 0, 21);
		// Another account already holds this ID number, so certifying with it must fail with the
		// duplicate message and leave auth at 0.
		server.user(other).put("cid", "11010519491231002X");
		long me = server.addUser(PHONE, CryptUtil.md5("secret123"), "Lin", 1, 22);
		storeUser(me, "secret123");
		Activity main = Jobs.launch().get();
		click(main, R.id.certific_btn1); // the main screen's banner for an unverified user
		Activity cert = open(shadowOf(main).getNextStartedActivity(), CertificationActivity.class);
		type(cert, R.id.phonenum, "张三");
		click(cert, R.id.cretific);
		// With only the name filled in, the incomplete-data toast is read without waiting.
		assertEquals("提示：资料不齐全无法认证哦", ShadowToast.getTextOfLatestToast());
		certify(cert, "11010519491231002X");
		awaitToast("这个身份信息已经注册liker了");
		assertEquals(0, prefs().getInt("auth", 0));
		// opened by the main screen for a result: success hands the result back, no second main screen
		certify(cert, "440524188001010014");
		idleUntil(cert::isFinishing);
		assertEquals(30002, shadowOf(cert).getResultCode());
		assertEquals(null, shadowOf(cert).getNextStartedActivity());
		assertEquals(1, prefs().getInt("auth", 0));
	}

	@Test
	public void logOutClearsTheUserAndOpensTheGuide() {
		storeUser(server.addUser(PHONE, CryptUtil.md5("secret123"), "Lin", 1, 22), "secret123");
		Activity settings = open(ProfileKit.tapMenu(ProfileKit.mainMenu(), R.id.left_szlayout1), SettingActivity.class);
		click(settings, R.id.zhuxiao);
		// The guide is started from the application context, so its intent is queued on the
		// application's shadow and not on the settings screen's.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WWGuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(-1, prefs().getLong("userId", -1));
		// Logout removes the stored keys rather than blanking them: nick is gone altogether.
		assertFalse(prefs().contains("nick"));
	}

	@Test
	public void chatLoginAtStartAndTheConflictLogout() throws Exception {
		long me = server.addUser(PHONE, CryptUtil.md5("secret123"), "Lin", 1, 22);
		long friend = server.addUser("13900139000", CryptUtil.md5("x"), "Mei", 0, 21);
		server.judge(me, friend, true);
		server.judge(friend, me, true);
		storeUser(me, "secret123");
		Application app = RuntimeEnvironment.getApplication();
		// Starts the chat login service directly; success is announced by a broadcast with
		// EASEMOBLOGINSUCCESSACTION, looked for among all the broadcasts the application has sent.
		Robolectric.buildService(GzEasemobLoginService.class).create().startCommand(0, 1);
		idleUntil(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> GzEasemobLoginService.EASEMOBLOGINSUCCESSACTION.equals(i.getAction())));
		assertTrue(prefs().getBoolean("emsemob", false));
		assertEquals("Mei", new HistoryMessageDataModel(app).queryByImid("im" + friend).name);
		// A successful chat login leaves the application's receiver registered.
		assertTrue(WangApplicaiton.getInstance().receiver != null);

		// Disconnecting with -1014 must log the user out: the stored userId is cleared, and
		// GZMultiAccountActivity is started before the guide, in that order.
		EMChatManager.getInstance().disconnect(-1014);
		assertEquals(-1, prefs().getLong("userId", -1));
		assertEquals(GZMultiAccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(WWGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Writes the keys a login leaves behind, with the nick always Lin and the imid im followed by
	 * the id; commit stores them before the next launch reads them.
	 */
	static void storeUser(long id, String pwd) {
		prefs().edit().putLong("userId", id).putString("nick", "Lin").putString("imid", "im" + id)
				.putString("pwd", CryptUtil.md5(pwd)).commit();
	}
}

/*
 * Runs the feedback and settings screens reached from the main menu against a StubApiServer
 * started for each test. The feedback test checks three cases: empty input is refused locally, a
 * server refusal keeps both the text and the screen, and an accepted send stores the trimmed text
 * under the user's id. The settings test flips two switches and saves, then checks the change in
 * the server's user map, the stored user and the per-user UserSetPrefUtils flags. It then opens
 * settings a second time and checks the agreement, privacy and market links.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.widget.EditText;

import com.telrivo.R;
import com.telrivo.server.StubApiServer;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.util.UserSetPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telrivo.Jobs.await;
import static com.telrivo.Jobs.open;
import static com.telrivo.activity.ProfileKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and feedback, from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
	private StubApiServer server;

	@Before
	public void start() throws Exception {
		com.telrivo.Jobs.freshSingletons();
		server = StubApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void feedbackIsSentAndThanked() {
		long me = signIn(server, "Ann");
		Intent next = tapMenu(mainMenu(), R.id.left_lxlayout1);
		ContactusActivity contact = open(next, ContactusActivity.class);
		// With nothing typed, the send is refused by toast before any request is made.
		contact.findViewById(R.id.right_btn).performClick();
		assertEquals("请先输入您的意见或者建议", ShadowToast.getTextOfLatestToast());
		((EditText) contact.findViewById(R.id.content)).setText("  more photos please ");
		server.key = "not the app's"; // the server refuses the request
		contact.findViewById(R.id.right_btn).performClick();
		await(() -> "反馈提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(contact.isFinishing());
		// The typed text is kept with its leading and trailing spaces, so a retry sends the same
		// feedback.
		assertEquals("  more photos please ", ((EditText) contact.findViewById(R.id.content)).getText().toString());
		server.key = com.telrivo.api.ApiConfig.key;
		contact.findViewById(R.id.right_btn).performClick();
		await(contact::isFinishing);
		assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.feedback.size());
		assertEquals("" + me, server.feedback.get(0).get("userId"));
		// Only the server's copy is trimmed; the field above kept its spaces.
		assertEquals("more photos please", server.feedback.get(0).get("content"));
	}

	@Test
	public void settingsSwitchesAreSavedToPrefsAndServer() {
		// The user is built by hand so postsVibrate can be set before it is stored.
		long me = server.addUser("13800000001", "md5", "Ann", 1, 25);
		server.user(me).put("postsVibrate", "0"); // vibrate stays on: match vibration is on
		new UserPrefUtils(app()).saveUser(asUser(server, me)); // as login stores the user
		WWMainActivity2 main = mainMenu();
		SettingActivity settings = open(tapMenu(main, R.id.left_szlayout1), SettingActivity.class);
		settings.findViewById(R.id.switch_view).performClick(); // match alert off
		settings.findViewById(R.id.switch_view0).performClick(); // message sound off
		settings.findViewById(R.id.right_btn).performClick();
		assertTrue(settings.isFinishing());
		// Settings finishes at once, but the save reaches the server later, so the test waits on
		// all three values together.
		await(() -> "0".equals(server.user(me).get("matchSound")) && "1".equals(server.user(me).get("matchVibrate"))
				&& "1".equals(server.user(me).get("postsVibrate")));
		assertEquals("1", server.user(me).get("postsSound"));
		assertEquals("0", new UserPrefUtils(app()).getUser().getMatchSound());
		// The local switch flags are kept per user id, apart from the stored user.
		com.telrivo.bean.UseSetBean set = new UserSetPrefUtils(app(), me + "").getUserSet();
		assertFalse(set.isNewPair());
		assertFalse(set.isNewMess());
		assertTrue(set.isNewZan());
		assertTrue(set.isNewZhendao());

		SettingActivity again = open(tapMenu(main, R.id.left_szlayout1), SettingActivity.class); // back on the menu, settings again
		again.findViewById(R.id.agreement).performClick();
		assertStarts(Agreement.class, shadowOf(again).getNextStartedActivity());
		again.findViewById(R.id.yinsi).performClick();
		assertStarts(Agreement.class, shadowOf(again).getNextStartedActivity());
		again.findViewById(R.id.market).performClick();
		// The market link points at the app's own package id.
		assertEquals("market://details?id=com.telrivo", shadowOf(again).getNextStartedActivity().getDataString());
	}
}

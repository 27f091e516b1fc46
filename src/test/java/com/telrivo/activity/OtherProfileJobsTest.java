/*
 * Checks another user's profile, reached through the friends circle, and the own profile, reached
 * from the main menu's avatar, against a stub API server. The before step signs in the viewer and
 * adds a second user with height, major, province and city, personality, living place and two
 * photos. The first test reads these back field by field. The helpers open a profile and wait for
 * its nick to appear, which marks the user fetch as done, and tap the circle's avatar only once
 * its tag is set. Feed helpers come from CircleJobsTest; sign-in, photo and main-menu helpers come
 * from ProfileKit.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.server.StubApiServer;
import com.telrivo.widget.UserInfoShowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.telrivo.Jobs.await;
import static com.telrivo.activity.CircleJobsTest.find;
import static com.telrivo.activity.CircleJobsTest.list;
import static com.telrivo.activity.CircleJobsTest.openFeed;
import static com.telrivo.activity.CircleJobsTest.tapName;
import static com.telrivo.activity.ProfileKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile (from a post's avatar; its like and dislike) and the own profile (from the menu's avatar). */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileJobsTest {
	private StubApiServer server;
	private long me, bob;

	@Before
	public void start() throws Exception {
		// Resets singletons before the server starts and before sign-in, so the new session is the
		// only state the test begins with.
		com.telrivo.Jobs.freshSingletons();
		server = StubApiServer.start();
		me = signIn(server, "Ann");
		// Creates the other user. The returned id is used for judgements, posts, reports and the
		// profile intents below.
		bob = server.addUser("13800000009", "md5", "Bo", 0, 22);
		Map<String, Object> b = server.user(bob);
		// Values put in this map are the ones the first test expects on the profile rows.
		b.put("stature", "172");
		b.put("major", "Art");
		b.put("province", 440000);
		b.put("city", 440100);
		b.put("personality", "宅,文艺");
		b.put("dLocation", "广东省");
		// Two photos, so the profile's pager and its dot row each hold two.
		addPhotos(server, bob, 2);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Reads a detail row through UserInfoShowLayout.getText. The id must name that widget, or the
	 * cast fails.
	 */
	static String row(View screen, int id) {
		return ((UserInfoShowLayout) screen.findViewById(id)).getText();
	}

	static String text(PersonInfoShowOtherActivity p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	/** Opens the profile with the intent its caller made and waits for v1/user/get.do. */
	static <T extends PersonInfoShowOtherActivity> T open(Class<T> screen, Intent i, String nick) {
		T p = Robolectric.buildActivity(screen, i).setup().get();
		// The nick only matches once the user request has answered, so later checks read loaded
		// data.
		await(() -> nick.equals(text(p, R.id.nick)));
		return p;
	}

	/** Taps the circle's avatar once the circle's user is in and returns the profile it starts. */
	static Intent avatar(FriendsCircleHerActivity her) {
		View avatar = her.findViewById(R.id.user_icon);
		// A null tag means the circle's user has not arrived yet, and the tap must wait for it.
		await(() -> avatar.getTag() != null);
		avatar.performClick();
		Intent started = shadowOf(her).getNextStartedActivity();
		assertStarts(PersonInfoShowOtherActivity.class, started);
		return started;
	}

	@Test
	public void profileFromAPostsAvatarShowsDetailsReportsAndOpensPosts() throws Exception {
		server.judge(me, bob, true);
		server.judge(bob, me, true);
		server.addPost(bob, "bob post");
		FriendsCircleActivity feed = openFeed();
		// Taps the avatar on the row of the other user's post, which opens that user's circle.
		find(list(feed).getRefreshableView(), R.id.iv_circle_headicon, "bob post").performClick();
		FriendsCircleHerActivity her = com.telrivo.Jobs.open(shadowOf(feed).getNextStartedActivity(), FriendsCircleHerActivity.class);
		PersonInfoShowOtherActivity p = open(PersonInfoShowOtherActivity.class, avatar(her), "Bo");
		View root = p.getWindow().getDecorView();
		assertEquals("172", row(root, R.id.heigh));
		assertEquals("Art", row(root, R.id.professional));
		assertEquals("广东 - 广州", row(root, R.id.hometown));
		// The expected living row is the short province name with a trailing space, not the stored
		// dLocation text.
		assertEquals("广东 ", row(root, R.id.dliving));
		assertEquals("22", text(p, R.id.age));
		assertEquals("她的liker", text(p, R.id.num_text));
		assertEquals(2, ((ViewPager) p.findViewById(R.id.viewpager)).getAdapter().getCount());
		// One dot per photo.
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.ll_points)).getChildCount());

		p.findViewById(R.id.send_btn).performClick();
		// The report option in the dialog opened by send_btn. The server must record the viewer as
		// sender and the other user as target.
		ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
		await(() -> "谢谢您的举报".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("" + me, server.userReports.get(0).get("fromUserId"));
		assertEquals("" + bob, server.userReports.get(0).get("toUserId"));

		p.findViewById(R.id.interst_layout).performClick();
		Intent posts = shadowOf(p).getNextStartedActivity();
		assertStarts(FriendsCircleHerActivity.class, posts);
		assertEquals("" + bob, posts.getStringExtra("userid"));
		// The posts link passes the user's id as the string extra "userid" and passes type as
		// true.
		assertTrue(posts.getBooleanExtra("type", false));
	}

	@Test
	public void likeFromTheFriendsSideMakesAMatchAndDislikeUndoesIt() throws Exception {
		// Only the other side has liked so far, so the viewer's like completes a match.
		server.judge(bob, me, true);
		// This time the circle is reached by tapping the other user's name on their comment under
		// the viewer's own post.
		server.addComment(server.addPost(me, "my post"), bob, "hi ann");
		FriendsCircleActivity feed = openFeed();
		tapName(list(feed).getRefreshableView(), "hi ann");
		FriendsCircleHerActivity her = com.telrivo.Jobs.open(shadowOf(feed).getNextStartedActivity(), FriendsCircleHerActivity.class);
		PersonInfoShowOtherActivity p = open(PersonInfoShowOtherActivity.class, avatar(her), "Bo");
		p.findViewById(R.id.like).performClick();
		// A like closes the profile; the judgement is checked only after it finishes.
		await(p::isFinishing);
		assertEquals(Boolean.TRUE, server.judgementOf(me, bob));
		// The match writes a chat history row keyed "im" plus the other user's id, with state "2".
		assertEquals("2", new HistoryMessageDataModel(app()).queryByImid("im" + bob).state);

		// Opens a fresh profile from the same circle. avatar takes the next started intent, so
		// each visit needs its own tap.
		p = open(PersonInfoShowOtherActivity.class, avatar(her), "Bo");
		p.findViewById(R.id.dislike).performClick();
		await(p::isFinishing);
		assertEquals(Boolean.FALSE, server.judgementOf(me, bob));
		// A dislike turns the judgement false and also removes the history row.
		assertEquals(null, new HistoryMessageDataModel(app()).queryByImid("im" + bob));
	}

	@Test
	public void profileStartedWithoutAUserOpens() {
		// No user extra at all; the screen must still open and not finish.
		PersonInfoShowOtherActivity p = Robolectric.buildActivity(PersonInfoShowOtherActivity.class,
				new Intent(app(), PersonInfoShowOtherActivity.class)).setup().get();
		assertFalse(p.isFinishing());
	}

	@Test
	public void ownProfileFromTheMenuAvatarHidesLikeAndReport() throws Exception {
		// One own photo, so the own profile's pager holds exactly one page.
		addPhotos(server, me, 1);
		WWMainActivity2 main = mainMenu();
		main.findViewById(R.id.user_icon).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertStarts(PersonInfoShowMeActivity.class, started);
		PersonInfoShowMeActivity p = open(PersonInfoShowMeActivity.class, started, "Ann");
		// The report button is INVISIBLE and keeps its space, while the like row is not shown at
		// all.
		assertEquals(View.INVISIBLE, p.findViewById(R.id.send_btn).getVisibility());
		assertFalse(p.findViewById(R.id.layout_islike).isShown());
		assertEquals(1, ((ViewPager) p.findViewById(R.id.viewpager)).getAdapter().getCount());
	}
}

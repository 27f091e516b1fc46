/*
 * Robolectric test of the Xiaomi push path. A user is signed in against a StubApiServer and the
 * app is launched, then each push goes through MiPushClient.deliverMessage and the activity intent
 * it leads to is checked. Those intents are then fed back into WWMainActivity2 to see where that
 * screen goes. The push helper builds the message, lets Jobs.settle(1) run and returns the next
 * started activity, so each call sees only the start its own push caused. The types posts and
 * match must give a main-screen intent; another type, or a push without extras, must give none.
 */
package com.telrivo.receiver;

import android.content.Context;
import android.content.Intent;

import android.support.v4.view.ViewPager;

import com.telrivo.Jobs;
import com.telrivo.R;
import com.telrivo.activity.FriendsCircleActivity;
import com.telrivo.activity.WWMainActivity2;
import com.telrivo.server.StubApiServer;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, job 10: a Xiaomi push of type posts or match opens the main screen (the circle, or the conversations). */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushJobTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Intent push(String type) {
		MiPushMessage message = new MiPushMessage();
		// A null type sends a null extras map rather than a map that lacks "type"; this is how the
		// test models a push with no extras.
		message.setExtra(type == null ? null : Collections.singletonMap("type", type));
		MiPushClient.deliverMessage(app, message);
		Jobs.settle(1);
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started, which the two assertNull checks rely on.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void postsAndMatchPushesOpenTheMainScreenOtherTypesNothing() throws Exception {
		StubApiServer server = StubApiServer.start();
		Jobs.freshSingletons();
		Jobs.signIn(server, 1, 1);
		Jobs.launch(); // the app runs when the pushes arrive
		Intent posts = push("posts");
		assertEquals(WWMainActivity2.class.getName(), posts.getComponent().getClassName());
		assertTrue(posts.getBooleanExtra("fromxiaomi", false));
		assertTrue((posts.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent match = push("match");
		assertTrue(match.getBooleanExtra("match", false));
		assertFalse(match.hasExtra("fromxiaomi"));
		assertNull(push("other"));
		assertNull(push(null)); // a push with no extras
		// The posts intent makes the main screen start FriendsCircleActivity at once, while the
		// match intent instead selects page 2 of main_viewpager.
		WWMainActivity2 main = Robolectric.buildActivity(WWMainActivity2.class, posts).setup().get();
		assertEquals(FriendsCircleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main = Robolectric.buildActivity(WWMainActivity2.class, match).setup().get();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
		server.stop();
	}
}

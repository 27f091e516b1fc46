package com.telrivo.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.telrivo.R;
import com.telrivo.bean.User;
import com.telrivo.server.StubApiServer;
import com.telrivo.util.UserPrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the profile job tests: a signed-in user, the main screen's menu, waiting for replies. */
final class ProfileKit {
	private ProfileKit() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (Volley delivers there), at most 10 s. */
	static void await(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The server's user as the app reads it. */
	static User asUser(StubApiServer server, long id) {
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(server.user(id)), User.class);
	}

	/** Registers a user on the server and stores it as the signed-in user, as login does. */
	static long signIn(StubApiServer server, String nick) {
		long id = server.addUser("1380000" + (server.user(1001) == null ? "0001" : "0002"), "md5", nick, 1, 25);
		new UserPrefUtils(app()).saveUser(asUser(server, id));
		return id;
	}

	/** The main screen, turned to its menu page. */
	static WWMainActivity2 mainMenu() {
		WWMainActivity2 main = Robolectric.buildActivity(WWMainActivity2.class).setup().get();
		((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps a view of the menu page and returns the screen it starts. */
	static Intent tapMenu(WWMainActivity2 main, int id) {
		assertTrue(main.findViewById(id).performClick());
		return shadowOf(main).getNextStartedActivity();
	}

	static void assertStarts(Class<?> screen, Intent next) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}
}

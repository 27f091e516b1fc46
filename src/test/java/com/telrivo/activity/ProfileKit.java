package com.telrivo.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.telrivo.Jobs;
import com.telrivo.R;
import com.telrivo.api.UserApi;
import com.telrivo.bean.User;
import com.telrivo.http.AsyncHttpResponseHandler;
import com.telrivo.server.StubApiServer;
import com.telrivo.util.UserPrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static com.telrivo.Jobs.await;
import static com.telrivo.Jobs.list;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the profile job tests: a signed-in user, the main screen's menu and edit screen, waiting for replies. */
final class ProfileKit {
	private ProfileKit() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The server's user as the app reads it. */
	static User asUser(StubApiServer server, long id) {
		Gson gson = new Gson();
		// Going through JSON maps the server's field names onto User's, as the app does with a
		// reply.
		return gson.fromJson(gson.toJson(server.user(id)), User.class);
	}

	/** Registers a user on the server and stores it as the signed-in user, as login does. */
	static long signIn(StubApiServer server, String nick) {
		// Every user made here shares the same phone number and the password "md5"; the profile
		// test checks that password survives a save.
		long id = server.addUser("13800000001", "md5", nick, 1, 25);
		new UserPrefUtils(app()).saveUser(asUser(server, id));
		return id;
	}

	static void jpeg(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	/** Uploads n photos of the user (seq 0..n-1) as the app does. */
	static void addPhotos(StubApiServer server, long user, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			File f = new File(app().getCacheDir(), user + "-" + i + ".jpg");
			// Widths of 100 + i, such as 100, 101 and 102, give each photo a different file.
			jpeg(f, 100 + i, 100);
			new UserApi(app()).beginUploadUserAlbum("" + user, f, "" + i, new AsyncHttpResponseHandler());
			int count = i + 1;
			// Waiting for each album count before the next upload keeps seq order and server order
			// the same; count is copied because the lambda needs an effectively final value.
			await(() -> list(server.user(user), "albums").size() == count);
		}
	}

	/** The main screen, turned to its menu page. */
	static WWMainActivity2 mainMenu() {
		WWMainActivity2 main = (WWMainActivity2) Jobs.launch().get();
		((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(0);
		// Lets the page change settle before views on the menu page are tapped.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Opens the edit screen from the menu and waits for its v1/user/get.do. */
	static PersonInfoEdtActivity openEdit() {
		WWMainActivity2 main = mainMenu();
		main.findViewById(R.id.left_edit).performClick();
		PersonInfoEdtActivity e = Robolectric.buildActivity(PersonInfoEdtActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// Needs the load dialog to have been shown; with no dialog at all, getLatestDialog has
		// nothing to check.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return e;
	}

	/** Taps a view of the menu page and returns the screen it starts. */
	static Intent tapMenu(WWMainActivity2 main, int id) {
		// performClick returns true only when the view has a click listener, so a dead menu entry
		// fails here.
		assertTrue(main.findViewById(id).performClick());
		return shadowOf(main).getNextStartedActivity();
	}

	static void assertStarts(Class<?> screen, Intent next) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}
}

/*
 * Robolectric tests of where the app goes after its splash. Each test starts a StubApiServer
 * before it runs and stops it afterwards. Each test asks Jobs.afterSplash for the intent it
 * returns and checks that intent's target. For the guide and main screens, each test also builds
 * the target activity and checks it. What is stored under gz_user_pref decides the target: with
 * nothing stored the guide opens, and with a stored user and nick the main screen opens.
 */
package com.telrivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.telrivo.activity.WWGuideActivity;
import com.telrivo.activity.WWMainActivity2;
import com.telrivo.fragment.LeftFragment;
import com.telrivo.fragment.MainFragment;
import com.telrivo.fragment.RightFragment;
import com.telrivo.server.StubApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start, as Android runs it: WangApplicaiton, then the launcher GzSplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StubApiServer server;

	@Before
	public void startServer() throws Exception {
		server = StubApiServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void newUserIsSentToTheGuide() {
		Intent next = Jobs.afterSplash();
		assertEquals(WWGuideActivity.class.getName(), next.getComponent().getClassName());
		// setup runs the guide through create, start and resume, so its buttons are laid out and
		// isShown can be true.
		Activity guide = Robolectric.buildActivity(WWGuideActivity.class, next).setup().get();
		assertTrue(guide.findViewById(R.id.login).isShown());
		assertTrue(guide.findViewById(R.id.regist).isShown());
	}

	/** The splash's 1x1 overlay window is added only where drawing over other apps is allowed. */
	@Test
	public void splashAddsItsOverlayOnlyWhereAllowed() {
		// The window manager shadow keeps every view added during the test, so the second check
		// sees views from both afterSplash calls; only the first call, with overlays refused, must
		// add no TYPE_PHONE view.
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		ShadowSettings.setCanDrawOverlays(false);
		Jobs.afterSplash();
		assertFalse(wm.getViews().stream().anyMatch(StartTest::overlay));
		ShadowSettings.setCanDrawOverlays(true);
		Jobs.afterSplash();
		assertTrue(wm.getViews().stream().anyMatch(StartTest::overlay));
	}

	/**
	 * The cast assumes each view the window manager holds carries WindowManager.LayoutParams, as
	 * views added to a window do.
	 */
	static boolean overlay(android.view.View v) {
		return ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE;
	}

	@Test
	public void storedUserWithANickOpensTheMainScreenOnItsMiddlePage() {
		// commit stores the user at once, before afterSplash runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("gz_user_pref", Context.MODE_PRIVATE).edit()
				.putLong("userId", 7).putString("nick", "Ann").putString("imid", "im7").commit();
		Intent next = Jobs.afterSplash();
		assertEquals(WWMainActivity2.class.getName(), next.getComponent().getClassName());
		WWMainActivity2 main = Robolectric.buildActivity(WWMainActivity2.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		// Three pages with index 1 current: the main page sits between the left and right ones, as
		// the instantiateItem checks confirm.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof LeftFragment);
		assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MainFragment);
		assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof RightFragment);
	}
}

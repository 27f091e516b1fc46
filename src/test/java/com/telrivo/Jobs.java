package com.telrivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.telrivo.activity.GzSplashActivity;
import com.telrivo.citydb.CityDbHelper;
import com.telrivo.data.DataProvider;
import com.telrivo.event.EventBus;
import com.telrivo.location.BaiduLocationUtil;
import com.telrivo.location.LocationPrefUtil;
import com.telrivo.manager.GJConversationManager;
import com.telrivo.server.StubApiServer;
import com.telrivo.util.NotificationClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: the app's start, a signed-in user, singletons fresh for this test's app,
 * waiting on replies, opening a started screen and handing its result back.
 */
public final class Jobs {
	/**
	 * The address line that deviceAt makes the geocoder return.
	 */
	public static final String PLACE = "广东省广州市海珠区新港中路";
	private Jobs() {
	}

	/** Runs the splash and returns the screen it opens once its delay has passed. */
	public static Intent afterSplash() {
		// Nothing may start before the splash delay.
		GzSplashActivity splash = Robolectric.buildActivity(GzSplashActivity.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 2100 ms is past the splash delay. The splash must then have finished and started the
		// next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Starts the app as its launcher does: GzSplashActivity, its delay, then the screen it opens. */
	public static ActivityController<? extends Activity> launch() {
		Intent next = afterSplash();
		try {
			// Builds whichever screen the splash chose, with the splash's own intent.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (Volley answers on it) until the condition holds. */
	public static void await(BooleanSupplier done) {
		// Up to 300 rounds: 30 s of looper time and about 6 s of real waiting.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) settle(1);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Idles the main looper until the loopback server's reply has been handled. Unlike await, it
	 * runs only what is due and leaves the looper's clock where it is.
	 */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about 10 s of real time. The last idle handles a reply that
		// arrived after the final check.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no reply in time; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
	}

	/** Runs the main looper for rounds of 100 ms, letting replies on their way arrive. */
	public static void settle(int rounds) {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// A real sleep, so that replies from other threads can reach the looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Drops what the app's singletons kept from an earlier test's application (the sandbox keeps
	 * statics), then registers the location listener again as WangApplicaiton.onCreate does.
	 */
	public static void freshSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] {DataProvider.class, GJConversationManager.class, BaiduLocationUtil.class,
				LocationPrefUtil.class, CityDbHelper.class, NotificationClient.class}) {
			for (Field f : c.getDeclaredFields()) {
				// Only fields of the class's own type, meaning the held instances, are cleared;
				// other statics stay.
				if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Field buses = EventBus.class.getDeclaredField("map");
		buses.setAccessible(true);
		((Map<?, ?>) buses.get(null)).clear();
		// Must come after the clearing so that a fresh instance is created and registered.
		BaiduLocationUtil.getInstance(RuntimeEnvironment.getApplication()).register();
	}

	/** Asserts that next starts the screen, then builds the screen from it. */
	public static <T extends Activity> T open(Intent next, Class<T> screen) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Hands the finished screen's result back to the one that started it. */
	public static void back(Activity host, Intent started, Activity done) {
		ShadowActivity s = shadowOf(done);
		// Passes the code and intent exactly as the finished screen set them.
		shadowOf(host).receiveResult(started, s.getResultCode(), s.getResultIntent());
	}

	/** The list the server's map holds under k (a post's likes or replies, a user's or post's albums). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(Map<String, Object> m, String k) {
		return (List<Map<String, Object>>) m.get(k);
	}

	/** Puts the device at the position (network fix), which the geocoder places in 广州市, 广东省. */
	public static void deviceAt(double lat, double lon) {
		Context c = RuntimeEnvironment.getApplication();
		Address a = new Address(Locale.CHINA);
		a.setAdminArea("广东省");
		a.setLocality("广州市");
		a.setAddressLine(0, PLACE);
		// Every lookup on this geocoder returns this one address.
		shadowOf(SDKInitializer.getGeocoder(c)).setFromLocation(Collections.singletonList(a));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/** Adds a user to the server and stores it as the signed-in one, located at 23.10, 113.30 an instant ago. */
	public static long signIn(StubApiServer server, int sex, int auth) {
		long me = server.addUser("13800000000", "pw", "Ann", sex, 22);
		server.locate(me, 23.10, 113.30);
		Context c = RuntimeEnvironment.getApplication();
		// The IM id is "im" followed by the user id.
		c.getSharedPreferences("gz_user_pref", Context.MODE_PRIVATE).edit().putLong("userId", me).putString("nick", "Ann")
				.putString("imid", "im" + me).putString("pwd", "pw").putInt("sex", sex).putInt("auth", auth).commit();
		// The timestamp is now, with the position stored as strings.
		c.getSharedPreferences("gz_location_pref", Context.MODE_PRIVATE).edit().putLong("location_time", System.currentTimeMillis())
				.putString("location_lat", "23.10").putString("location_log", "113.30").commit();
		WangApplicaiton.getInstance().sex = sex; // as onCreate reads it from a stored user
		return me;
	}
}

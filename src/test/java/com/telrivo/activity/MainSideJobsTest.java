/*
 * Drives, under Robolectric, screens that sit beside the main pages against a stub API server: the
 * location service the splash starts, the map overlay activity and the ripple demo. Each test
 * starts from reset singletons and a new server, and tearDown stops that server so the next test
 * gets its own. The location tests share traceFromSplash, which builds the splash, checks that it
 * asked for the location service and then runs that service by hand from the same intent.
 * Robolectric only records a started service and does not run it.
 */
package com.telrivo.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.Jobs;
import com.telrivo.R;
import com.telrivo.bean.BaiduSearchBean;
import com.telrivo.location.BaiduLocationUtil;
import com.telrivo.server.StubApiServer;
import com.telrivo.service.GzLocationSerice;
import com.telrivo.uc.RippleBackground;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;


import static com.telrivo.Jobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7's jobs outside the main screen's pages: location trace, the map overlay, the ripple demo. */
@RunWith(RobolectricTestRunner.class)
public class MainSideJobsTest {
	private StubApiServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StubApiServer.start();
		// Runs after the server is up, so state held in singletons by an earlier test does not
		// carry into this one.
		Jobs.freshSingletons();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The splash starts the location service; it returns that service, run. */
	private ServiceController<GzLocationSerice> traceFromSplash() {
		GzSplashActivity splash = Robolectric.buildActivity(GzSplashActivity.class).setup().get();
		// Takes the earliest service intent the splash started. The service is then built from
		// this same intent, so it sees whatever extras the splash put in.
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(GzLocationSerice.class.getName(), service.getComponent().getClassName());
		// Runs create, then one onStartCommand with flags 0 and start id 1. The controller is
		// returned so callers can check whether the service stopped itself.
		return Robolectric.buildService(GzLocationSerice.class, service).create().startCommand(0, 1);
	}

	@Test
	public void splashTracesTheDevicePositionToPrefsCityAndServer() {
		long me = Jobs.signIn(server, 1, 1);
		// Clears the saved location, so the pref checks below can only pass on values this trace
		// wrote.
		app.getSharedPreferences("gz_location_pref", 0).edit().clear().commit();
		// Waits for city.db to grow past 10000 bytes, so the database is in place before the trace
		// starts and the city checks can hold.
		await(() -> app.getDatabasePath("city.db").length() > 10000);
		Jobs.deviceAt(23.12, 113.32);
		ServiceController<GzLocationSerice> service = traceFromSplash();
		// Polls the stub server until the traced latitude arrives. Only then are the longitude,
		// prefs and city read, so they see a finished trace.
		await(() -> server.location(me)[0] == 23.12);
		assertEquals(113.32, server.location(me)[1], 1e-9);
		assertEquals("23.12", app.getSharedPreferences("gz_location_pref", 0).getString("location_lat", ""));
		assertEquals("广州市", app.getSharedPreferences("gz_location_pref", 0).getString("location_city", ""));
		assertEquals("440100", BaiduLocationUtil.locationCity);
		// The service ends itself after a successful trace; the test never stops it.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aPositionTheGeocoderCannotPlaceIsTracedWithoutACity() {
		long me = Jobs.signIn(server, 1, 1);
		await(() -> app.getDatabasePath("city.db").length() > 10000);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.3);
		// Sets only the network provider's last-known fix instead of calling Jobs.deviceAt. The
		// coordinates still reach the server, but locationCity ends up empty.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		ServiceController<GzLocationSerice> service = traceFromSplash();
		await(() -> server.location(me)[0] == 30.5);
		assertEquals("", BaiduLocationUtil.locationCity);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void withoutAPositionTheTraceStopsAndSaysSo() {
		long me = Jobs.signIn(server, 1, 1);
		// Seeds a stored location of 1, 2 and sets no device position, so the last check can show
		// the failed trace sent nothing over it.
		server.locate(me, 1, 2);
		ServiceController<GzLocationSerice> service = traceFromSplash();
		// No upload is expected, so the test waits for the service to stop itself rather than for
		// the server.
		await(() -> shadowOf(service.get()).isStoppedBySelf());
		assertEquals("获取您的地理位置失败,请检查是否开启定位服务并重试", ShadowToast.getTextOfLatestToast());
		// A delta of 0 means the server must still hold exactly the seeded latitude 1.
		assertEquals(1, server.location(me)[0], 0);
	}

	@Test
	public void mapOverlayShowsTheMarkerItsInfoWindowMovesAndSearches() {
		// The POI travels as the "PoiInfo" extra. The info window's title and address checked
		// below are its name and address.
		BaiduSearchBean poi = new BaiduSearchBean();
		poi.setName("新港中路");
		poi.setAddress("广东省广州市海珠区新港中路473号");
		poi.setCity("广州");
		poi.setLatitude(23.101967);
		poi.setLongitude(113.334449);
		BaiduMapOverlay map = Robolectric.buildActivity(BaiduMapOverlay.class,
				new Intent(app, BaiduMapOverlay.class).putExtra("PoiInfo", poi)).setup().get();
		ViewGroup mapView = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.bmapView).getView();
		if (!(mapView.getChildAt(0) instanceof ImageView)) mapView = (ViewGroup) mapView.getChildAt(0); // the fragment's wrapper
		// Exactly one child, the single marker for the POI.
		assertEquals(1, mapView.getChildCount());
		mapView.getChildAt(0).performClick(); // the marker
		// Clicking the marker opens its info window.
		assertEquals("新港中路", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("广东省广州市海珠区新港中路473号", ((TextView) map.findViewById(R.id.tv_adrr)).getText().toString());
		map.findViewById(R.id.tv_content).performClick(); // moves the marker where the geocoder finds nothing
		// Lets the move finish before the marker is tapped again.
		Jobs.settle(1);
		mapView.getChildAt(0).performClick();
		// The geocoder found nothing, so the marker keeps the POI's name.
		assertEquals("新港中路", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
		Jobs.deviceAt(0, 0); // the geocoder's answer
		map.findViewById(R.id.tv_content).performClick(); // moves the marker
		// Moving the marker closes the info window, so its title view is gone until the next tap.
		assertNull(map.findViewById(R.id.tv_title));
		Jobs.settle(1);
		mapView.getChildAt(0).performClick();
		// After the geocoder's answer, the address row shows Jobs.PLACE instead of the POI's
		// address.
		assertEquals(Jobs.PLACE, ((TextView) map.findViewById(R.id.tv_adrr)).getText().toString());
		map.findViewById(R.id.search_btn).performClick();
		assertEquals(BaiduSearchListActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingTheRippleDemoCentrePulses() {
		TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
		RippleBackground ripple = (RippleBackground) demo.findViewById(R.id.content);
		// The ripple is already running right after setup, before any tap.
		assertTrue(ripple.isRippleAnimationRunning());
		// Counts visible children before the tap; one tap must reveal exactly one more.
		int shown = visibleChildren(ripple);
		demo.findViewById(R.id.centerImage).performClick();
		assertEquals(shown + 1, visibleChildren(ripple));
	}

	/**
	 * Counts only children whose visibility is VISIBLE. INVISIBLE and GONE both count as zero, and
	 * an empty group gives 0.
	 */
	private static int visibleChildren(ViewGroup group) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++) n += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}
}

/*
 * Robolectric tests of SystemUtils' phone, network and device queries, of WebP probing with its
 * result kept in MatoConfig, of cache clearing, of ToastUtil's first-run gate and of Md5Util.
 * setUp gives each test empty preferences, binds PrefsStore and SystemUtils to this test's
 * application, grants the phone-state permission and keeps the TelephonyManager shadow. Through
 * that shadow each test sets the network type and subscriber id that the queries read.
 */
package com.albetor.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.albetor.android.matoid.service.mtunnel.NetworkKind;
import com.albetor.android.matoid.service.mtunnel.WebpSupport;
import com.albetor.sdk.config.MatoConfig;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    private Context app;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() throws Exception {
        Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Drops preferences that an earlier test's application left in the static field.
        prefs.set(null, null);
        app = RuntimeEnvironment.getApplication();
        PrefsStore.setContext(app);
        SystemUtils.setContext(app);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void networkNameKindAndInfoString() {
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        // The subscriber id decides the operator name and the operator code in the info string.
        phone.setSubscriberId("460011234567890");
        assertEquals("3G", SystemUtils.getNetworkTypeName());
        assertEquals(NetworkKind.NETWORK_3G, SystemUtils.getNetworkKind());
        assertEquals("中国联通", SystemUtils.getOperatorName());
        assertEquals("MATO-NET: CU,3G", SystemUtils.getNetworkInfoString());
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // A five-digit subscriber id is enough for the operator code.
        phone.setSubscriberId("46002");
        assertEquals(NetworkKind.NETWORK_4G, SystemUtils.getNetworkKind());
        assertEquals("MATO-NET: CM,4G", SystemUtils.getNetworkInfoString());
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        phone.setSubscriberId("31000");
        assertEquals(NetworkKind.NETWORK_NONE, SystemUtils.getNetworkKind());
        // An unrecognized subscriber id gives no operator name.
        assertNull(SystemUtils.getOperatorName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webpSupportIsProbedOnceAndThenRead() {
        assertEquals(WebpSupport.WEBP_NONE, SystemUtils.detectWebpSupport(true));
        // Called with true, it answers WEBP_NONE and stores nothing, so the default -1 remains.
        assertEquals(-1, MatoConfig.getWsgSupport());
        assertEquals(WebpSupport.WEBP_ALL, SystemUtils.detectWebpSupport(false));
        // Called with false, it probes and stores the ordinal of what it found.
        assertEquals(WebpSupport.WEBP_ALL.ordinal(), MatoConfig.getWsgSupport());
        MatoConfig.setWsgSupport(WebpSupport.WEBP_NOALPHA.ordinal());
        // With a stored value it returns that value, not a fresh probe.
        assertEquals(WebpSupport.WEBP_NOALPHA, SystemUtils.detectWebpSupport(false));
    }

    @Test
    public void versionAndDeviceStrings() {
        assertEquals("1.2.3.235", SystemUtils.formatVersionCode(1002003));
        assertTrue(SystemUtils.getScreenResolution().matches("\\d+\\*\\d+"));
        assertTrue(SystemUtils.getOsVersionString().startsWith("android/"));
        // A four-digit year followed by four dash-separated two-digit fields.
        assertTrue(SystemUtils.getCurrentTimeString().matches("\\d{4}(-\\d\\d){4}"));
        assertEquals(app.getPackageName(), SystemUtils.getPackageName());
        assertEquals(app.getFilesDir(), SystemUtils.getFilesDirectory());
        // The expected value is the text "null", not a null reference.
        assertEquals("null", SystemUtils.getDeviceId());
    }

    @Test
    public void clearWebCacheEmptiesTheCacheDirectory() throws Exception {
        File cached = new File(app.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        // The file is dated one minute back before the cache is cleared.
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 60000));
        SystemUtils.clearWebCacheAndTemp();
        assertFalse(cached.exists());
    }

    @Test
    public void toastOnlyAfterTheFirstRun() {
        MatoConfig.setFirstTime(true);
        ToastUtil.showToast(app, "hidden", Toast.LENGTH_SHORT);
        // While the first-time flag is set, no toast is shown.
        assertNull(ShadowToast.getLatestToast());
        MatoConfig.setFirstTime(false);
        ToastUtil.showToast(app, "shown", Toast.LENGTH_SHORT);
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5Hex() {
        // The well-known MD5 digests of "abc" and of empty input, in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5HexOfString("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5HexOfBytes(new byte[0]));
    }
}

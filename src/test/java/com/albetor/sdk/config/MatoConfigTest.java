/*
 * Robolectric tests of the SDK's stored state: MatoConfig choosing a connection config by the
 * mobile network type and keeping flags and an encoded config string in PrefsStore, AuthState,
 * ProxyState, ServerConfig codes and SdkStatus. setUp clears PrefsStore's static field and binds
 * PrefsStore and SystemUtils to this test's application, so every test starts from empty
 * preferences. Several tests first check the defaults, then write values and read them back.
 */
package com.albetor.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.albetor.sdk.utils.PrefsStore;
import com.albetor.sdk.utils.SystemUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MatoConfigTest {

    @Before
    public void setUp() throws Exception {
        // PrefsStore keeps the SharedPreferences of the first context in a static field.
        Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Clearing it lets setContext below bind this test's fresh preferences instead of those
        // left by an earlier test.
        prefs.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore.setContext(app);
        SystemUtils.setContext(app);
    }

    @Test
    public void currentConfigFollowsTheMobileNetworkType() {
        Context app = RuntimeEnvironment.getApplication();
        // Reading the network type needs this permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // assertSame: the configs are shared instances per type, and LTE selects the _4g one.
        assertSame(MatoConfig.getConfigByType("_4g"), MatoConfig.getCurrentConfig());
        Shadows.shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertSame(MatoConfig.getConfigByType("_2g"), MatoConfig.getCurrentConfig());
        assertNotEquals(MatoConfig.getConfigByType("_2g"), MatoConfig.getConfigByType("_3g"));
        // An unknown type name falls back to the _3g config.
        assertSame(MatoConfig.getConfigByType("_3g"), MatoConfig.getConfigByType("other"));
        assertNull(MatoConfig.getWifiConfig().getHost());
    }

    @Test
    public void prefsValuesRoundTripEncoded() {
        // Defaults on empty preferences: first time, WebP support -1 and no config.
        assertTrue(MatoConfig.isFirstTime());
        assertEquals(-1, MatoConfig.getWsgSupport());
        assertNull(MatoConfig.loadConfig());
        MatoConfig.setFirstTime(false);
        MatoConfig.setWsgSupport(2);
        MatoConfig.setNdkVersion(7);
        MatoConfig.setConfig("host=a;port=1");
        assertFalse(MatoConfig.isFirstTime());
        assertEquals(2, MatoConfig.getWsgSupport());
        assertEquals(7, MatoConfig.getNdkVersion());
        assertEquals("host=a;port=1", MatoConfig.loadConfig());
        // What lands in the preferences under "config" is not the plain text, so loadConfig
        // decodes it.
        assertNotEquals("host=a;port=1", PrefsStore.getStringPref("config", ""));
        PrefsStore.putStringPref("config", "not encoded");
        // A raw value that is not in the encoded form reads as null.
        assertNull(MatoConfig.loadConfig());
    }

    @Test
    public void absoluteFirstTimeIsTrueOnce() {
        assertTrue(MatoConfig.isAbsoluteFirstTime());
        // The first call records itself, so only the first one returns true.
        assertFalse(MatoConfig.isAbsoluteFirstTime());
    }

    @Test
    public void resetForgetsTheRunState() {
        MatoConfig.setFirstTime(false);
        MatoConfig.setConfig("c");
        AuthState.setAuthResult(AuthResult.NetworkError.ordinal());
        ProxyState.setLastReportSucceed(true);
        // reset clears the first-time flag, the config, the auth result and the proxy report flag.
        MatoConfig.reset();
        assertTrue(MatoConfig.isFirstTime());
        assertNull(MatoConfig.loadConfig());
        assertFalse(AuthState.isNetworkError());
        assertFalse(ProxyState.isLastReportSucceed());
    }

    @Test
    public void authStateKeepsResultAndStaysExpiredWithoutValidity() {
        AuthState.setAuthResult(AuthResult.NetworkError.ordinal());
        assertTrue(AuthState.isNetworkError());
        assertFalse(AuthState.isAuthSucceed());
        AuthState.setAuthResult(AuthResult.AuthSucceed.ordinal());
        assertTrue(AuthState.isAuthSucceed());
        AuthState.saveAuthTime();
        // Saving the auth time alone, with no validity set, still leaves the auth expired.
        assertTrue(AuthState.isAuthExpired());
    }

    @Test
    public void proxyStatePersistsItsFlags() {
        assertFalse(ProxyState.isLastReportSucceed());
        ProxyState.setLastReportSucceed(true);
        assertTrue(ProxyState.isLastReportSucceed());
        ProxyState.setViaProxy(true);
        assertTrue(ProxyState.isViaProxy());
        // The report still reads as unknown after the other flags are set.
        assertTrue(ProxyState.isReportUnknown());
    }

    @Test
    public void serverConfigAndStatusRules() {
        ServerConfig config = new ServerConfig();
        // Pairs of connection type and expected network code; type 4 maps to 0, which counts as
        // invalid.
        int[][] codes = {{1, 1}, {2, 3}, {3, 5}, {4, 0}};
        for (int[] c : codes) {
            config.setConnectionType(c[0]);
            assertEquals(c[1], config.getNetworkCode());
            assertEquals(c[1] != 0, config.isValidConnectionType());
        }
        // Status 2 counts as authenticated and 1 does not.
        SdkStatus.setAuthStatus(2);
        assertTrue(SdkStatus.isAuthOk());
        SdkStatus.setAuthStatus(1);
        assertFalse(SdkStatus.isAuthOk());
    }
}

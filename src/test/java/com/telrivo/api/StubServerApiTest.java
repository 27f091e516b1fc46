package com.telrivo.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.telrivo.api.param.user.RegisterParam;
import com.telrivo.api.param.user.VSparam;
import com.telrivo.api.param.user.VerifyPhoneParam;
import com.telrivo.http.AsyncHttpResponseHandler;
import com.telrivo.http.VolleyListener;
import com.telrivo.server.StubApiServer;
import com.telrivo.util.CryptUtil;
import com.telrivo.util.JSONHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The app's API classes against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerApiTest {
	private StubApiServer server;
	private UserApi api;

	@Before
	public void start() throws Exception {
		server = StubApiServer.start();
		api = new UserApi(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Sends through the given call and returns the reply body. */
	private static String reply(java.util.function.Consumer<VolleyListener> call) throws Exception {
		final String[] out = new String[1];
		call.accept(new VolleyListener() {
			public void onStart() {
			}

			public void onSuccess(String result) {
				out[0] = result;
			}

			public void onFaile(VolleyError error) {
				out[0] = "failed: " + error;
			}
		});
		for (long end = System.currentTimeMillis() + 10000; out[0] == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return out[0];
	}

	private static LoginParam login(String pwd) {
		LoginParam p = new LoginParam();
		p.setUsername("13800000001");
		p.setPassword(CryptUtil.md5(pwd));
		return p;
	}

	@Test
	public void registerWithSmsCodeThenLogin() throws Exception {
		VerifyPhoneParam sms = new VerifyPhoneParam();
		sms.setPhone("13800000001");
		assertTrue(JSONHelper.isSuccess(reply(l -> api.registerSms(sms, l))));
		RegisterParam reg = new RegisterParam();
		reg.setPhone("13800000001");
		reg.setPwd(CryptUtil.md5("secret123"));
		reg.setVerifyCode("x" + server.lastCode("13800000001"));
		assertEquals(1003, JSONHelper.getResultCode(reply(l -> api.register(reg, l))));
		reg.setVerifyCode(server.lastCode("13800000001"));
		assertTrue(JSONHelper.isSuccess(reply(l -> api.register(reg, l))));

		JSONObject user = new JSONObject(reply(l -> api.login(login("secret123"), l))).getJSONObject("data");
		assertEquals(CryptUtil.md5("secret123"), user.getString("pwd"));
		assertEquals(2001, JSONHelper.getResultCode(reply(l -> api.login(login("wrong1234"), l))));
	}

	@Test
	public void albumUploadIsServedAndDoubleSlashPathStores() throws Exception {
		long id = server.addUser("13800000002", CryptUtil.md5("secret123"), "Ann", 0, 20);
		File file = File.createTempFile("album", ".jpg");
		Files.write(file.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 0, 1, 2});
		final String[] body = new String[1];
		api.beginUploadUserAlbum(id + "", file, "0", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				body[0] = content;
			}
		});
		for (long end = System.currentTimeMillis() + 10000; body[0] == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		String url = new JSONObject(body[0]).getJSONObject("data").getString("url");
		assertEquals(url, server.user(id).get("logo"));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
		}

		VSparam vs = new VSparam();
		vs.setUserId(id + "");
		vs.setType("match");
		vs.setState("0");
		assertTrue(JSONHelper.isSuccess(reply(l -> api.sound(vs, l))));
		assertEquals("0", server.user(id).get("matchSound"));
	}
}

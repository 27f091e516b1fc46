/*
 * Sends requests through UserApi and UploadApi to a local HttpServer and checks both the wire
 * format and the listener callbacks. The server listens on a port picked at start and set as
 * ApiConfig.BASE_URL. It records each request's path and body in bodies and answers every request
 * with the same UTF-8 JSON, using the current value of status. The tests check the MD5 sign over
 * the params in name order plus the key, the order of onStart and the reply, a single failure on
 * an error status, and that cancel by tag affects only requests of the UserApi instance that
 * cancels.
 */
package com.telrivo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.telrivo.http.AsyncHttpResponseHandler;
import com.telrivo.http.VolleyListener;
import com.telrivo.util.CryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Posts through the API classes to a server on 127.0.0.1 that records each body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRoundTripTest {
	private HttpServer server;
	/**
	 * Synchronized because the server's handler thread adds while the test thread reads.
	 */
	private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile so a change made on the test thread is seen by the handler thread for the next
	 * request.
	 */
	private volatile int status = 200;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			bodies.add(ex.getRequestURI().getPath() + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The reply holds a non-ASCII character, so the test can tell whether the client
			// decodes it as UTF-8.
			byte[] out = "{\"code\":0,\"msg\":\"好\"}".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			// status is read per request, so a test can switch between an error and success
			// partway through.
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		ApiConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Polls for up to 10 s, running main-looper tasks between checks because Volley delivers
	 * callbacks on the main thread. On timeout it returns without failing and leaves the caller's
	 * asserts to catch it.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Records callbacks in order, so calls.size() is 1 after onStart and 2 after a result or an
	 * error.
	 */
	private static class Recorder implements VolleyListener {
		final List<Object> calls = new ArrayList<Object>();
		public void onStart() { calls.add("start"); }
		public void onSuccess(String result) { calls.add(result); }
		public void onFaile(VolleyError error) { calls.add(error); }
	}

	@Test
	public void loginPostsSignedFormAndDeliversUtf8Reply() throws Exception {
		LoginParam param = new LoginParam();
		param.setUsername("13800000000");
		param.setPassword("abc");
		final Recorder r = new Recorder();
		new UserApi(RuntimeEnvironment.getApplication()).login(param, r);
		// onStart is called synchronously inside login.
		assertEquals("onStart runs before post returns", 1, r.calls.size());
		await(() -> r.calls.size() == 2);
		assertEquals("{\"code\":0,\"msg\":\"好\"}", r.calls.get(1));
		// The body is URL-decoded before matching.
		String body = URLDecoder.decode(bodies.get(0), "UTF-8");
		assertTrue(body, body.startsWith("/v1/user/login.do pwd=abc&"));
		// The timestamp is pulled out of the body so the expected sign can be rebuilt. For
		// example, t=123 gives the MD5 of pwd=abc&t=123&username=13800000000&key= followed by the
		// key.
		String t = body.replaceAll(".*&t=(\\d+).*", "$1");
		assertTrue(body.contains("sign=" + CryptUtil.md5("pwd=abc&t=" + t
				+ "&username=13800000000&key=" + ApiConfig.key)));
	}

	@Test
	public void errorStatusFailsOnceAndCancelSilences() throws Exception {
		status = 500;
		final Recorder failed = new Recorder();
		UserApi api = new UserApi(RuntimeEnvironment.getApplication());
		api.feedback(new com.telrivo.api.param.user.FeedBackParam(), failed);
		await(() -> failed.calls.size() == 2);
		assertTrue(failed.calls.get(1) instanceof ServerError);

		status = 200;
		final Recorder other = new Recorder();
		Recorder cancelled = new Recorder();
		api.login(new LoginParam(), other);
		// A different UserApi instance cancels login, and other must still get its reply.
		new UserApi(RuntimeEnvironment.getApplication()).cancel("login");
		await(() -> other.calls.size() == 2);
		api.login(new LoginParam(), cancelled);
		// Cancelling right after the request leaves cancelled with only its onStart call. The
		// later request, which is waited on, gives a cancelled reply time to arrive if it were
		// going to.
		api.cancel("login");
		final Recorder after = new Recorder();
		api.login(new LoginParam(), after);
		await(() -> after.calls.size() == 2);
		assertEquals("another instance's cancel leaves the request", 2, other.calls.size());
		assertEquals(1, cancelled.calls.size());
	}

	@Test
	public void topicImageUploadSendsMultipartWithSign() throws Exception {
		File file = File.createTempFile("img", ".png");
		try (OutputStream o = new FileOutputStream(file)) {
			o.write(new byte[] {1, 2, 3});
		}
		final boolean[] ok = new boolean[1];
		new UploadApi(RuntimeEnvironment.getApplication()).beginUploadTopicAlbum(file, "5", "1",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						ok[0] = true;
					}
				});
		await(() -> ok[0]);
		assertTrue(ok[0]);
		String body = bodies.get(0);
		assertTrue(body.startsWith("/v1/posts/addAlbum.do "));
		// In multipart, t is the part body after the blank line that follows name="t"; (?s) lets
		// .* span the line breaks.
		String t = body.replaceAll("(?s).*name=\"t\".*?\r\n\r\n(\\d+).*", "$1");
		assertTrue(body, body.contains(CryptUtil.md5("postsId=5&seq=1&t=" + t + "&key=" + ApiConfig.key)));
	}
}

/*
 * Stand-in for the app's backend (see StubApiServer): the HTTP/1.1 transport on 127.0.0.1 and the
 * form and multipart parsing. It is a plain socket server because the JDK's HttpServer answers 400
 * to the "//v1/..." paths the app builds (BASE_URL ends with "/", four paths start with one).
 */
package com.telrivo.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StubHttp implements Runnable {

	/** One request: path without leading slashes or query, text fields, file parts; then the answer. */
	static final class Exchange {
		String method, path;
		final Map<String, String> params = new TreeMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] out = new byte[0];
	}

	interface Handler {
		void handle(Exchange x);
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private final ServerSocket socket;
	private final Handler handler;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-api");
		t.setDaemon(true);
		return t;
	});

	StubHttp(Handler handler) throws IOException {
		this.handler = handler;
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this, "stub-api-accept");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		pool.shutdownNow();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket s = socket.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket c = s) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			String[] line = readLine(in).split(" ");
			if (line.length < 2) return;
			Map<String, String> head = new HashMap<String, String>();
			for (String l; !(l = readLine(in)).isEmpty();) {
				int i = l.indexOf(':');
				if (i > 0) head.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
			}
			OutputStream out = c.getOutputStream();
			byte[] body = readN(in, Integer.parseInt(head.getOrDefault("content-length", "0")));
			Exchange x = new Exchange();
			x.method = line[0];
			String path = line[1];
			int q = path.indexOf('?');
			if (q >= 0) {
				form(path.substring(q + 1), x.params);
				path = path.substring(0, q);
			}
			x.path = path.replaceFirst("^/+", "");
			String type = head.getOrDefault("content-type", "");
			if (type.startsWith("multipart/")) {
				multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), x);
			} else {
				form(new String(body, StandardCharsets.ISO_8859_1), x.params);
			}
			handler.handle(x);
			out.write(("HTTP/1.1 " + x.status + (x.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + x.type
					+ "\r\nContent-Length: " + x.out.length + "\r\nConnection: close\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			out.write(x.out);
			out.flush();
		} catch (IOException | RuntimeException e) {
			// a broken connection ends only this request
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0 && c != '\n';) {
			if (c != '\r') b.write(c);
		}
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] readN(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		for (int got = 0, r; got < n; got += r) {
			if ((r = in.read(b, got, n - got)) < 0) throw new IOException("short body");
		}
		return b;
	}

	/** Adds the fields of a url-encoded UTF-8 form (raw bytes as ISO-8859-1 text). */
	private static void form(String s, Map<String, String> into) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (kv.isEmpty()) continue;
			try {
				into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Splits a multipart/form-data body: parts with a filename go to files, the others (UTF-8) to params. */
	private static void multipart(byte[] body, String boundary, Exchange x) {
		String s = new String(body, StandardCharsets.ISO_8859_1), d = "--" + boundary;
		for (int i = s.indexOf(d); i >= 0 && !s.startsWith("--", i + d.length());) {
			int next = s.indexOf("\r\n" + d, i + d.length());
			if (next < 0) return;
			String part = s.substring(i + d.length() + 2, next);
			int sep = part.indexOf("\r\n\r\n");
			String head = part.substring(0, Math.max(sep, 0));
			byte[] data = part.substring(sep + 4).getBytes(StandardCharsets.ISO_8859_1);
			Matcher m = NAME.matcher(head);
			if (sep >= 0 && m.find()) {
				if (head.contains("filename=")) x.files.put(m.group(1), data);
				else x.params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
			}
			i = next + 2;
		}
	}
}

/*
 * Stand-in for the app's backend API (ApiConfig.BASE_URL + the APIURL paths), which can't be had:
 * an in-memory server on 127.0.0.1 (a free port) doing the work of each endpoint the app calls.
 * Users with their md5 password, albums (uploads stored and served back by GET), likes and matches,
 * nearby search, posts with albums, likes and replies, reports, feedback and an SMS outbox.
 * Every request must carry the sign Params makes; replies are {"code":0,"msg":"","data":...}.
 *
 *   StubApiServer server = StubApiServer.start();   // also sets ApiConfig.BASE_URL = server.baseUrl()
 *   String code = server.lastCode("13800000000");   // the SMS code sent by v1/sms/register.do
 */
package com.telrivo.server;

import com.google.gson.Gson;
import com.telrivo.api.ApiConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StubApiServer {

	/** An endpoint: the request's text fields and file parts in, the reply's data out. */
	private interface Api {
		Object call(Map<String, String> p, Map<String, byte[]> files);
	}

	/** A refusal, answered as {"code":code,"msg":msg}. */
	private static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** The fields v1/user/set.do stores; the first four are numbers. */
	private static final List<String> EDITABLE = Arrays.asList("province", "city", "age", "sex", "nick", "birth",
			"stature", "personality", "hangouts", "school", "major", "grade", "imid", "locProv", "locCity", "intro",
			"dAge", "dGrade", "dStature", "dLocation");

	/** The key both sides sign with. */
	public String key = ApiConfig.key;
	/** Feedback (userId, content), user reports (fromUserId, toUserId) and post reports (postsId, userId, content). */
	public final List<Map<String, String>> feedback = new ArrayList<>(), userReports = new ArrayList<>(),
			postReports = new ArrayList<>();

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, Api> routes = new HashMap<>();
	private final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<Long, double[]> located = new HashMap<>();
	private final Map<Long, Long> active = new HashMap<>();
	/** Per user, those judged before the user's search began (its page 1). */
	private final Map<Long, Set<Long>> judgedBefore = new HashMap<>();
	/** Judgements in the order made: {from, to, 1 like or 0 dislike, time}. */
	private final List<long[]> judged = new ArrayList<>();
	private final Map<String, String> outbox = new HashMap<>();
	private final Map<String, byte[]> stored = new HashMap<>();
	private final Map<Long, Map<String, Object>> posts = new LinkedHashMap<>();
	/** Posts whose images are still being uploaded (no finish.do yet): shown only to their author. */
	private final Set<Long> unfinished = new HashSet<>();
	private long nextUser = 1001, nextId = 1;
	private final StubHttp http;

	public StubApiServer() throws IOException {
		routes.put("v1/sms/register.do", (p, f) -> sms(p, false));
		routes.put("v1/sms/forgetPwd.do", (p, f) -> sms(p, true));
		routes.put("v1/user/register.do", (p, f) -> register(p));
		routes.put("v1/user/login.do", (p, f) -> login(p));
		routes.put("v1/forget/password.do", (p, f) -> forget(p));
		routes.put("v1/user/resetPwd.do", (p, f) -> resetPwd(p));
		routes.put("v1/user/get.do", (p, f) -> userJson(id(p, "toUserId"), id(p, "fromUserId")));
		routes.put("v1/user/set.do", (p, f) -> set(p));
		routes.put("v1/user/addAlbum.do", this::addAlbum);
		routes.put("v1/album/delete.do", (p, f) -> deleteAlbum(p));
		routes.put("v1/user/changeSeq.do", (p, f) -> changeSeq(p));
		routes.put("v1/user/auth.do", (p, f) -> auth(p));
		routes.put("v1/user/vibrate.do", (p, f) -> flag(p, "Vibrate"));
		routes.put("v1/user/sound.do", (p, f) -> flag(p, "Sound"));
		routes.put("v1/user/mask.do", (p, f) -> store(p, "mask", p.get("mask")));
		routes.put("v1/user/postsState.do", (p, f) -> store(p, "postsState", p.get("state")));
		routes.put("v1/report/user.do", (p, f) -> keep(userReports, p, id(p, "fromUserId"), id(p, "toUserId")));
		routes.put("v1/feedBack.do", (p, f) -> keep(feedback, p, id(p, "userId")));
		routes.put("v1/like/friends.do", (p, f) -> friends(id(p, "userId")));
		routes.put("v1/like/yes.do", (p, f) -> judge(p, 1));
		routes.put("v1/like/no.do", (p, f) -> judge(p, 0));
		routes.put("v1/like/regret.do", (p, f) -> regret(p));
		routes.put("v1/trace/renew.do", (p, f) -> trace(p));
		routes.put("v1/trace/search.do", (p, f) -> search(p));
		routes.put("v1/posts/create.do", (p, f) -> create(p));
		routes.put("v1/posts/addAlbum.do", this::addPostAlbum);
		routes.put("v1/posts/finish.do", (p, f) -> {
			unfinished.remove(post(p).get("postsId"));
			return null;
		});
		routes.put("v1/posts/mine.do", (p, f) -> feed(p, id(p, "userId"), false));
		routes.put("v1/posts/her.do", (p, f) -> map("her", userJson(id(p, "herUserId"), id(p, "userId")),
				"posts", feed(p, id(p, "herUserId"), true)));
		routes.put("v1/posts/detail.do", (p, f) -> topic(post(p), id(p, "userId")));
		routes.put("v1/posts/like.do", (p, f) -> likePost(p));
		routes.put("v1/posts/unlike.do", (p, f) -> {
			long me = id(p, "userId");
			list(post(p), "likeList").removeIf(r -> r.get("userId").equals(me));
			return null;
		});
		routes.put("v1/posts/comment.do", (p, f) -> reply(p, 0));
		routes.put("v1/posts/reply.do", (p, f) -> reply(p, 1));
		routes.put("v1/posts/delReply.do", (p, f) -> delReply(p));
		routes.put("v1/posts/del.do", (p, f) -> {
			posts.remove(post(p).get("postsId"));
			return null;
		});
		routes.put("v1/report/liker.do", (p, f) -> keep(postReports, p, (Long) post(p).get("postsId"), id(p, "userId")));
		routes.put("v1/posts/atme.do", (p, f) -> atMe(p));
		http = new StubHttp(this::handle);
	}

	/** Starts a server and points the app at it (ApiConfig.BASE_URL). */
	public static StubApiServer start() throws IOException {
		StubApiServer server = new StubApiServer();
		ApiConfig.BASE_URL = server.baseUrl();
		return server;
	}

	/** "http://127.0.0.1:PORT/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.port() + "/";
	}

	public void stop() {
		http.close();
	}

	/** The last SMS code sent to the phone, as the gateway would deliver it; null if none. */
	public synchronized String lastCode(String phone) {
		return outbox.get(phone);
	}

	/** Registers a user directly (password already md5, as the app sends it); returns its userId. */
	public synchronized long addUser(String phone, String md5Pwd, String nick, int sex, int age) {
		Map<String, Object> u = newUser(phone, md5Pwd);
		u.put("nick", nick);
		u.put("sex", sex);
		u.put("age", age);
		return (Long) u.get("userId");
	}

	/** The stored user (live map: what the server holds), or null. */
	public synchronized Map<String, Object> user(long userId) {
		return users.get(userId);
	}

	/** The userId registered with this phone, or null. */
	public synchronized Long userIdOf(String phone) {
		Map<String, Object> u = byPhone(phone);
		return u == null ? null : (Long) u.get("userId");
	}

	/** Stores the user's last location, as v1/trace/renew.do does. */
	public synchronized void locate(long userId, double lat, double lon) {
		located.put(userId, new double[] {lat, lon});
	}

	/** The user's last location {lat, lon}, or null. */
	public synchronized double[] location(long userId) {
		return located.get(userId);
	}

	/** Records a like (or dislike) from one user to another, as v1/like/yes.do (no.do) does. */
	public synchronized void judge(long from, long to, boolean like) {
		judged.remove(judgement(from, to));
		judged.add(new long[] {from, to, like ? 1 : 0, System.currentTimeMillis()});
	}

	/** TRUE for a like, FALSE for a dislike, null when from has not judged to. */
	public synchronized Boolean judgementOf(long from, long to) {
		long[] j = judgement(from, to);
		return j == null ? null : j[2] == 1;
	}

	/** Adds a finished text post by the user; returns its postsId. */
	public synchronized long addPost(long userId, String content) {
		return (Long) newPost(userId, content).get("postsId");
	}

	/** Adds the user's comment on the post, as v1/posts/comment.do does; returns its replyId. */
	public synchronized long addComment(long postsId, long userId, String content) {
		Map<String, Object> r = newReply(posts.get(postsId), userId, 0, content);
		list(posts.get(postsId), "replyList").add(r);
		return (Long) r.get("replyId");
	}

	/** The stored post (live map, with its albums, likeList and replyList), or null. */
	public synchronized Map<String, Object> post(long postsId) {
		return posts.get(postsId);
	}

	/** The bytes of an uploaded file by the URL the server returned, or null. */
	public synchronized byte[] file(String url) {
		return stored.get(url.substring(url.indexOf("files/")));
	}

	private synchronized void handle(StubHttp.Exchange x) {
		if ("GET".equals(x.method)) {
			byte[] b = stored.get(x.path);
			x.status = b == null ? 404 : 200;
			x.type = x.path.endsWith(".png") ? "image/png" : "image/jpeg";
			x.out = b == null ? new byte[0] : b;
			return;
		}
		Api api = routes.get(x.path);
		if (api == null) {
			x.status = 404;
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		try {
			if (!sign(x.params).equals(x.params.get("sign"))) throw new Fail(1, "sign error");
			Long me = x.params.containsKey("userId") ? id(x.params, "userId") : null;
			if (me != null) active.put(me, System.currentTimeMillis());
			Object data = api.call(x.params, x.files);
			reply.put("code", 0);
			reply.put("msg", "");
			reply.put("data", data);
		} catch (Fail e) {
			reply.put("code", e.code);
			reply.put("msg", e.getMessage());
			// uploads count any 2xx as success
			if (x.path.endsWith("addAlbum.do")) x.status = 400;
		}
		x.out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
	}

	/** md5 of "k1=v1&k2=v2&...&key=KEY" over the non-empty text fields but sign, in key order. */
	private String sign(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		return com.telrivo.util.CryptUtil.md5(sb + "key=" + key);
	}

	// ---- helpers ----

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String k) {
		return (List<Map<String, Object>>) m.get(k);
	}

	private static String need(Map<String, String> p, String k) {
		String v = p.get(k);
		if (v == null || v.isEmpty()) throw new Fail(6, k + " missing");
		return v;
	}

	private static int num(Map<String, String> p, String k, int def) {
		return p.containsKey(k) ? toInt(p.get(k), k) : def;
	}

	private static int toInt(String v, String k) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail(6, k + " is not a number");
		}
	}

	/** The id of an existing user named by field k. */
	private long id(Map<String, String> p, String k) {
		try {
			long id = Long.parseLong(need(p, k));
			if (users.containsKey(id)) return id;
		} catch (NumberFormatException ignored) {
		}
		throw new Fail(6, "no such user: " + p.get(k));
	}

	private Map<String, Object> byPhone(String phone) {
		for (Map<String, Object> u : users.values()) {
			if (phone.equals(u.get("phone")) || phone.equals(u.get("no"))) return u;
		}
		return null;
	}

	private <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = Math.max(1, num(p, "pageSize", 10)), from = (Math.max(1, num(p, "page", 1)) - 1) * size;
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	private String file(byte[] data) {
		String path = "files/" + nextId++ + (data.length > 0 && data[0] == (byte) 0x89 ? ".png" : ".jpg");
		stored.put(path, data);
		return baseUrl() + path;
	}

	/** Stores the request's fields; ids are those the caller checked to exist. */
	private Object keep(List<Map<String, String>> into, Map<String, String> p, long... ids) {
		Map<String, String> m = new LinkedHashMap<>(p);
		m.remove("sign");
		m.remove("t");
		into.add(m);
		return null;
	}

	// ---- accounts ----

	private Map<String, Object> newUser(String phone, String pwd) {
		long id = nextUser++;
		Map<String, Object> u = map("userId", id, "pwd", pwd, "imid", "im" + id, "no", "" + (100000 + id),
				"phone", phone, "nick", "", "sex", 2, "age", 0, "province", 0, "city", 0, "state", 0, "auth", 0,
				"logo", "", "hdLogo", "", "matchVibrate", "1", "matchSound", "1", "postsVibrate", "1",
				"postsSound", "1", "hideMe", "0", "albums", new ArrayList<Map<String, Object>>());
		users.put(id, u);
		active.put(id, System.currentTimeMillis());
		return u;
	}

	private Object sms(Map<String, String> p, boolean forget) {
		String phone = need(p, "phone");
		if (!forget && byPhone(phone) != null) throw new Fail(1010, "phone already registered");
		if (forget && byPhone(phone) == null) throw new Fail(2000, "phone not registered");
		outbox.put(phone, String.format(Locale.US, "%06d", random.nextInt(1000000)));
		return null;
	}

	private void checkCode(String phone, Map<String, String> p) {
		if (!need(p, "verifyCode").equals(outbox.get(phone))) throw new Fail(1003, "wrong verification code");
		outbox.remove(phone);
	}

	private Object register(Map<String, String> p) {
		String phone = need(p, "phone"), pwd = need(p, "pwd");
		if (byPhone(phone) != null) throw new Fail(1010, "phone already registered");
		checkCode(phone, p);
		return userJson((Long) newUser(phone, pwd).get("userId"), null);
	}

	private Object login(Map<String, String> p) {
		Map<String, Object> u = byPhone(need(p, "username"));
		if (u == null) throw new Fail(2000, "not registered");
		if (!need(p, "pwd").equals(u.get("pwd"))) throw new Fail(2001, "wrong account or password");
		if (Integer.valueOf(1).equals(u.get("state"))) throw new Fail(2004, "banned");
		return userJson((Long) u.get("userId"), null);
	}

	private Object forget(Map<String, String> p) {
		String phone = need(p, "phone"), pwd = need(p, "pwd");
		Map<String, Object> u = byPhone(phone);
		if (u == null) throw new Fail(2000, "not registered");
		checkCode(phone, p);
		u.put("pwd", pwd);
		return null;
	}

	private Object resetPwd(Map<String, String> p) {
		Map<String, Object> u = users.get(id(p, "userId"));
		if (!need(p, "oldPwd").equals(u.get("pwd"))) throw new Fail(2001, "old password is wrong");
		u.put("pwd", need(p, "newPwd"));
		return null;
	}

	private Object set(Map<String, String> p) {
		long id = id(p, "userId");
		Map<String, Object> u = users.get(id);
		for (int i = 0; i < EDITABLE.size(); i++) {
			String k = EDITABLE.get(i);
			if (p.containsKey(k)) u.put(k, i < 4 ? (Object) num(p, k, 0) : p.get(k));
		}
		return userJson(id, null);
	}

	private Object auth(Map<String, String> p) {
		long id = id(p, "userId");
		String cid = p.get("cid"), name = p.get("name");
		if (cid == null || name == null) throw new Fail(9005, "name or ID number missing");
		for (Map<String, Object> o : users.values()) {
			if (!o.get("userId").equals(id) && cid.equalsIgnoreCase((String) o.get("cid"))) {
				throw new Fail(9008, "ID number already used");
			}
		}
		Map<String, Object> u = users.get(id);
		u.put("cid", cid);
		u.put("name", name);
		if (p.containsKey("school")) u.put("school", p.get("school"));
		if (p.containsKey("grade")) u.put("grade", p.get("grade"));
		u.put("auth", 1);
		return null;
	}

	private Object flag(Map<String, String> p, String what) {
		String type = need(p, "type");
		if (!type.equals("match") && !type.equals("posts")) throw new Fail(6, "type must be match or posts");
		return store(p, type + what, p.get("state"));
	}

	private Object store(Map<String, String> p, String k, String state) {
		if (!"0".equals(state) && !"1".equals(state)) throw new Fail(6, "state must be 0 or 1");
		users.get(id(p, "userId")).put(k, state);
		return null;
	}

	/** The user as the app reads it; with the viewer's relation and without pwd when another user looks. */
	private Map<String, Object> userJson(long id, Long viewer) {
		Map<String, Object> j = new LinkedHashMap<>(users.get(id));
		List<Map<String, Object>> brief = new ArrayList<>();
		int postsNum = 0;
		for (Map<String, Object> t : newestFirst()) {
			if (t.get("userId").equals("" + id) && visible(t, viewer == null ? id : viewer)) {
				postsNum++;
				for (Map<String, Object> a : list(t, "albums")) {
					Map<String, Object> b = new LinkedHashMap<>(a);
					b.put("content", t.get("content"));
					brief.add(b);
				}
			}
		}
		int likers = 0;
		for (long[] x : judged) likers += x[1] == id && x[2] == 1 ? 1 : 0;
		j.put("postsNum", "" + postsNum);
		j.put("postsAlbumNum", "" + brief.size());
		j.put("postsBrief", brief);
		j.put("likers", "" + likers);
		j.put("activeTime", "" + active.get(id));
		if (viewer != null && viewer != id) {
			j.remove("pwd");
			j.remove("cid");
			j.put("beLiked", Boolean.TRUE.equals(judgementOf(viewer, id)) ? "1" : "0");
			double d = dist(located.get(viewer), located.get(id));
			if (d >= 0) j.put("dist", String.format(Locale.US, "%.1f", d));
		}
		return j;
	}

	// ---- albums ----

	private Object addAlbum(Map<String, String> p, Map<String, byte[]> files) {
		long id = id(p, "userId");
		int seq = num(p, "seq", -1);
		byte[] data = files.get("logo");
		if (data == null || seq < 0) throw new Fail(6, "seq and logo file needed");
		List<Map<String, Object>> albums = list(users.get(id), "albums");
		albums.removeIf(a -> a.get("seq").equals(seq));
		String url = file(data);
		Map<String, Object> a = map("albumId", "" + nextId++, "url", url, "thumbnails", url, "seq", seq);
		albums.add(a);
		albumsChanged(id);
		return a;
	}

	private Object deleteAlbum(Map<String, String> p) {
		long id = id(p, "userId");
		String albumId = need(p, "albumId");
		if (!list(users.get(id), "albums").removeIf(a -> a.get("albumId").equals(albumId))) {
			throw new Fail(3, "no such album");
		}
		albumsChanged(id);
		return null;
	}

	private Object changeSeq(Map<String, String> p) {
		long id = id(p, "userId");
		for (String pair : need(p, "seqs").split(";")) {
			String[] s = pair.split(",");
			for (Map<String, Object> a : list(users.get(id), "albums")) {
				if (s.length == 2 && a.get("albumId").equals(s[0].trim())) a.put("seq", toInt(s[1], "seqs"));
			}
		}
		albumsChanged(id);
		return null;
	}

	/** Sorts the albums by seq, numbers them 0.. and makes the first one the logo. */
	private void albumsChanged(long id) {
		Map<String, Object> u = users.get(id);
		List<Map<String, Object>> albums = list(u, "albums");
		albums.sort(Comparator.comparing(a -> (Integer) a.get("seq")));
		for (int i = 0; i < albums.size(); i++) albums.get(i).put("seq", i);
		String logo = albums.isEmpty() ? "" : (String) albums.get(0).get("url");
		u.put("logo", logo);
		u.put("hdLogo", logo);
	}

	// ---- likes, friends, search ----

	private long[] judgement(long from, long to) {
		for (long[] j : judged) {
			if (j[0] == from && j[1] == to) return j;
		}
		return null;
	}

	private boolean friends(long a, long b) {
		long[] x = judgement(a, b), y = judgement(b, a);
		return x != null && y != null && x[2] == 1 && y[2] == 1;
	}

	/** data 2 when the like meets a like back (a match), else 1. */
	private Object judge(Map<String, String> p, int like) {
		long me = id(p, "userId"), other = id(p, "friendId");
		if (me == other) throw new Fail(6, "cannot judge oneself");
		judge(me, other, like == 1);
		return like == 1 && friends(me, other) ? 2 : 1;
	}

	/** Undoes the user's last judgement (of friendId, when sent). */
	private Object regret(Map<String, String> p) {
		long me = id(p, "userId");
		String friend = p.get("friendId");
		long[] last = null;
		for (long[] j : judged) {
			if (j[0] == me && (friend == null || friend.equals("" + j[1]))) last = j;
		}
		if (last == null) throw new Fail(3, "nothing to undo");
		judged.remove(last);
		return null;
	}

	private Object friends(long me) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (long other : users.keySet()) {
			if (me != other && friends(me, other)) {
				long at = Math.max(judgement(me, other)[3], judgement(other, me)[3]);
				out.add(map("friend", userJson(other, me), "updateAt", "" + at));
			}
		}
		out.sort(Comparator.comparing(m -> -Long.parseLong((String) m.get("updateAt"))));
		return out;
	}

	private Object trace(Map<String, String> p) {
		try {
			locate(id(p, "userId"), Double.parseDouble(need(p, "lat")), Double.parseDouble(need(p, "lon")));
		} catch (NumberFormatException e) {
			throw new Fail(6, "bad location");
		}
		return null;
	}

	/** km between two {lat, lon}, or -1 when either is unknown. */
	private static double dist(double[] a, double[] b) {
		if (a == null || b == null) return -1;
		double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	/**
	 * Other users not yet judged when the search began (page 1; so later pages keep their places),
	 * matching the filters sent (sex, age range with toAge over 50 open, school, city), within
	 * maxDist km (over 100 = any) of the position sent or else the user's last traced one; nearest first.
	 */
	private Object search(Map<String, String> p) {
		long me = id(p, "userId");
		if (num(p, "page", 1) <= 1 || !judgedBefore.containsKey(me)) {
			Set<Long> before = new HashSet<>();
			for (long[] j : judged) if (j[0] == me) before.add(j[1]);
			judgedBefore.put(me, before);
		}
		double[] at = located.get(me);
		try {
			double lat = Double.parseDouble(p.getOrDefault("lat", "0")), lon = Double.parseDouble(p.getOrDefault("lon", "0"));
			if (lat != 0 || lon != 0) at = new double[] {lat, lon};
		} catch (NumberFormatException ignored) {
		}
		int maxDist = num(p, "maxDist", 101), from = num(p, "fromAge", 0), to = num(p, "toAge", 200);
		String sex = p.get("sex"), school = p.get("school"), city = p.get("city");
		Object mySchool = users.get(me).get("school");
		List<Object[]> found = new ArrayList<>();
		for (Map<String, Object> u : users.values()) {
			long id = (Long) u.get("userId");
			int age = (Integer) u.get("age");
			double d = dist(at, located.get(id));
			if (id == me || judgedBefore.get(me).contains(id) || Integer.valueOf(1).equals(u.get("state"))
					|| sex != null && !sex.equals("" + u.get("sex")) || age < from || to <= 50 && age > to
					|| school != null && !school.equals(u.get("school")) && (mySchool == null || !mySchool.equals(u.get("school")))
					|| city != null && !city.equals("null") && !city.equals("" + u.get("city"))
					|| maxDist <= 100 && (d < 0 || d > maxDist)) {
				continue;
			}
			Map<String, Object> user = userJson(id, me);
			if (d >= 0) user.put("dist", String.format(Locale.US, "%.1f", d));
			found.add(new Object[] {d < 0 ? Double.MAX_VALUE : d, map("userId", "" + id, "albumNum",
					"" + list(u, "albums").size(), "postsNum", user.get("postsNum"), "user", user)});
		}
		found.sort(Comparator.comparing(o -> (Double) o[0]));
		List<Object> out = new ArrayList<>();
		for (Object[] o : page(found, p)) out.add(o[1]);
		return out;
	}

	// ---- posts ----

	private Map<String, Object> newPost(long userId, String content) {
		long id = nextId++;
		Map<String, Object> t = map("postsId", id, "userId", "" + userId, "content", content == null ? "" : content,
				"createAt", "" + System.currentTimeMillis(), "albums", new ArrayList<Map<String, Object>>(),
				"likeList", new ArrayList<Map<String, Object>>(), "replyList", new ArrayList<Map<String, Object>>());
		posts.put(id, t);
		return t;
	}

	private Map<String, Object> post(Map<String, String> p) {
		try {
			Map<String, Object> t = posts.get(Long.parseLong(need(p, "postsId")));
			if (t != null) return t;
		} catch (NumberFormatException ignored) {
		}
		throw new Fail(3, "no such post");
	}

	private List<Map<String, Object>> newestFirst() {
		List<Map<String, Object>> all = new ArrayList<>(posts.values());
		Collections.reverse(all);
		return all;
	}

	private boolean visible(Map<String, Object> t, long viewer) {
		return t.get("userId").equals("" + viewer) || !unfinished.contains(t.get("postsId"));
	}

	/** The post as the viewer reads it: author's nick and logo, isFriend 1 own or friend, 2 when the author disliked the viewer. */
	private Map<String, Object> topic(Map<String, Object> t, long viewer) {
		Map<String, Object> j = new LinkedHashMap<>(t);
		long author = Long.parseLong((String) t.get("userId"));
		Map<String, Object> u = users.get(author);
		j.put("nick", u == null ? "" : u.get("nick"));
		j.put("logo", u == null ? "" : u.get("logo"));
		long[] back = judgement(author, viewer);
		j.put("isFriend", author == viewer || friends(author, viewer) ? "1" : back != null && back[2] == 0 ? "2" : "0");
		return j;
	}

	/** mine.do: the user's and friends' posts; her.do (only): that user's posts; newest first. */
	private Object feed(Map<String, String> p, long whose, boolean only) {
		long me = id(p, "userId");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> t : newestFirst()) {
			long author = Long.parseLong((String) t.get("userId"));
			if (visible(t, me) && (only ? author == whose : author == me || friends(me, author))) out.add(topic(t, me));
		}
		return page(out, p);
	}

	private Object create(Map<String, String> p) {
		long me = id(p, "userId");
		Map<String, Object> t = newPost(me, p.get("content"));
		if ("1".equals(p.get("hasAlbum")) || num(p, "albumNum", 0) > 0) unfinished.add((Long) t.get("postsId"));
		return topic(t, me);
	}

	/** Stores the image as album seq (1..9) of the post. */
	private Object addPostAlbum(Map<String, String> p, Map<String, byte[]> files) {
		Map<String, Object> t = post(p);
		int seq = num(p, "seq", 0);
		byte[] data = files.get("logo");
		if (data == null || seq < 1) throw new Fail(6, "seq and logo file needed");
		List<Map<String, Object>> albums = list(t, "albums");
		albums.removeIf(a -> a.get("seq").equals(seq));
		String url = file(data);
		Map<String, Object> a = map("url", url, "thumbnail", url, "seq", seq);
		albums.add(a);
		albums.sort(Comparator.comparing(x -> (Integer) x.get("seq")));
		return a;
	}

	/** updateAt is the time as the feed shows it; at keeps it in milliseconds for atme.do's createAt. */
	private Map<String, Object> newReply(Map<String, Object> t, long userId, int type, String content) {
		long now = System.currentTimeMillis();
		return map("replyId", nextId++, "postsId", t.get("postsId"), "type", type, "userId", userId,
				"nick", users.get(userId).get("nick"), "content", content,
				"updateAt", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now)), "at", "" + now);
	}

	private Object likePost(Map<String, String> p) {
		Map<String, Object> t = post(p);
		long me = id(p, "userId");
		for (Map<String, Object> r : list(t, "likeList")) {
			if (r.get("userId").equals(me)) return r;
		}
		Map<String, Object> r = newReply(t, me, 2, "");
		list(t, "likeList").add(r);
		return r;
	}

	/** comment.do (type 0) on the post, reply.do (type 1) to the comment replyId. */
	private Object reply(Map<String, String> p, int type) {
		Map<String, Object> t = post(p);
		Map<String, Object> r = newReply(t, id(p, "userId"), type, need(p, "content"));
		if (type == 1) {
			Map<String, Object> to = null;
			for (Map<String, Object> x : list(t, "replyList")) {
				if (("" + x.get("replyId")).equals(p.get("replyId"))) to = x;
			}
			if (to == null) throw new Fail(3, "no such comment");
			r.put("beReplyUserId", to.get("userId"));
			r.put("beReplyUserNick", to.get("nick"));
		}
		list(t, "replyList").add(r);
		return r;
	}

	private Object delReply(Map<String, String> p) {
		String replyId = need(p, "replyId");
		if (!list(post(p), "replyList").removeIf(r -> ("" + r.get("replyId")).equals(replyId))) {
			throw new Fail(3, "no such reply");
		}
		return null;
	}

	/** Others' replies and likes on the user's posts, and replies to the user's comments; newest first. */
	private Object atMe(Map<String, String> p) {
		long me = id(p, "userId");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> t : posts.values()) {
			List<Map<String, Object>> rs = new ArrayList<>(list(t, "replyList"));
			rs.addAll(list(t, "likeList"));
			for (Map<String, Object> r : rs) {
				if (!r.get("userId").equals(me) && (t.get("userId").equals("" + me) || Long.valueOf(me).equals(r.get("beReplyUserId")))) {
					List<Map<String, Object>> albums = list(t, "albums");
					all.add(map("replyId", r.get("replyId"), "postsId", t.get("postsId"), "type", r.get("type"),
							"content", r.get("content"), "logo", users.get((Long) r.get("userId")).get("logo"),
							"nick", r.get("nick"), "createAt", r.get("at"),
							"postsAlbum", albums.isEmpty() ? null : albums.get(0).get("url"), "postsContent", t.get("content")));
				}
			}
		}
		all.sort(Comparator.comparing(m -> -(Long) m.get("replyId")));
		return page(all, p);
	}
}

/*
 * Part of the stand-in for the app's own server (see ReplacementServer): the requests of the
 * app's protocol/ProN classes, answered from data kept in memory. Wire choices: uids are JSON
 * integers; event, photo and notification ids are decimal strings; times are Unix seconds as
 * decimal strings; sex is "0" man, "1" woman, "2" unknown; pictures are http URLs on the server.
 */
package replacement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Protocol {

	/** A reply, the pushes it causes, and the uid the asking connection belongs to (0: unchanged). */
	static final class Reply {
		JSONObject json;
		int bind;
		final List<Push> pushes = new ArrayList<Push>();
	}

	static final class Push {
		final int uid;
		final JSONObject json;

		Push(int uid, JSONObject json) {
			this.uid = uid;
			this.json = json;
		}
	}

	private static final class User {
		int uid;
		String token;
		String email = "";
		String pw = "";
		final Map<String, String> prof = new HashMap<String, String>();
		boolean located;
		double x;
		double y;
		int state = 2;
		final List<String[]> photos = new ArrayList<String[]>(); // {id, url}; the first is the avatar
		final Set<Integer> follows = new LinkedHashSet<Integer>();
		final Set<Integer> peeks = new HashSet<Integer>();
		final Set<Integer> blocks = new HashSet<Integer>();
		final Set<Integer> invites = new HashSet<Integer>(); // Pro41 "come along" invitations sent

		String get(String key) {
			String value = prof.get(key);
			return value == null ? "" : value;
		}
	}

	private static final class Msg {
		int from;
		int to;
		String content;
		long time;
		boolean read;
		boolean hiddenFrom;
		boolean hiddenTo;

		boolean shownTo(int uid) {
			return uid == from ? !hiddenFrom : !hiddenTo;
		}
	}

	private static final class Event {
		String id;
		int creator;
		String name;
		String detail;
		String address;
		String st;
		String et;
		String coord;
		int perm;
		double x;
		double y;
		long created;
		boolean canceled;
		final List<Integer> members = new ArrayList<Integer>();
		final Set<Integer> invited = new LinkedHashSet<Integer>();
		final List<String> pics = new ArrayList<String>();
	}

	private static final class Note {
		String nid;
		int to;
		int type;
		int actor;
		String state;
		long time;
		boolean read;
	}

	// the profile strings of Pro6/Pro10 ("fn" is the nickname, sent as "uname")
	private static final String[] PROFILE = { "film", "music", "go_out_day", "sex", "tel", "go_out_address", "star",
			"about", "sport", "game", "country", "bird", "address", "color", "other_hobby", "food", "drink", "tv", "book",
			"sch", "fn" };
	private static final String[] ACTIVITY_NAMES = { "打篮球", "踢足球", "打羽毛球", "跑步", "看电影", "吃饭", "唱K", "逛街", "自习",
			"桌游" };
	private static final Set<Integer> SESSION = new HashSet<Integer>(Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 13, 14, 15,
			17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 41, 42, 43, 44, 45,
			46, 48, 50, 51, 53, 54, 55, 57, 60));
	private static final long CODE_LIFE = 600;
	private static final int NEARBY = 20;
	private static final int RANDOM_PEOPLE = 10;

	private final ReplacementServer server;
	private final String base;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String> outbox = new ConcurrentHashMap<String, String>();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<String, Integer> accounts = new LinkedHashMap<String, Integer>(); // "type:oid" -> uid
	private final Map<String, Event> events = new LinkedHashMap<String, Event>();
	private final List<Msg> msgs = new ArrayList<Msg>();
	private final List<Note> notes = new ArrayList<Note>();
	private final Map<String, String[]> resetCodes = new HashMap<String, String[]>(); // email -> {code, expiry}
	private final Map<String, Integer> schoolNos = new HashMap<String, Integer>();
	private final SecureRandom random = new SecureRandom();
	private int nextUid = 1;
	private int nextPicture = 1;
	private int nextEvent = 1;
	private int nextNote = 1;

	Protocol(ReplacementServer server, String base) {
		this.server = server;
		this.base = base;
		files.put("/default.png", defaultPicture());
		files.put("/apk/app.apk", placeholderApk());
	}

	byte[] file(String path) {
		return files.get(path);
	}

	String lastMailTo(String email) {
		return outbox.get(email.trim().toLowerCase(Locale.ROOT));
	}

	synchronized Reply handle(JSONObject q, List<byte[]> up) {
		int id = q.optInt("id");
		Reply r = new Reply();
		User me = null;
		if (SESSION.contains(id)) {
			me = users.get(q.optInt("uid"));
			if (me == null || !me.token.equals(q.optString("encrypt"))) {
				r.json = obj("reqId", id, "code", 140);
				return r;
			}
			r.bind = me.uid;
		}
		JSONObject a = obj("reqId", id);
		int code;
		try {
			code = answer(id, q, up, me, a, r);
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
		}
		put(a, "code", code);
		r.json = a;
		return r;
	}

	private int answer(int id, JSONObject q, List<byte[]> up, User me, JSONObject a, Reply r) {
		switch (id) {
		case 1:
			return accounts.containsKey(key(q.optString("type"), q.optString("oid"))) ? 201 : 202;
		case 2:
			return login(q, a, r);
		case 3: {
			JSONArray added = new JSONArray();
			for (byte[] bytes : up) {
				String[] photo = { String.valueOf(nextPicture), picture(bytes) };
				me.photos.add(photo);
				added.put(obj("pp", photo[1], "id", photo[0]));
				put(a, "id", photo[0]); // EditUserInfoActivity reads the new photo's id here
			}
			put(a, "array", added);
			return 1;
		}
		case 4: {
			User u = users.get(q.optInt("hid"));
			if (u == null) {
				return 500;
			}
			JSONArray array = new JSONArray();
			for (String[] photo : u.photos) {
				array.put(obj("pp", photo[1], "id", photo[0]));
			}
			put(a, "array", array);
			return 1;
		}
		case 5: {
			Set<String> ids = new HashSet<String>(csv(q.optString("ids")));
			for (String[] photo : new ArrayList<String[]>(me.photos)) {
				if (ids.contains(photo[0])) {
					me.photos.remove(photo);
					dropPicture(photo[1]);
				}
			}
			return 1;
		}
		case 6: {
			User u = users.get(q.optInt("hid"));
			if (u == null) {
				return 500;
			}
			for (String k : PROFILE) {
				put(a, k, u.get(k));
			}
			return 1;
		}
		case 7:
			for (String k : PROFILE) {
				String wire = k.equals("fn") ? "uname" : k;
				if (q.has(wire)) {
					me.prof.put(k, q.optString(wire));
				}
			}
			school(me.get("sch"));
			return 1;
		case 8: {
			String k = key(String.valueOf(q.optInt("type")), q.optString("oid"));
			Integer owner = accounts.get(k);
			if (owner != null && owner != me.uid) {
				return 201;
			}
			accounts.put(k, me.uid);
			return 1;
		}
		case 9: {
			JSONArray array = new JSONArray();
			for (Map.Entry<String, Integer> e : accounts.entrySet()) {
				if (e.getValue() == me.uid) {
					int colon = e.getKey().indexOf(':');
					array.put(obj("type", Integer.parseInt(e.getKey().substring(0, colon)), "oid", e.getKey().substring(colon + 1)));
				}
			}
			put(a, "array", array);
			return 1;
		}
		case 10: {
			User u = users.get(q.optInt("hid"));
			if (u == null) {
				return 500;
			}
			for (String k : PROFILE) {
				put(a, k, u.get(k));
			}
			put(a, "follow", me.follows.contains(u.uid) ? "1" : "0");
			put(a, "isFri", me.peeks.contains(u.uid) ? "1" : "0");
			put(a, "isBlack", me.blocks.contains(u.uid) ? "1" : "0");
			put(a, "fcount", String.valueOf(followers(u.uid).size()));
			JSONArray pps = new JSONArray();
			for (String[] photo : u.photos) {
				pps.put(photo[1]);
			}
			if (pps.length() == 0) {
				pps.put(base + "/default.png");
			}
			put(a, "pps", pps);
			return 1;
		}
		case 13: {
			User t = other(me, q.optInt("fid"));
			if (t == null) {
				return 500;
			}
			me.peeks.add(t.uid);
			return 1;
		}
		case 14: {
			User t = other(me, q.optInt("fid"));
			if (t == null) {
				return 500;
			}
			if ("1".equals(q.optString("type"))) {
				follow(me, t, r);
			} else {
				me.follows.remove(t.uid);
			}
			return 1;
		}
		case 15: {
			User t = other(me, q.optInt("fid"));
			if (t == null) {
				return 500;
			}
			if ("1".equals(q.optString("type"))) {
				me.blocks.add(t.uid);
			} else {
				me.blocks.remove(t.uid);
			}
			return 1;
		}
		case 17: {
			JSONArray array = new JSONArray();
			for (User u : limit(named(listOf(me.follows), q.optString("search")), q.optInt("count"))) {
				JSONObject row = obj("fid", u.uid, "fn", u.get("fn"), "sex", u.get("sex"), "pp", pp(u));
				array.put(row);
			}
			put(a, "array", array);
			return 1;
		}
		case 18: {
			User t = other(me, q.optInt("fid"));
			if (t == null) {
				return 500;
			}
			me.peeks.remove(t.uid);
			me.follows.remove(t.uid);
			return 1;
		}
		case 19: {
			String search = q.optString("search").trim();
			List<User> found = new ArrayList<User>(users.values());
			found.remove(me);
			if (search.isEmpty()) {
				Collections.shuffle(found, random);
				found = limit(found, RANDOM_PEOPLE);
			} else {
				found = named(found, search);
			}
			JSONArray array = new JSONArray();
			for (User u : limit(found, q.optInt("count"))) {
				array.put(obj("index", array.length() + 1, "uid", u.uid, "sex", u.get("sex"), "fn", u.get("fn"),
						"sch", u.get("sch"), "pp", pp(u), "follow", me.follows.contains(u.uid) ? 1 : 0,
						"black", me.blocks.contains(u.uid) ? 1 : 0));
			}
			put(a, "array", array);
			return 1;
		}
		case 20: {
			String sch = q.optString("sch");
			List<User> mates = new ArrayList<User>();
			for (User u : users.values()) {
				if (u != me && !sch.isEmpty() && sch.equals(u.get("sch"))) {
					mates.add(u);
				}
			}
			put(a, "array", briefs(limit(mates, q.optInt("count"))));
			return 1;
		}
		case 21: {
			User h = users.get(q.optInt("hid"));
			if (h == null) {
				return 500;
			}
			JSONArray array = new JSONArray();
			for (User u : limit(named(followers(h.uid), q.optString("search")), q.optInt("count"))) {
				array.put(obj("uid", u.uid, "sex", u.get("sex"), "pp", pp(u), "index", String.valueOf(array.length() + 1),
						"fn", u.get("fn"), "follow", me.follows.contains(u.uid) ? 1 : 0,
						"black", me.blocks.contains(u.uid) ? 1 : 0));
			}
			put(a, "array", array);
			return 1;
		}
		case 22: {
			User u = users.get(q.optInt("hid"));
			if (u == null) {
				return 500;
			}
			put(a, "pp", pp(u));
			put(a, "sex", u.get("sex"));
			put(a, "sch", u.get("sch"));
			return 1;
		}
		case 23:
			return send(me, q, a, r);
		case 24:
			put(a, "array", conversations(me));
			return 1;
		case 25: {
			int count = 0;
			for (Msg m : msgs) {
				if (m.to == me.uid && !m.read && m.shownTo(me.uid)) {
					count++;
				}
			}
			put(a, "count", count);
			return 1;
		}
		case 26:
			put(a, "array", history(me, q.optInt("fid"), q.optString("index"), q.optInt("count")));
			return 1;
		case 27: {
			int fid = q.optInt("fid");
			for (Msg m : msgs) {
				if (m.from == me.uid && m.to == fid) {
					m.hiddenFrom = true;
				} else if (m.to == me.uid && m.from == fid) {
					m.hiddenTo = true;
				}
			}
			return 1;
		}
		case 28:
			return create(me, q, up, r);
		case 29: {
			Event e = events.get(q.optString("eid"));
			if (e == null || !active(e) || !e.members.contains(me.uid)) {
				return 500;
			}
			invite(e, me, q.optString("fids"), r);
			return 1;
		}
		case 30:
			return join(me, q, r);
		case 31: {
			Event e = events.get(q.optString("eid"));
			if (e == null) {
				return 500;
			}
			JSONArray pps = new JSONArray();
			for (String url : e.pics) {
				pps.put(url);
			}
			put(a, "isJoin", e.members.contains(me.uid) ? 1 : 0);
			put(a, "name", e.name);
			put(a, "detail", e.detail);
			put(a, "address", e.address);
			put(a, "st", e.st);
			put(a, "et", e.et);
			put(a, "perm", e.perm);
			put(a, "coord", e.coord);
			put(a, "pps", pps);
			return 1;
		}
		case 32: {
			Event e = events.get(q.optString("eid"));
			if (e == null || !active(e) || e.creator != me.uid) {
				return 500;
			}
			e.name = q.optString("name", e.name);
			e.address = q.optString("address", e.address);
			e.st = q.optString("from", e.st);
			e.et = q.optString("to", e.et);
			e.coord = q.optString("coord", e.coord);
			e.x = q.optDouble("coordX", e.x);
			e.y = q.optDouble("coordY", e.y);
			for (int m : e.members) {
				if (m != me.uid) {
					note(r, m, 8, me.uid, e.id, 1017);
				}
			}
			return 1;
		}
		case 33: {
			Event e = events.get(q.optString("eid"));
			if (e == null || !active(e) || e.creator != me.uid) {
				return 500;
			}
			cancel(e, r);
			return 1;
		}
		case 34:
			return eventLists(me, a);
		case 35: {
			int count = q.optInt("count");
			JSONArray array = new JSONArray();
			for (int i = notes.size() - 1; i >= 0 && (count <= 0 || array.length() < count); i--) {
				Note n = notes.get(i);
				if (n.to != me.uid) {
					continue;
				}
				User p = users.get(n.actor);
				array.put(obj("nid", n.nid, "time", String.valueOf(n.time), "type", n.type, "p_id", p.uid,
						"p_sex", p.get("sex"), "p_type", 0, "p_name", p.get("fn"), "p_url", pp(p), "msg_state", n.state));
				if (count > 0) {
					n.read = true;
				}
			}
			put(a, "array", array);
			return 1;
		}
		case 36: {
			int count = 0;
			for (Note n : notes) {
				if (n.to == me.uid && !n.read) {
					count++;
				}
			}
			put(a, "count", count);
			return 1;
		}
		case 37: {
			String nid = q.optString("nid");
			for (Note n : new ArrayList<Note>(notes)) {
				if (n.to == me.uid && n.nid.equals(nid)) {
					notes.remove(n);
				}
			}
			return 1;
		}
		case 38: {
			JSONArray array = new JSONArray();
			Set<String> names = new HashSet<String>();
			for (Event e : newestFirst()) {
				if (e.creator == me.uid && names.add(e.name)) {
					array.put(obj("eid", e.id, "name", e.name));
				}
			}
			put(a, "array", array);
			return 1;
		}
		case 39:
			put(a, "array", new JSONArray(Arrays.asList(ACTIVITY_NAMES)));
			return 1;
		case 40:
			put(a, "ass_res", 1);
			put(a, "apkVer", server.apkVersion);
			put(a, "apkUrl", base + "/apk/app.apk");
			return 1;
		case 41: {
			User t = other(me, q.optInt("fid"));
			if (t == null) {
				return 500;
			}
			if (q.optInt("state") == 1) {
				if (me.invites.add(t.uid)) {
					note(r, t.uid, 4, me.uid, "0", 1007);
				}
			} else {
				me.invites.remove(t.uid);
			}
			return 1;
		}
		case 42:
			return goingOut(me, q.optInt("type"), r);
		case 43:
			return whoIsOut(me, a);
		case 44:
		case 45:
		case 46:
			return rank(id, me, q, a);
		case 48: {
			me.located = true;
			me.x = q.optDouble("coordX", 0);
			me.y = q.optDouble("coordY", 0);
			List<User> near = new ArrayList<User>();
			for (User u : users.values()) {
				if (u != me && u.located && !me.follows.contains(u.uid)) {
					near.add(u);
				}
			}
			final User from = me;
			near.sort(Comparator.comparingDouble(u -> Math.hypot(u.x - from.x, u.y - from.y)));
			put(a, "array", briefs(limit(near, NEARBY)));
			return 1;
		}
		case 49:
		case 53:
		case 57:
			return 1;
		case 50:
			return activeEventOf(me.uid) != null ? 212 : 1;
		case 51: {
			Event e = events.get(String.valueOf(q.optInt("eid")));
			return e != null && active(e) ? 1 : 500;
		}
		case 54: {
			Event e = events.get(q.optString("eid"));
			if (e == null || !active(e) || e.creator != me.uid) {
				return 500;
			}
			JSONArray added = new JSONArray();
			for (byte[] bytes : up) {
				String url = picture(bytes);
				e.pics.add(url);
				added.put(url);
			}
			put(a, "pps", added);
			return 1;
		}
		case 55: {
			Event e = events.get(q.optString("ids"));
			if (e == null || e.creator != me.uid) {
				return 500;
			}
			for (String url : csv(q.optString("pps"))) {
				if (e.pics.remove(url)) {
					dropPicture(url);
				}
			}
			return 1;
		}
		case 60:
			for (String fid : csv(q.optString("fids"))) {
				User t = other(me, parse(fid));
				if (t != null) {
					follow(me, t, r);
				}
			}
			return 1;
		case 61: {
			String email = q.optString("email").trim().toLowerCase(Locale.ROOT);
			if (email.isEmpty() || accounts.containsKey(key("0", email))) {
				return 201;
			}
			User u = newUser();
			u.email = email;
			u.pw = q.optString("pw").toLowerCase(Locale.ROOT);
			u.prof.put("fn", q.optString("uname"));
			school(u, q.optString("sch"));
			locate(u, q);
			accounts.put(key("0", email), u.uid);
			return 1;
		}
		case 62: {
			Integer uid = accounts.get(key("0", q.optString("email")));
			User u = uid == null ? null : users.get(uid);
			if (u == null || u.pw.isEmpty() || !u.pw.equalsIgnoreCase(q.optString("pw"))) {
				return 223;
			}
			locate(u, q);
			push(r, u.uid, 1011); // signed in anew: the account's other phones are logged out
			r.bind = u.uid;
			put(a, "pp", pp(u));
			put(a, "fn", u.get("fn"));
			put(a, "sex", u.get("sex"));
			put(a, "uid", u.uid);
			put(a, "sch", u.get("sch"));
			put(a, "encrypt", u.token);
			return 1;
		}
		case 63: {
			String email = q.optString("email").trim().toLowerCase(Locale.ROOT);
			if (!accounts.containsKey(key("0", email))) {
				return 202;
			}
			String code = String.format("%06d", random.nextInt(1000000));
			resetCodes.put(email, new String[] { code, String.valueOf(now() + CODE_LIFE) });
			outbox.put(email, "密码重置验证码：" + code);
			return 1;
		}
		case 64: {
			String email = q.optString("email").trim().toLowerCase(Locale.ROOT);
			String[] code = resetCodes.get(email);
			if (code == null || !code[0].equals(q.optString("validate").trim())) {
				return 225;
			}
			if (now() > Long.parseLong(code[1])) {
				resetCodes.remove(email);
				return 226;
			}
			User u = users.get(accounts.get(key("0", email)));
			u.pw = md5(q.optString("pw"));
			resetCodes.remove(email);
			return 1;
		}
		default:
			return 500;
		}
	}

	// ---- accounts and people

	private int login(JSONObject q, JSONObject a, Reply r) {
		String type = q.optString("type");
		String oid = q.optString("oid");
		if (oid.isEmpty()) {
			return 500;
		}
		Integer uid = accounts.get(key(type, oid));
		User u;
		if (uid == null) {
			u = newUser();
			accounts.put(key(type, oid), u.uid);
			if (type.equals("0")) {
				u.email = oid.trim().toLowerCase(Locale.ROOT);
			}
			String sex = q.optString("sex");
			if (sex.equals("0") || sex.equals("1")) {
				u.prof.put("sex", sex);
			}
			u.prof.put("bird", q.optString("birthday"));
			u.prof.put("tel", q.optString("phone"));
			u.prof.put("about", q.optString("about"));
		} else {
			u = users.get(uid);
		}
		if (u.get("fn").isEmpty()) {
			u.prof.put("fn", q.optString("uname"));
		}
		school(u, q.optString("school"));
		String photoUrl = q.optString("photoUrl");
		if (!photoUrl.isEmpty() && u.photos.isEmpty()) {
			u.photos.add(new String[] { String.valueOf(nextPicture++), photoUrl });
		}
		locate(u, q);
		push(r, u.uid, 1011);
		r.bind = u.uid;
		put(a, "uid", u.uid);
		put(a, "encrypt", u.token);
		put(a, "sex", u.get("sex"));
		put(a, "sch", u.get("sch"));
		put(a, "pp", pp(u));
		return 1;
	}

	private User newUser() {
		User u = new User();
		u.uid = nextUid++;
		u.token = new BigInteger(128, random).toString(16);
		u.prof.put("sex", "2");
		users.put(u.uid, u);
		return u;
	}

	private void school(User u, String sch) {
		if (!sch.isEmpty()) {
			u.prof.put("sch", sch);
			school(sch);
		}
	}

	private void school(String sch) {
		if (!sch.isEmpty() && !schoolNos.containsKey(sch)) {
			schoolNos.put(sch, schoolNos.size() + 1);
		}
	}

	private static void locate(User u, JSONObject q) {
		if (q.has("coordX") && q.has("coordY")) {
			u.located = true;
			u.x = q.optDouble("coordX", 0);
			u.y = q.optDouble("coordY", 0);
		}
	}

	private User other(User me, int uid) {
		User u = users.get(uid);
		return u == me ? null : u;
	}

	private void follow(User me, User t, Reply r) {
		me.peeks.add(t.uid);
		if (me.follows.add(t.uid)) {
			note(r, t.uid, 1, me.uid, "0", 1001);
		}
	}

	private List<User> followers(int uid) {
		List<User> list = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.follows.contains(uid)) {
				list.add(u);
			}
		}
		return list;
	}

	private List<User> listOf(Set<Integer> uids) {
		List<User> list = new ArrayList<User>();
		for (int uid : uids) {
			list.add(users.get(uid));
		}
		return list;
	}

	private static List<User> named(List<User> list, String search) {
		String s = search.trim().toLowerCase(Locale.ROOT);
		List<User> found = new ArrayList<User>();
		for (User u : list) {
			if (u.get("fn").toLowerCase(Locale.ROOT).contains(s)) {
				found.add(u);
			}
		}
		return found;
	}

	private static <T> List<T> limit(List<T> list, int count) {
		return count > 0 && list.size() > count ? new ArrayList<T>(list.subList(0, count)) : list;
	}

	private JSONArray briefs(List<User> list) {
		JSONArray array = new JSONArray();
		for (User u : list) {
			array.put(obj("uid", u.uid, "fn", u.get("fn"), "sex", u.get("sex"), "pp", pp(u)));
		}
		return array;
	}

	private static String pp(User u) {
		return u.photos.isEmpty() ? null : u.photos.get(0)[1];
	}

	private int goingOut(User me, int type, Reply r) {
		if (type != 1 && type != 2) {
			return 500;
		}
		me.state = type;
		if (type == 2) {
			Event e = activeEventOf(me.uid);
			if (e != null) {
				cancel(e, r);
			}
		} else {
			for (User f : followers(me.uid)) {
				note(r, f.uid, 5, me.uid, "0", 1009);
			}
		}
		Set<Integer> watchers = new LinkedHashSet<Integer>(me.follows);
		for (User f : followers(me.uid)) {
			watchers.add(f.uid);
		}
		for (int uid : watchers) {
			push(r, uid, 1010);
		}
		return 1;
	}

	private int whoIsOut(User me, JSONObject a) {
		List<User> f = followers(me.uid);
		List<User> g = listOf(me.follows);
		g.removeAll(f);
		JSONArray fo = new JSONArray();
		JSONArray fi = new JSONArray();
		JSONArray go = new JSONArray();
		JSONArray gi = new JSONArray();
		for (User u : f) {
			(u.state == 1 ? fo : fi).put(whoRow(u, me.invites.contains(u.uid)));
		}
		for (User u : g) {
			(u.state == 1 ? go : gi).put(whoRow(u, me.invites.contains(u.uid)));
		}
		put(a, "fo_arr", fo);
		put(a, "go_arr", go);
		put(a, "fi_arr", fi);
		put(a, "gi_arr", gi);
		put(a, "self", whoRow(me, false));
		put(a, "oc", fo.length() + go.length() + (me.state == 1 ? 1 : 0));
		put(a, "ic", fi.length() + gi.length() + (me.state == 1 ? 0 : 1));
		return 1;
	}

	private static JSONObject whoRow(User u, boolean invited) {
		return obj("uid", u.uid, "fn", u.get("fn"), "sex", parse(u.get("sex"), 2), "pp", pp(u), "state", u.state,
				"invite", invited ? 1 : 0);
	}

	/** 44: people by followers; 45: schools by people; 46: schools by activities held. */
	private int rank(int id, User me, JSONObject q, JSONObject a) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		final Map<String, Integer> counts = new HashMap<String, Integer>();
		JSONObject mine = null;
		if (id == 44) {
			List<User> people = new ArrayList<User>(users.values());
			for (User u : people) {
				counts.put(String.valueOf(u.uid), followers(u.uid).size());
			}
			people.sort(Comparator.comparing((User u) -> -counts.get(String.valueOf(u.uid))).thenComparing(u -> u.uid));
			for (User u : people) {
				JSONObject row = obj("rank", rows.size() + 1, "uid", u.uid, "sex", u.get("sex"), "fn", u.get("fn"),
						"schc", u.get("sch"), "sche", String.valueOf(schoolNo(u.get("sch"))), "school", u.get("sch"),
						"pp", pp(u), "count", counts.get(String.valueOf(u.uid)));
				rows.add(row);
				if (u == me) {
					mine = row;
				}
			}
		} else {
			for (String sch : schoolNos.keySet()) {
				counts.put(sch, 0);
			}
			if (id == 45) {
				for (User u : users.values()) {
					counts.computeIfPresent(u.get("sch"), (k, n) -> n + 1);
				}
			} else {
				for (Event e : events.values()) {
					if (!e.canceled) {
						counts.computeIfPresent(users.get(e.creator).get("sch"), (k, n) -> n + 1);
					}
				}
			}
			List<String> schools = new ArrayList<String>(counts.keySet());
			schools.sort(Comparator.comparing((String s) -> -counts.get(s)).thenComparing(s -> s));
			for (String sch : schools) {
				JSONObject row = obj("rank", rows.size() + 1, "sex", "2", "fn", "", "schc", sch, "sche",
						String.valueOf(schoolNo(sch)), "school", sch, "count", counts.get(sch));
				rows.add(row);
				if (sch.equals(me.get("sch"))) {
					mine = row;
				}
			}
		}
		String search = q.optString("search").trim().toLowerCase(Locale.ROOT);
		JSONArray array = new JSONArray();
		for (JSONObject row : rows) {
			String name = (id == 44 ? row.optString("fn") : row.optString("schc")).toLowerCase(Locale.ROOT);
			if (name.contains(search) && (q.optInt("count") <= 0 || array.length() < q.optInt("count"))) {
				array.put(row);
			}
		}
		put(a, "array", array);
		put(a, "me_uid", String.valueOf(me.uid));
		put(a, "me_sex", me.get("sex"));
		put(a, "me_fn", me.get("fn"));
		put(a, "me_schc", me.get("sch"));
		put(a, "me_pp", pp(me));
		put(a, "me_rank", mine == null ? 0 : mine.optInt("rank"));
		put(a, "me_count", mine == null ? 0 : mine.optInt("count"));
		return 1;
	}

	private int schoolNo(String sch) {
		Integer no = schoolNos.get(sch);
		return no == null ? 0 : no;
	}

	// ---- messages

	private int send(User me, JSONObject q, JSONObject a, Reply r) {
		User t = other(me, q.optInt("fid"));
		if (t == null) {
			return 500;
		}
		Msg m = new Msg();
		m.from = me.uid;
		m.to = t.uid;
		m.content = q.optString("cont");
		// Times are unique within a conversation, so the Pro26 "older than" cursor never skips one.
		m.time = now();
		for (Msg o : msgs) {
			if ((o.from == m.from && o.to == m.to || o.from == m.to && o.to == m.from) && o.time >= m.time) {
				m.time = o.time + 1;
			}
		}
		msgs.add(m);
		put(a, "time", String.valueOf(m.time));
		r.pushes.add(new Push(t.uid, obj("reqId", 0, "code", 1002, "sender", me.uid, "content", m.content, "time",
				String.valueOf(m.time), "type", 0)));
		return 1;
	}

	private JSONArray conversations(User me) {
		Map<Integer, JSONObject> rows = new LinkedHashMap<Integer, JSONObject>();
		for (int i = msgs.size() - 1; i >= 0; i--) {
			Msg m = msgs.get(i);
			if ((m.from != me.uid && m.to != me.uid) || !m.shownTo(me.uid)) {
				continue;
			}
			int partner = m.from == me.uid ? m.to : m.from;
			JSONObject row = rows.get(partner);
			if (row == null) {
				User p = users.get(partner);
				row = obj("count", 0, "time", String.valueOf(m.time), "fid", partner, "sex", p.get("sex"), "fn", p.get("fn"),
						"pp", pp(p), "type", 0, "sender", m.from, "content", m.content);
				rows.put(partner, row);
			}
			if (m.to == me.uid && !m.read) {
				put(row, "count", row.optInt("count") + 1);
			}
		}
		return new JSONArray(rows.values());
	}

	private JSONArray history(User me, int fid, String index, int count) {
		long before = parse(index, 0);
		List<Msg> chat = new ArrayList<Msg>();
		for (Msg m : msgs) {
			boolean between = m.from == me.uid && m.to == fid || m.from == fid && m.to == me.uid;
			if (between && m.shownTo(me.uid)) {
				if (m.to == me.uid) {
					m.read = true;
				}
				if (before <= 0 || m.time < before) {
					chat.add(m);
				}
			}
		}
		chat.sort(Comparator.comparingLong(m -> m.time));
		if (count > 0 && chat.size() > count) {
			chat = chat.subList(chat.size() - count, chat.size());
		}
		JSONArray array = new JSONArray();
		for (Msg m : chat) {
			array.put(obj("content", m.content, "sender", m.from, "time", String.valueOf(m.time), "type", 0, "receiver", m.to));
		}
		return array;
	}

	// ---- activities

	private int create(User me, JSONObject q, List<byte[]> up, Reply r) {
		if (activeEventOf(me.uid) != null) {
			return 212;
		}
		Event e = new Event();
		e.id = String.valueOf(nextEvent++);
		e.creator = me.uid;
		e.name = q.optString("name");
		e.detail = q.optString("detail");
		e.address = q.optString("address");
		e.st = q.optString("from", "0");
		e.et = q.optString("to", "0");
		e.perm = q.optInt("perm");
		e.coord = q.optString("coord");
		e.x = q.optDouble("coordX", 0);
		e.y = q.optDouble("coordY", 0);
		e.created = now();
		e.members.add(me.uid);
		for (byte[] bytes : up) {
			e.pics.add(picture(bytes));
		}
		events.put(e.id, e);
		invite(e, me, q.optString("fids"), r);
		return 1;
	}

	private void invite(Event e, User me, String fids, Reply r) {
		for (String fid : csv(fids)) {
			User t = other(me, parse(fid));
			if (t != null && !e.members.contains(t.uid) && e.invited.add(t.uid)) {
				note(r, t.uid, 2, me.uid, e.id, 1003);
			}
		}
	}

	private int join(User me, JSONObject q, Reply r) {
		Event e = events.get(q.optString("eid"));
		if (e == null || !active(e)) {
			return 500;
		}
		if (q.optInt("type") == 1) {
			if (!e.members.contains(me.uid)) {
				e.members.add(me.uid);
				note(r, e.creator, 3, me.uid, e.id, 1008);
			}
		} else if (e.creator == me.uid) {
			return 500;
		} else if (e.members.remove(Integer.valueOf(me.uid))) {
			note(r, e.creator, 7, me.uid, e.id, 1015);
		}
		return 1;
	}

	private void cancel(Event e, Reply r) {
		e.canceled = true;
		Set<Integer> told = new LinkedHashSet<Integer>(e.members);
		told.addAll(e.invited);
		told.remove(e.creator);
		for (int uid : told) {
			note(r, uid, 6, e.creator, e.id, 1016);
		}
	}

	private int eventLists(User me, JSONObject a) {
		JSONArray mine = new JSONArray();
		JSONArray joined = new JSONArray();
		JSONArray followed = new JSONArray();
		JSONArray invited = new JSONArray();
		for (Event e : newestFirst()) {
			if (!active(e)) {
				continue;
			}
			JSONArray list = e.creator == me.uid ? mine : e.members.contains(me.uid) ? joined
					: e.invited.contains(me.uid) ? invited : me.follows.contains(e.creator) ? followed : null;
			if (list == null) {
				continue;
			}
			JSONArray ids = new JSONArray();
			JSONArray fns = new JSONArray();
			JSONArray sexs = new JSONArray();
			JSONArray pps = new JSONArray();
			for (int uid : e.members) {
				User u = users.get(uid);
				ids.put(String.valueOf(uid));
				fns.put(u.get("fn"));
				sexs.put(u.get("sex"));
				pps.put(pp(u) == null ? "" : pp(u));
			}
			list.put(obj("createTime", String.valueOf(e.created), "uid", e.creator, "id", e.id, "name", e.name, "st", e.st,
					"et", e.et, "perm", e.perm, "join", e.members.contains(me.uid) ? 1 : 0, "count", e.members.size(),
					"memberIds", ids, "fns", fns, "sexs", sexs, "pps", pps));
		}
		put(a, "mje", joined);
		put(a, "mfe", followed);
		put(a, "me", mine);
		put(a, "mce", invited);
		return 1;
	}

	private List<Event> newestFirst() {
		List<Event> list = new ArrayList<Event>(events.values());
		Collections.reverse(list);
		return list;
	}

	private Event activeEventOf(int uid) {
		for (Event e : events.values()) {
			if (e.creator == uid && active(e)) {
				return e;
			}
		}
		return null;
	}

	/** Not canceled and not over; an end time of 0 (unreadable on the client) never ends. */
	private static boolean active(Event e) {
		long end = parse(e.et, 0);
		return !e.canceled && (end <= 0 || end >= now());
	}

	// ---- notifications, pushes, pictures

	private void note(Reply r, int to, int type, int actor, String state, int pushCode) {
		Note n = new Note();
		n.nid = String.valueOf(nextNote++);
		n.to = to;
		n.type = type;
		n.actor = actor;
		n.state = state;
		n.time = now();
		notes.add(n);
		push(r, to, pushCode);
	}

	private static void push(Reply r, int uid, int code) {
		r.pushes.add(new Push(uid, obj("reqId", 0, "code", code)));
	}

	private String picture(byte[] bytes) {
		String path = "/pic/" + nextPicture++ + ".jpg";
		files.put(path, bytes);
		return base + path;
	}

	private void dropPicture(String url) {
		if (url.startsWith(base)) {
			files.remove(url.substring(base.length()));
		}
	}

	private static byte[] defaultPicture() {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				image.setRGB(x, y, 0x9FB6CD);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static byte[] placeholderApk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write("Placeholder package served by the replacement server.".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---- small helpers

	private static String key(String type, String oid) {
		return type + ":" + (type.equals("0") ? oid.trim().toLowerCase(Locale.ROOT) : oid);
	}

	private static List<String> csv(String text) {
		List<String> list = new ArrayList<String>();
		for (String part : text.split(",")) {
			if (!part.trim().isEmpty()) {
				list.add(part.trim());
			}
		}
		return list;
	}

	private static int parse(String text) {
		return (int) parse(text, 0);
	}

	private static long parse(String text, long fallback) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A JSON object from key/value pairs; null values are left out. */
	private static JSONObject obj(Object... pairs) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			put(o, (String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static void put(JSONObject o, String key, Object value) {
		if (value == null) {
			return;
		}
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Stand-in for the app's JSON API (http://<any host>/tj/api/api.php?action=...), which can't be had here.
 * It serves the actions that the screens call from the data file stubs/api/api-data.json (System property
 * apistub.data), keeps the like/read/join counters in memory, and draws every image as a one-colour PNG.
 * The app reaches it through the JVM's proxy settings (http.proxyHost/http.proxyPort), so its URLs stay as written.
 * Run: java stubs/api/apistub/ApiServer.java PORT
 */
package apistub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
	private static final Pattern IMG = Pattern.compile("/tj/img/(\\d+)x(\\d+)_([0-9a-fA-F]{6})\\.png");

	private final ServerSocket socket;
	private final Map<String, Object> data;
	private final Thread thread = new Thread(this::serve, "api-stub");
	private final ExecutorService connections = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "api-stub-connection");
		t.setDaemon(true);
		return t;
	});
	// http://host of the request being answered; the addresses in the answers point there
	private final ThreadLocal<String> base = new ThreadLocal<>();

	private ApiServer(ServerSocket socket, Map<String, Object> data) {
		this.socket = socket;
		this.data = data;
	}

	public static void main(String[] args) throws InterruptedException {
		ApiServer api = start(Integer.parseInt(args[0]));
		System.out.println("API stand-in listening on 127.0.0.1:" + api.port());
		api.thread.join();
	}

	/** Starts on port (0 = a free port) with the data file read afresh. */
	@SuppressWarnings("unchecked")
	public static ApiServer start(int port) {
		try {
			String file = System.getProperty("apistub.data", "stubs/api/api-data.json");
			String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
			ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			ApiServer api = new ApiServer(socket, (Map<String, Object>) new Json(text).value());
			api.thread.setDaemon(true);
			api.thread.start();
			return api;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts on a free port and makes it the JVM's HTTP proxy, so every host reaches it. */
	public static ApiServer startAsProxy() {
		ApiServer api = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(api.port()));
		return api;
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	/*
	 * A plain socket loop, one request per connection: the JVM sends a URL's Chinese characters as raw UTF-8
	 * bytes, which a web server takes but com.sun.net.httpserver refuses (400). Each connection has its own
	 * thread, so a client that stalls holds up no other.
	 */
	private void serve() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				connections.execute(() -> handle(s));
			} catch (IOException e) {
				// the socket was closed by stop()
			}
		}
	}

	private void handle(Socket connection) {
		try (Socket s = connection) {
			s.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			// Only the request line and the header lines are read; the method and any request body
			// are ignored, so a POST gets the same answer as a GET with the same path and query.
			String[] request = line(in).split(" ");
			String host = null;
			for (String h = line(in); !h.isEmpty(); h = line(in)) {
				if (h.regionMatches(true, 0, "Host:", 0, 5)) {
					host = h.substring(5).trim();
				}
			}
			// a proxied request names an absolute URL, a direct one a path
			String target = request.length > 1 ? request[1] : "/";
			if (target.startsWith("http://")) {
				host = host != null ? host : target.substring(7).split("[/?]")[0];
				int slash = target.indexOf('/', 7);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			base.set("http://" + (host != null ? host : "127.0.0.1:" + port()));
			int q = target.indexOf('?');
			answer(s.getOutputStream(), q < 0 ? target : target.substring(0, q), q < 0 ? null : target.substring(q + 1));
		} catch (IOException | RuntimeException e) {
			// a broken request or a closed socket ends that connection only
		}
	}

	/** One line of the request head, its bytes as ISO-8859-1 characters. */
	private static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private void answer(OutputStream out, String path, String query) throws IOException {
		String status = "200 OK";
		String type = "text/html; charset=utf-8";
		byte[] body;
		Matcher img = IMG.matcher(path);
		// Only api.php and the generated images are served here; the /tj/news/ and /tj/event/ page
		// links that the answers contain fall through to the 404 branch.
		if (path.endsWith("/api.php")) {
			StringBuilder sb = new StringBuilder();
			write(sb, api(query(query)));
			body = sb.toString().getBytes(StandardCharsets.UTF_8);
		} else if (img.matches()) {
			type = "image/png";
			body = png(Integer.parseInt(img.group(1)), Integer.parseInt(img.group(2)),
					Integer.parseInt(img.group(3), 16));
		} else {
			status = "404 Not Found";
			body = status.getBytes(StandardCharsets.UTF_8);
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private synchronized Object api(Map<String, String> q) {
		String action = q.getOrDefault("action", "");
		int page = toInt(q.get("page"), 1);
		int num = toInt(q.get("num"), 20);
		List<Object> out = new ArrayList<Object>();
		Map<String, Object> o;
		switch (action) {
		case "tabnews":
			for (Map<String, Object> s : list("slides")) {
				out.add(map("imgurl", img(s), "width", s.get("width"), "height", s.get("height"),
						"url", base.get() + "/tj/news/" + s.get("news_id") + ".html"));
			}
			return map("data", slice(out, 1, 8));
		case "get_choice":
		case "get_choice_v3":
			// empty classtype: all; otherwise the outfits tagged with it (the album covers carry 专辑)
			String classtype = q.getOrDefault("classtype", "");
			for (Map<String, Object> c : list("outfits")) {
				if (classtype.isEmpty() || ("," + c.get("categorys") + ",").contains("," + classtype + ",")) {
					out.add(outfit(c));
				}
			}
			return map("data", slice(out, page, num));
		case "get_choice2":
			// the outfits without the album covers; type 1 (the swipe cards) in a new random order each time
			for (Map<String, Object> c : list("outfits")) {
				if (c.get("albums_id") == null) {
					out.add(outfit(c));
				}
			}
			if ("1".equals(q.get("type"))) {
				Collections.shuffle(out);
			}
			return map("data", slice(out, page, num));
		case "get_full_choice":
			o = find("outfits", "collocation_id", q.get("collocation_id"));
			if (o == null) {
				return map();
			}
			int w = toInt(o.get("width"), 0), h = toInt(o.get("height"), 0);
			Map<String, Object> full = map("imgurl1", img(o), "width1", w, "height1", h,
					"imgurl2", img(w, h, mix(color(o), 0.8, 0)), "width2", w, "height2", h,
					"imgurl3", img(w, w, mix(color(o), 0.6, 0)), "width3", w, "height3", w,
					"explanation", o.get("explanation"), "like", o.get("like"), "buy", o.get("buy"));
			if (o.get("goods") != null) {
				full.put("goodsdata", goodsdata(o));
			}
			return full;
		case "get_single":
			o = find("albums", "albums_id", q.get("albums"));
			if (o == null) {
				return map();
			}
			for (Map<String, Object> g : goods(o)) {
				out.add(map("imgurl", img(g), "width", g.get("width"), "height", g.get("height"),
						"explanation", g.get("name"), "price", g.get("price"), "like", str(g, "like", "0"),
						"goodsid_id", g.get("goodsid")));
			}
			return map("albums_name", o.get("albums_name"), "albums_explanation", o.get("albums_explanation"),
					"data", slice(out, page, num));
		case "get_news":
			for (Map<String, Object> n : list("news")) {
				out.add(map("imgurl", img(n), "width", n.get("width"), "height", n.get("height"),
						"title", n.get("title"), "content", n.get("content"), "news_id", n.get("news_id"),
						"read_num", n.get("read_num")));
			}
			return map("data", slice(out, page, num));
		case "get_full_news":
			o = find("news", "news_id", q.get("news_id"));
			if (o == null) {
				return map();
			}
			return map("imgurl", img(o), "width", o.get("width"), "height", o.get("height"), "title", o.get("title"),
					"content", base.get() + "/tj/news/" + o.get("news_id") + ".html", "news_id", o.get("news_id"),
					"goodsdata", goodsdata(o));
		case "get_event":
			for (Map<String, Object> e : list("events")) {
				out.add(map("imgurl", img(e), "width", e.get("width"), "height", e.get("height"),
						"title", e.get("title"), "joinnum", e.get("joinnum"),
						"jumpurl", base.get() + "/tj/event/" + e.get("eventid") + ".html", "eventid", e.get("eventid")));
			}
			return map("data", out);
		case "like":
			return count("outfits", "collocation_id", q.get("collocationid"), "like");
		case "read":
			return count("news", "news_id", q.get("newsid"), "read_num");
		case "joinevent":
			return count("events", "eventid", q.get("eventid"), "joinnum");
		// An unknown or missing action gets {"data":[]} with status 200 rather than an error.
		default:
			return map("data", out);
		}
	}

	/** One feed item as the list parsers read it; price and goodsid_id come from its goods. */
	private Map<String, Object> outfit(Map<String, Object> c) {
		BigDecimal price = BigDecimal.ZERO;
		String first = "0";
		for (Map<String, Object> g : goods(c)) {
			price = price.add(new BigDecimal(g.get("price").toString()));
			first = "0".equals(first) ? g.get("goodsid").toString() : first;
		}
		return map("collocation_id", c.get("collocation_id"), "imgurl", img(c), "width", c.get("width"),
				"height", c.get("height"), "like", c.get("like"), "buy", c.get("buy"), "ispackages", "0",
				"explanation", c.get("explanation"), "categorys", c.get("categorys"), "goodsid_id", first,
				"price", price.toPlainString(), "albums_id", str(c, "albums_id", "0"),
				"style", c.get("albums_id") != null ? "1" : "0", "back_color", String.format("#%06x", mix(color(c), 1 / 3.0, 255)));
	}

	/** Adds one to the item's counter; later answers show it. */
	private Map<String, Object> count(String list, String idKey, String id, String key) {
		Map<String, Object> o = find(list, idKey, id);
		if (o == null) {
			return map("status", 0);
		}
		o.put(key, toInt(o.get(key), 0) + 1);
		return map("status", 1, key, o.get(key));
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	private Map<String, Object> find(String list, String idKey, String id) {
		for (Map<String, Object> o : list(list)) {
			if (String.valueOf(o.get(idKey)).equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The goods named by the item's comma-separated "goods" ids. */
	private List<Map<String, Object>> goods(Map<String, Object> o) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : str(o, "goods", "").split(",")) {
			Map<String, Object> g = find("goods", "goodsid", id);
			if (g != null) {
				out.add(g);
			}
		}
		return out;
	}

	private List<Object> goodsdata(Map<String, Object> o) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : goods(o)) {
			out.add(map("imgurl", img(g), "width", g.get("width"), "height", g.get("height"),
					"name", g.get("name"), "price", g.get("price"), "goodsid", g.get("goodsid")));
		}
		return out;
	}

	private String img(Map<String, Object> o) {
		return img(toInt(o.get("width"), 240), toInt(o.get("height"), 240), color(o));
	}

	private String img(int w, int h, int rgb) {
		return base.get() + "/tj/img/" + w + "x" + h + "_" + String.format("%06x", rgb) + ".png";
	}

	private static int color(Map<String, Object> o) {
		return Integer.parseInt(str(o, "color", "cccccc"), 16);
	}

	/** Each channel of rgb weighted f, the rest taken from the level to (0 darker, 255 lighter). */
	private static int mix(int rgb, double f, int to) {
		int out = 0;
		for (int s = 0; s < 24; s += 8) {
			out |= (int) ((rgb >> s & 0xff) * f + to * (1 - f)) << s;
		}
		return out;
	}

	private static <T> List<T> slice(List<T> l, int page, int num) {
		int from = Math.min(l.size(), Math.max(0, (page - 1) * num));
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), Math.max(from, from + num))));
	}

	private static String str(Map<String, Object> o, String key, String def) {
		return o.get(key) == null ? def : o.get(key).toString();
	}

	private static int toInt(Object v, int def) {
		try {
			return Integer.parseInt(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return m;
	}

	/** %XX escapes and raw bytes of the request line (read as ISO-8859-1) both become UTF-8 text. */
	private static String decode(String s) {
		// Unlike URLDecoder, which throws on a bad escape, a '%' not followed by two hex digits is
		// kept as written; the bytes are then read as UTF-8, so a byte sequence that is not valid
		// UTF-8 becomes U+FFFD instead of failing.
		boolean latin = s.chars().allMatch(c -> c < 256);
		byte[] in = s.getBytes(latin ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0
					&& Character.digit(in[i + 2], 16) >= 0) {
				out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
				i += 2;
			} else {
				out.write(in[i] == '+' ? ' ' : in[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** A w x h PNG of one colour. */
	private static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] row = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(d, "IDAT", pixels.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b);
		d.writeInt(b.length);
		d.write(t);
		d.write(b);
		d.writeInt((int) crc.getValue());
	}

	private static void write(StringBuilder sb, Object v) {
		if (v instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				sep = ",";
				write(sb, e.getKey());
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append(sep.equals("{") ? "{}" : "}");
		} else if (v instanceof List) {
			String sep = "[";
			for (Object e : (List<?>) v) {
				sb.append(sep);
				sep = ",";
				write(sb, e);
			}
			sb.append(sep.equals("[") ? "[]" : "]");
		} else if (v instanceof String) {
			sb.append('"');
			for (char c : ((String) v).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		} else {
			sb.append(v);
		}
	}

	/** A small reader for the data file: objects, arrays, strings, integers and null. */
	private static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{' || c == '[') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				List<Object> l = new ArrayList<Object>();
				i++;
				skip();
				if (s.charAt(i) == (c == '{' ? '}' : ']')) {
					i++;
				} else {
					do {
						if (c == '{') {
							String key = (String) value();
							skip();
							i++; // ':'
							m.put(key, value());
						} else {
							l.add(value());
						}
						skip();
					} while (s.charAt(i++) == ',');
				}
				return c == '{' ? m : l;
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (c == 'n') {
							c = '\n';
						}
					}
					sb.append(c);
				}
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			return "null".equals(word) ? null : (Object) Long.valueOf(word);
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}
	}
}

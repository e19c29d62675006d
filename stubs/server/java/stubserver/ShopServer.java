// Stand-in replacement of the shop's server for local runs and tests: the HTTP server, the routing and the JSON envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

/**
 * The shop's server for this machine: API calls under /api/Controller/Action, H5 pages under /Mobile/, generated pictures
 * under /img/, uploaded ones under /upload/ and the offered update under /download/. State lives in memory (Store), seeded from seed.json.
 */
public final class ShopServer {

	/** An endpoint: reads the request, works on the store, returns the response object (serialised as JSON). */
	interface Api extends BiFunction<Store, Req, Object> {
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, String> LAST_SMS = new ConcurrentHashMap<>();

	private final Map<String, Api> routes = new HashMap<>();
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	private final Store store = new Store();
	private HttpServer http;
	private ExecutorService pool;

	private ShopServer() {
		UserApi.routes(routes);
		CatalogueApi.routes(routes);
		OrderApi.routes(routes);
		RecordApi.routes(routes);
		store.load();
	}

	/** Starts the server on 127.0.0.1:port. */
	public static ShopServer start(int port) {
		ShopServer s = new ShopServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
		}
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Reloads the seed data, dropping everything done since. */
	public void reset() {
		synchronized (store) {
			store.load();
			LAST_SMS.clear();
			answers.clear();
		}
	}

	/** For tests: until the next reset, the endpoint ("Controller/Action") answers this body as it stands, as a proxy's error page or a bare failure would. */
	public void answer(String api, String body) {
		answers.put(api.toLowerCase(), body);
	}

	/** The last SMS code sent to the phone, or null. */
	public static String lastSmsCode(String phone) {
		return LAST_SMS.get(phone);
	}

	/** The SMS gateway stand-in. */
	static void sendSms(String phone, String code) {
		LAST_SMS.put(phone, code);
		System.out.println("SMS " + phone + ": " + code);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
		start(port);
		System.out.println("Shop server on http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = new Req(ex);
			if (path.startsWith("/api/")) {
				Api api = routes.get(path.substring(5).toLowerCase());
				String fixed = answers.get(path.substring(5).toLowerCase());
				if (fixed != null) {
					send(ex, 200, "text/html; charset=UTF-8", fixed.getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (api == null) {
					send(ex, 404, "text/plain", "not found".getBytes());
					return;
				}
				Object res;
				synchronized (store) {
					store.tick();
					res = api.apply(store, r);
				}
				send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body;
			String type;
			synchronized (store) {
				store.tick();
				if (path.startsWith("/img/") && path.endsWith(".png")) {
					body = Pages.png(path.substring(5, path.length() - 4));
					type = "image/png";
				} else if (path.startsWith("/upload/")) {
					body = store.uploads.get(path.substring(1));
					type = path.endsWith(".png") ? "image/png" : "image/jpeg";
				} else if (path.startsWith("/download/")) {
					body = Pages.download(store, path.substring(10));
					type = "application/vnd.android.package-archive";
				} else if (path.startsWith("/Mobile/")) {
					String html = Pages.page(store, r, path.substring(8));
					body = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=UTF-8";
				} else {
					body = null;
					type = null;
				}
			}
			if (body == null) {
				send(ex, 404, "text/plain", "not found".getBytes());
			} else {
				send(ex, 200, type, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A request: the JSON (or form) body and the query string, looked up by name regardless of case. */
	static final class Req {
		final String host;
		private final Map<String, String> params = new LinkedHashMap<>();

		Req(HttpExchange ex) throws IOException {
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
			form(ex.getRequestURI().getRawQuery());
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (body.startsWith("{")) {
				JsonObject o = JsonParser.parseString(body).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) {
					JsonElement v = e.getValue();
					params.put(e.getKey().toLowerCase(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
			} else {
				form(body);
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
				params.putIfAbsent(k.toLowerCase(), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}

		/** The value of the field or query parameter, null when absent. */
		String s(String name) {
			return params.get(name.toLowerCase());
		}

		/** The value, or "" when absent. */
		String str(String name) {
			String v = s(name);
			return v == null ? "" : v.trim();
		}

		int i(String name, int def) {
			try {
				return (int) Double.parseDouble(str(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		int pageIndex() {
			return Math.max(1, i("PageIndex", 1));
		}

		int pageSize() {
			int n = i("PageSize", 10);
			return n <= 0 ? 10 : n;
		}

		/** An absolute URL on this server for a stored path ("img/p001.png"); absolute URLs stay as they are. */
		String url(String path) {
			if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
				return path == null ? "" : path;
			}
			return "http://" + host + "/" + path;
		}
	}

	// ---- the envelope ----

	static Map<String, Object> ok(Object data) {
		return ok("", data);
	}

	static Map<String, Object> ok(String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("IsSuccess", true);
		m.put("ErrorCode", "");
		m.put("Message", message);
		if (data != null) {
			m.put("Data", data);
		}
		return m;
	}

	static Map<String, Object> fail(String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("IsSuccess", false);
		m.put("ErrorCode", "1");
		m.put("Message", message);
		return m;
	}

	/** A failure of a paged endpoint: the app reads Data.PagingData even then. */
	static Map<String, Object> failPaged(String message) {
		Map<String, Object> m = fail(message);
		m.put("Data", page(new ArrayList<>(), 1, 10));
		return m;
	}

	/** One page of the rows: {PageCount, RecordCount, PagingData}. */
	static Map<String, Object> page(List<?> rows, int index, int size) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("PageCount", (rows.size() + size - 1) / size);
		d.put("RecordCount", rows.size());
		int from = Math.min(rows.size(), (index - 1) * size);
		d.put("PagingData", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
		return d;
	}

	static Map<String, Object> page(List<?> rows, Req r) {
		return page(rows, r.pageIndex(), r.pageSize());
	}

	/** A JSON object from alternating keys and values. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}

package com.prilera.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the P2P platform's server (not the real server): a small HTTP server bound to
 * 127.0.0.1 that speaks the protocol the app's code shows. Requests carry OPT and their
 * parameters (query string, form body or multipart); replies are JSON objects with error (-1 is
 * success) and msg, computed from the in-memory {@link State} loaded from the seed files.
 * Each area of the app registers its operations in a {@link Module}.
 */
public class StubServer {

	/** One operation: computes the reply from the request and the state. */
	public interface Op {
		Object handle(Request r) throws Exception;
	}

	/** A group of operations of one area of the app. */
	public interface Module {
		void register(StubServer server);
	}

	/** The modules, one line each. */
	static Module[] modules() {
		return new Module[] {
				new CoreOps(),
				new InviteOps(),
				new BorrowOps(),
				new StartOps(),
				new BidOps(),
				new AccessOps(),
				new MessageOps(),
				new SecurityOps(),
				new ContentOps(),
				new AccountOps(),
				new RecordOps(),
				new DebtOps(),
				new ShellOps(),
		};
	}

	public final State state = new State();
	private final Map<String, Op> ops = new HashMap<String, Op>();
	private final Map<String, Op> paths = new HashMap<String, Op>();
	private HttpServer http;

	public StubServer() {
		for (Module m : modules())
			m.register(this);
		// pictures: a file kept under its path (an upload, a picture made here), else one that the data
		// names (a seeded banner, ad or bid picture), drawn as the placeholder
		Op pictures = new Op() {
			public Object handle(Request r) throws Exception {
				byte[] f = r.st.files.get(r.path);
				if (f == null && r.st.names(r.path))
					try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("placeholder.png")) {
						f = in.readAllBytes();
					}
				return f == null ? err(404, "图片不存在") : f;
			}
		};
		path("/public/image/", pictures);
		path("/public/upload/", pictures);
	}

	public void op(String opt, Op op) {
		ops.put(opt, op);
	}

	/** The operation registered for an OPT. */
	public Op op(String opt) {
		return ops.get(opt);
	}

	/** A handler for a path that carries no OPT (web pages, uploads), or for a folder ("/a/") of them. */
	public void path(String path, Op op) {
		paths.put(path, op);
	}

	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
	}

	/** Back to the seed data. */
	public void reset() {
		state.reset();
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Request r = parse(ex);
			Object reply;
			String opt = r.params.get("OPT");
			Op op = paths.get(r.path);
			if (op == null && opt != null)
				op = ops.get(opt);
			if (op == null)
				op = paths.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
			synchronized (state) {
				reply = op == null ? err(404, "unknown operation " + (opt == null ? r.path : opt)) : op.handle(r);
			}
			if (reply instanceof byte[]) {
				type = r.path.endsWith(".png") ? "image/png" : "image/jpeg";
				out = (byte[]) reply;
			} else if (reply instanceof String) {
				type = "text/html; charset=utf-8";
				out = ((String) reply).getBytes(StandardCharsets.UTF_8);
			} else
				out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			out = JSON.toJSONString(err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Request parse(HttpExchange ex) throws IOException {
		Request r = new Request(state);
		URI uri = ex.getRequestURI();
		r.path = uri.getPath();
		r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
		form(uri.getRawQuery(), r.params);
		byte[] body = read(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/form-data"))
			multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].trim(), r);
		else if (body.length > 0)
			form(new String(body, StandardCharsets.UTF_8), r.params);
		return r;
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, String boundary, Request r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			String name = attr(headers, "name");
			String file = attr(headers, "filename");
			if (name == null)
				continue;
			if (file != null) {
				r.params.put(name, file);
				r.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else
				r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	private static String attr(String headers, String key) {
		int i = headers.indexOf(key + "=\"");
		if (i < 0)
			return null;
		i += key.length() + 2;
		return headers.substring(i, headers.indexOf('"', i));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	// ---- reply helpers ----

	public static JSONObject ok(String msg) {
		JSONObject o = new JSONObject(true);
		o.put("error", -1);
		o.put("msg", msg);
		return o;
	}

	public static JSONObject ok() {
		return ok("操作成功");
	}

	public static JSONObject err(int code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("error", code);
		o.put("msg", msg);
		return o;
	}

	/** One page of rows: 18 a page, currPage 1-based. */
	public static <T> List<T> page(List<T> rows, Request r) {
		int p = Math.max(1, r.i("currPage", r.i("currPageStr", 1)));
		int from = Math.min(rows.size(), (p - 1) * 18);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + 18)));
	}

	/** The setting that the app's DataHandler reads too (prilera.properties, or a system property). */
	public static String setting(String key) {
		String v = System.getProperty(key);
		if (v != null)
			return v;
		Properties p = new Properties();
		try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("prilera.properties")) {
			p.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("prilera.properties not on the class path", e);
		}
		return p.getProperty(key);
	}

	/** Runs on its own: the port comes from the domain setting. */
	public static void main(String[] args) throws Exception {
		URI domain = URI.create(setting("prilera.domain"));
		StubServer s = new StubServer().start(domain.getPort());
		System.out.println("server stand-in on " + s.url());
	}

	/** A request: its path, parameters and uploaded files. */
	public static class Request {
		public String path;
		/** This server's address as the request reached it, for links in replies. */
		public String base;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final State st;

		public Request(State st) {
			this.st = st;
		}

		public String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v;
		}

		public int i(String k, int def) {
			try {
				return Integer.parseInt(params.get(k).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public double d(String k, double def) {
			try {
				return Double.parseDouble(params.get(k).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** The user named by the first of these parameters that is present, or null. */
		public JSONObject user(String... keys) {
			for (String k : keys)
				if (params.containsKey(k))
					return st.user(params.get(k));
			return null;
		}

		/** A password parameter sent through the app's encrypt3DES, in clear. */
		public String password(String k) {
			return State.decrypt3DES(p(k));
		}
	}
}

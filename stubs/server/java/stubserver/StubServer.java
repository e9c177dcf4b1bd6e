/* Stand-in for the app's backend (Url.interface_url), which cannot be had: a small working server on
 * the JDK's built-in HTTP server. It answers POST /geotravel/control/<name>!<method>.action, reading
 * the form field "request" (JSON text), with {"state": ..., "body": ...} computed from its Store,
 * and serves the files under stubs/server/files. It listens on 127.0.0.1.
 * Start: java stubserver.StubServer <port>   (see README) */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	/** One endpoint: the answer to one name!method. */
	public interface Endpoint {
		JSONObject handle(Call call) throws Exception;
	}

	/** What an endpoint gets: the request JSON, the other form fields, uploaded files, the store. */
	public static class Call {
		public JSONObject request = new JSONObject();
		public final Map<String, String> form = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public Store store;
		public String base;
	}

	public static final String BASE_TOKEN = "${base}";
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	final Map<String, byte[]> published = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();
	private Store store;
	private final File dir;
	private HttpServer http;

	public StubServer(File dir) throws IOException {
		this.dir = dir;
		this.store = new Store(new File(dir, "data"));
		// each part of the app registers its endpoints here
		StartApi.register(this);
		HomeApi.register(this);
		ScenicApi.register(this);
		MediaApi.register(this);
		TicketApi.register(this);
		MyApi.register(this);
		SquareApi.register(this);
		GuideApi.register(this);
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** Serves the bytes at /files/<name> from now on (files the server makes, such as packages). */
	public void publish(String name, byte[] data) {
		published.put(name, data);
	}

	/** The answer of an endpoint to a call, or null when no such endpoint is registered. */
	public JSONObject answer(String name, Call call) throws Exception {
		Endpoint endpoint = endpoints.get(name);
		return endpoint == null ? null : endpoint.handle(call);
	}

	public Store store() {
		return store;
	}

	/** Drops every change the calls made: the store as its data files seed it. */
	public synchronized void reset() throws IOException {
		store = new Store(new File(dir, "data"));
	}

	public static JSONObject ok(Object body) throws Exception {
		return new JSONObject().put("state", "success").put("body", body == null ? JSONObject.NULL : body);
	}

	public static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("state", "fail").put("body", message).put("msg", message);
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Starts a server on the port (0: any free one) and returns it. */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(new File(System.getProperty("stubserver.dir", "stubs/server")));
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server::serve);
		// one slow download must not hold up the other requests
		server.http.setExecutor(Executors.newCachedThreadPool());
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			int bang = path.indexOf('!');
			if (path.startsWith("/geotravel/control/") && bang > 0 && path.endsWith(".action")) {
				String name = path.substring("/geotravel/control/".length(), path.length() - ".action".length());
				Endpoint endpoint = endpoints.get(name);
				if (endpoint == null) {
					send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
					return;
				}
				Call call = readCall(ex);
				JSONObject answer;
				synchronized (this) {
					call.store = store;
					answer = endpoint.handle(call);
				}
				String text = answer.toString().replace(BASE_TOKEN, base());
				send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
				return;
			}
			File file = new File(new File(dir, "files"), path.replaceFirst("^/files/", ""));
			if (!file.isFile()) {
				file = new File(MyApi.UPLOADS, path.replaceFirst("^/files/", ""));
			}
			byte[] made = published.get(path.replaceFirst("^/files/", ""));
			if (made != null) {
				send(ex, 200, contentType(file.getName()), made);
			} else if (!path.contains("..") && file.isFile()) {
				send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
			} else if (path.endsWith(".html")) {
				send(ex, 200, "text/html;charset=UTF-8", ("<html><body><h1>" + path + "</h1></body></html>")
						.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Call readCall(HttpExchange ex) throws Exception {
		Call call = new Call();
		call.base = base();
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
		} else {
			String query = ex.getRequestURI().getRawQuery();
			String form = new String(body, StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq >= 0) {
					call.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String request = call.form.get("request");
		if (request != null && request.trim().startsWith("{")) {
			call.request = new JSONObject(request);
		}
		return call;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg")) return "image/jpeg";
		if (name.endsWith(".json")) return "application/json";
		if (name.endsWith(".zip")) return "application/zip";
		if (name.endsWith(".mp3")) return "audio/mpeg";
		if (name.endsWith(".mp4")) return "video/mp4";
		if (name.endsWith(".wav")) return "audio/wav";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start(Integer.parseInt(args[0]));
		System.out.println("stub server at " + server.base());
	}
}

/*
 * Stand-in for every server the app talks to (the game's update, web and pay servers, the hall's and the
 * cashier's servers). They cannot be had, so ONE JDK HttpServer answers them all: it listens on 127.0.0.1 at
 * the ports the app's URLs name (80, 8088, 9988), stubs/hosts points the host names here, and each host's
 * class (UpdateHost, ...) computes its answers from the request and its own small in-memory state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

	public interface Route {
		void handle(HttpExchange ex) throws IOException;
	}

	private static final int[] PORTS = {80, 8088, 9988};
	private static final Map<String, Route> routes = new ConcurrentHashMap<>();
	private static final List<HttpServer> servers = new ArrayList<>();
	/** A test's setting: send() answers chunked, with no Content-Length (a test that sets it clears it). */
	public static volatile boolean chunked = false;

	static {
		UpdateHost.register();
		GameHost.register();
		GameHallHost.register();
		PaymentHost.register();
		PayGateway.register();
	}

	/** Starts the server, if it is not up. */
	public static synchronized void start() throws IOException {
		if (!servers.isEmpty()) {
			return;
		}
		for (int port : PORTS) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			server.createContext("/", StandInServer::dispatch);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			servers.add(server);
		}
	}

	/** Takes the server down, as when the network or the far side fails. */
	public static synchronized void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	/** Answers requests for host and path (case-insensitive); a path ending in "/" answers everything below it. */
	public static void route(String host, String path, Route route) {
		routes.put(host + path.toLowerCase(), route);
	}

	/** An exception that leaves a route (the client went away, a cut download) makes the server drop the connection. */
	private static void dispatch(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath().toLowerCase();
			Route route = routes.get(host + path);
			if (route == null) {
				route = routes.get(host + path.substring(0, path.lastIndexOf('/') + 1));
			}
			if (route == null) {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
			} else {
				route.handle(ex);
			}
		} finally {
			ex.close();
		}
	}

	/** The query parameters and, for a form POST, the body's. */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(body(ex), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8").toLowerCase(),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	public static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	public static void send(HttpExchange ex, int code, String body) throws IOException {
		send(ex, code, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
	}

	/** Sends the body with its Content-Length (no gzip; no chunking unless chunked is set). */
	public static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : chunked ? 0 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Sends a file: the part a "Range: bytes=N-" header asks for (206), else the whole (200). With cut set, the
	 * Content-Length promises the whole but the connection closes half-way, as a broken download does.
	 */
	public static void sendFile(HttpExchange ex, byte[] file, boolean cut) throws IOException {
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
		OutputStream out = ex.getResponseBody();
		out.write(file, from, cut ? (file.length - from) / 2 : file.length - from);
		if (cut) {
			out.flush();
			throw new IOException("download cut"); // the server then drops the connection
		}
		out.close();
	}
}

/*
 * Stand-in for the game's servers (they can't be had here): one small HTTP/HTTPS server, built on
 * the JDK's com.sun.net.httpserver, that answers the endpoints the client calls from what each
 * request carries. The client's hosts (*.example) are mapped to this machine by the hosts file
 * (-Djdk.net.hosts.file, to the address -Dserver.ip); it listens on the URLs' own ports: 80, and 443 and 20001 over HTTPS
 * (with the key pair made by keytool at build time). Used by the tests and the start.
 */
package gameserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
	/** One request as the server saw it. */
	public static class Request {
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final String body;
		private final Headers headers;

		Request(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			headers = exchange.getRequestHeaders();
			String hostHeader = exchange.getRequestHeaders().getFirst("Host");
			host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
			path = exchange.getRequestURI().getPath();
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parse(body);
			}
		}

		private void parse(String query) {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(key), decode(value));
			}
		}

		public String param(String key) {
			return params.get(key);
		}

		public String header(String name) {
			return headers.getFirst(name);
		}

		@Override
		public String toString() {
			return method + " " + host + path + (params.isEmpty() ? "" : " " + params);
		}
	}

	/** What a route answers. */
	public static class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		public Reply(int status, String contentType, String body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body.getBytes(StandardCharsets.UTF_8);
		}

		public static Reply text(String body) {
			return new Reply(200, "text/plain; charset=utf-8", body);
		}

		public static Reply json(String body) {
			return new Reply(200, "application/json; charset=utf-8", body);
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain", "not found");
		}
	}

	public interface Route {
		Reply handle(Request request) throws IOException;
	}

	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<HttpServer> servers = new ArrayList<>();
	private final ExecutorService threads = Executors.newCachedThreadPool();

	/** Starts the server with every endpoint of the game's servers. */
	public static GameServer start() throws Exception {
		GameServer server = new GameServer();
		UcEndpoints.register(server);
		GLLiveEndpoints.register(server);
		PushEndpoints.register(server);
		GamesEndpoints.register(server);
		BillingEndpoints.register(server);
		WebEndpoints.register(server);
		OrderEndpoints.register(server);
		IabEndpoints.register(server);
		server.listen();
		return server;
	}

	/** Answers the requests whose path starts with prefix (the longest prefix wins). */
	public void route(String prefix, Route route) {
		routes.put(prefix, route);
	}

	/** Every request received so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	private void listen() throws Exception {
		String ip = System.getProperty("server.ip", "127.0.0.1");
		HttpServer plain = HttpServer.create(new InetSocketAddress(ip, 80), 0);
		HttpsServer push = HttpsServer.create(new InetSocketAddress(ip, 20001), 0);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
		HttpsConfigurator tls = new HttpsConfigurator(sslContext());
		push.setHttpsConfigurator(tls);
		secure.setHttpsConfigurator(tls);
		for (HttpServer server : new HttpServer[] {plain, push, secure}) {
			server.createContext("/", this::serve);
			server.setExecutor(threads);
			server.start();
			servers.add(server);
		}
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
		threads.shutdownNow();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			requests.add(request);
			Route route = null;
			int best = -1;
			for (Map.Entry<String, Route> entry : routes.entrySet()) {
				if (request.path.startsWith(entry.getKey()) && entry.getKey().length() > best) {
					best = entry.getKey().length();
					route = entry.getValue();
				}
			}
			reply = route == null ? Reply.notFound() : route.handle(request);
		} catch (Exception e) {
			reply = new Reply(500, "text/plain", String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = System.getProperty("server.pass").toCharArray();
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
			keys.load(in, pass);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, pass);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}


	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}

/*
 * Stand-in for the game's push servers, all served at eve.example: the config service (port
 * 20001) naming the pandora base, pandora's locate service, the auth service (authorize, linked
 * credentials) and the message service (GCM endpoints, messages). It keeps the users, known by
 * their credentials "<type>:<name>", their access tokens and GCM endpoints, and the messages
 * sent, held until they are due and the GCM host (a test, or the start) takes them with deliver.
 */
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushEndpoints {
	/** The push servers of the server started last. */
	public static PushEndpoints current;

	/** The pandora base the config service hands out (a test may name a host that doesn't resolve). */
	public volatile String pandora = "http://eve.example";

	static class User {
		final Set<String> endpoints = new HashSet<>();
	}

	static class Message {
		String id, label;
		User from, to;
		long due;
		Map<String, String> data = new LinkedHashMap<>();
	}

	private final Map<String, User> users = new HashMap<>();
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final List<Message> messages = new ArrayList<>();
	private int lastId;

	static void register(GameServer server) {
		PushEndpoints push = current = new PushEndpoints();
		server.route("/config/", push::config);
		server.route("/locate", push::locate);
		server.route("/authorize", push::authorize);
		server.route("/users/me/credentials", push::link);
		server.route("/transports/gcm/endpoints/", push::endpoint);
		server.route("/messages/gcm/", push::message);
	}

	/** The messages due for a GCM endpoint, as GCM hands their data to the app; they leave the server. */
	public synchronized List<Map<String, String>> deliver(String registrationId) {
		List<Map<String, String>> due = new ArrayList<>();
		for (Iterator<Message> i = messages.iterator(); i.hasNext();) {
			Message m = i.next();
			if (m.to.endpoints.contains(registrationId) && m.due <= System.currentTimeMillis()) {
				due.add(m.data);
				i.remove();
			}
		}
		return due;
	}

	private GameServer.Reply config(GameServer.Request r) {
		return r.path.length() > "/config/".length() ? GameServer.Reply.json("{\"pandora\":\"" + pandora + "\"}")
				: GameServer.Reply.notFound();
	}

	private GameServer.Reply locate(GameServer.Request r) {
		return Arrays.asList("auth", "message").contains(r.param("service")) ? GameServer.Reply.text("eve.example")
				: GameServer.Reply.notFound();
	}

	private synchronized GameServer.Reply authorize(GameServer.Request r) {
		if (r.param("client_id") == null || r.param("username") == null || r.param("password") == null
				|| r.param("credential_type") == null) {
			return status(400);
		}
		String credential = r.param("credential_type") + ":" + r.param("username");
		if (r.param("credential_type").equals("anonymous") && !users.containsKey(credential)) {
			users.put(credential, new User());
			passwords.put(credential, r.param("password"));
		}
		if (!r.param("password").equals(passwords.get(credential))) {
			return status(401);
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, users.get(credential));
		return GameServer.Reply.text(token);
	}

	/** Links a credential to the token's user; one linked elsewhere moves only with if_exists=relink. */
	private synchronized GameServer.Reply link(GameServer.Request r) {
		User user = tokens.get(r.param("access_token"));
		String credential = r.param("credential");
		if (user == null) {
			return status(401);
		}
		if (credential == null || r.param("password") == null) {
			return status(400);
		}
		if (users.containsKey(credential) && users.get(credential) != user && !"relink".equals(r.param("if_exists"))) {
			return status(409);
		}
		users.put(credential, user);
		passwords.put(credential, r.param("password"));
		return status(200);
	}

	private synchronized GameServer.Reply endpoint(GameServer.Request r) {
		User user = tokens.get(r.param("access_token"));
		String id = r.path.substring("/transports/gcm/endpoints/".length());
		if (user == null) {
			return status(401);
		}
		return id.isEmpty() ? GameServer.Reply.notFound() : status(user.endpoints.add(id) ? 200 : 409);
	}

	/** POST /messages/gcm/<user>: sends a message; DELETE /messages/gcm/me: deletes the sender's. */
	private synchronized GameServer.Reply message(GameServer.Request r) {
		User from = tokens.get(r.param("access_token"));
		String to = r.path.substring("/messages/gcm/".length());
		if (from == null) {
			return status(401);
		}
		if (r.method.equals("DELETE")) {
			List<String> ids = r.param("msgids") == null ? null : Arrays.asList(r.param("msgids").split(","));
			boolean deleted = messages.removeIf(m -> m.from == from && (ids == null || ids.contains(m.id)));
			return deleted ? status(200) : GameServer.Reply.notFound();
		}
		if (!users.containsKey(to)) {
			return GameServer.Reply.notFound();
		}
		if (r.param("body") == null) {
			return status(400);
		}
		Message m = new Message();
		m.id = "m" + ++lastId;
		m.from = from;
		m.to = users.get(to);
		m.label = r.param("replace_label");
		m.due = System.currentTimeMillis() + 1000L * Long.parseLong(r.param("delay") == null ? "0" : r.param("delay"));
		m.data.put("id", m.id);
		m.data.put("body", r.param("body"));
		for (Map.Entry<String, String> p : r.params.entrySet()) {
			if (p.getKey().startsWith("X_")) {
				m.data.put(p.getKey().substring(2), p.getValue());
			}
		}
		if (m.label != null) {
			messages.removeIf(old -> old.from == from && old.to == m.to && m.label.equals(old.label));
		}
		messages.add(m);
		return GameServer.Reply.json("{\"id\":\"" + m.id + "\"}");
	}

	private static GameServer.Reply status(int code) {
		return new GameServer.Reply(code, "text/plain", code == 200 ? "" : "error " + code);
	}
}

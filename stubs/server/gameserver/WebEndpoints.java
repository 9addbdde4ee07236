/*
 * Stand-in for the game's web servers: the ads server's rewards and the version check. The
 * rewards are the items it holds for each game code (given by a test's call, handed out once);
 * an unknown game code gets an error. The version check compares the version a request carries
 * with the latest one it holds, and the update config lists the update address of each channel
 * (both given by a test's call; none at start).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebEndpoints {
	private static final Map<String, List<String>> rewards = new HashMap<>();
	private static final Map<String, String> updateUrls = new LinkedHashMap<>();
	private static String latestVersion;
	private static int lastId;

	static void register(GameServer server) {
		synchronized (WebEndpoints.class) {
			rewards.clear();
			updateUrls.clear();
			latestVersion = null;
			lastId = 0;
		}
		server.route("/redir/rewards.php", WebEndpoints::retrieveItems);
		server.route("/version/check.php", request ->
				GameServer.Reply.text(newer(latestVersion, request.param("version")) ? "update" : "latest"));
		server.route("/version/update_config.php", request -> updateConfig());
	}

	/** A reward for the players of gameCode, for installing installedGame (null: none). */
	public static synchronized void reward(String gameCode, String type, int amount, String installedGame) {
		rewards.computeIfAbsent(gameCode, code -> new ArrayList<>()).add("{\"id\":" + ++lastId
				+ ",\"type\":" + quote(type) + ",\"amount\":" + amount + ",\"isInstall\":" + (installedGame == null ? 0 : 1)
				+ ",\"destGameCode\":" + quote(installedGame == null ? "" : installedGame)
				+ ",\"creation\":" + quote(String.valueOf(System.currentTimeMillis() / 1000)) + "}");
	}

	/** A new version is out; channel's players update from updateUrl (channel null: no address). */
	public static synchronized void release(String version, String channel, String updateUrl) {
		latestVersion = version;
		if (channel != null) {
			updateUrls.put(channel, updateUrl);
		}
	}

	private static synchronized GameServer.Reply retrieveItems(GameServer.Request request) {
		List<String> items = rewards.get(request.param("game_code"));
		if (items == null || !"retrieveItems".equals(request.param("action"))) {
			return GameServer.Reply.json("{\"status\":3,\"message\":" + quote("Unknown game code " + request.param("game_code")) + "}");
		}
		String reply = "{\"status\":0,\"items\":[" + String.join(",", items) + "],\"message\":{\"title\":\"Rewards\","
				+ "\"content\":" + quote(items.size() + " rewards for " + request.param("user")) + "}}";
		items.clear();
		return GameServer.Reply.json(reply);
	}

	private static synchronized GameServer.Reply updateConfig() {
		StringBuilder json = new StringBuilder("{");
		for (Map.Entry<String, String> e : updateUrls.entrySet()) {
			json.append(json.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
		}
		return GameServer.Reply.json(json.append('}').toString());
	}

	// whether version a is after version b (dotted numbers)
	private static boolean newer(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}

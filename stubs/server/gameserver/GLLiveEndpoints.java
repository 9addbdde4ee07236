/*
 * Stand-in for the GLLive account server (GenericXPlayer_v1.php). The request's b is the client's
 * 6-bit encoding (GLLiveUtils.SSEncDec_ByteArray2Blob) of "key|value|..." pairs; the server decodes
 * it and keeps the accounts it registered. A request with a trophy (t) is taken when its name (u)
 * and password (p) are an account's; any other request registers u with password p unless u is
 * held. Answers "r|s", or "r|f|<code>": 46 no user name, 48 name held, 49 wrong name or password.
 */
package gameserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GLLiveEndpoints {
	private static final String KEY = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";

	static void register(GameServer server) {
		Map<String, String> accounts = new ConcurrentHashMap<>();
		server.route("/GenericXPlayer_v1.php", request -> {
			String[] fields = decode(String.valueOf(request.param("b"))).split("\\|");
			Map<String, String> values = new HashMap<>();
			for (int i = 0; i + 1 < fields.length; i += 2) {
				values.put(fields[i], fields[i + 1]);
			}
			String user = values.get("u");
			String password = String.valueOf(values.get("p"));
			if (user == null || user.isEmpty()) {
				return GameServer.Reply.text("r|f|46");
			}
			if (values.containsKey("t")) {
				return GameServer.Reply.text(password.equals(accounts.get(user)) ? "r|s" : "r|f|49");
			}
			return GameServer.Reply.text(accounts.putIfAbsent(user, password) == null ? "r|s" : "r|f|48");
		});
	}

	// Each character is 6 bits (its place in KEY), the bytes are packed low bits first
	static String decode(String blob) {
		StringBuilder out = new StringBuilder();
		int bits = 0;
		int count = 0;
		for (char c : blob.toCharArray()) {
			bits |= Math.max(KEY.indexOf(c), 0) << count;
			count += 6;
			if (count >= 8) {
				out.append((char) (bits & 0xff));
				bits >>>= 8;
				count -= 8;
			}
		}
		return out.toString();
	}
}

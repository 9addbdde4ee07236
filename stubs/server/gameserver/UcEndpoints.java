/*
 * Stand-in for the game's server: the UC sign-in check. It tells the user id of a UC session:
 * a session id as the SDK gives them (32 hex digits) has one, made from the session id; anything
 * else has none (an empty answer).
 */
package gameserver;

class UcEndpoints {
	static void register(GameServer server) {
		server.route("/uc/user", request -> {
			String sid = request.param("sid");
			if (sid == null || !sid.matches("[0-9a-f]{32}")) {
				return GameServer.Reply.text("");
			}
			return GameServer.Reply.text("uc" + Long.parseLong(sid.substring(0, 12), 16));
		});
	}
}

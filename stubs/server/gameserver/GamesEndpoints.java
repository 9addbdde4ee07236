/*
 * Stand-in for Google's games management API (a testing API): POST achievements/reset resets all
 * of the player's achievements, POST achievements/{id}/reset one of them. The player is the one of
 * the device's stand-in Google account, whose achievements the Play services stand-in keeps
 * (StandInAccount, in this same process); a request needs a bearer token of the shape that
 * stand-in's GoogleAuthUtil issues, else 401. The answer lists the achievements reset.
 */
package gameserver;

import com.google.android.gms.common.StandInAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GamesEndpoints {
	static void register(GameServer server) {
		server.route("/games/v1management/achievements/", request -> {
			String auth = request.header("Authorization");
			if (!"POST".equals(request.method) || auth == null || !auth.matches("Bearer ya29\\.standin\\.[0-9a-f]{32}")) {
				return new GameServer.Reply(401, "application/json", "{\"error\":\"invalid credentials\"}");
			}
			String rest = request.path.substring("/games/v1management/achievements/".length());
			if (!rest.equals("reset") && !rest.endsWith("/reset")) {
				return GameServer.Reply.notFound();
			}
			String only = rest.equals("reset") ? null : rest.substring(0, rest.length() - "/reset".length());
			List<String> reset = new ArrayList<>();
			Map<String, Integer> achievements = StandInAccount.ACHIEVEMENTS;
			synchronized (achievements) {
				for (String id : new ArrayList<>(achievements.keySet())) {
					if (only == null || only.equals(id)) {
						achievements.remove(id);
						reset.add("{\"definitionId\":\"" + id + "\",\"updateOccurred\":true}");
					}
				}
			}
			return GameServer.Reply.json("{\"results\":" + reset + "}");
		});
	}
}

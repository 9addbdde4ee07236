/*
 * Stand-in for the game's billing server, the parts the billing dialogs use. The SMS billing URL
 * answers a psms request (b=psms|<item>) with a new transaction id, and a check
 * (b=checkbilling|<tid>|<game>|<code>|<imei>|<item>) with FAIL|0|<code> while that transaction is
 * unconfirmed (no operator here confirms one), FAIL|1|<code> for an unknown one. The item update
 * answers price=<price> for an item whose price a test set on the server, nothing otherwise.
 */
package gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IabEndpoints {
	private static final Map<String, String> transactions = new ConcurrentHashMap<>();
	private static final Map<String, String> prices = new ConcurrentHashMap<>();

	static void register(GameServer server) {
		transactions.clear();
		prices.clear();
		server.route("/sms/billing", request -> {
			String[] b = String.valueOf(request.param("b")).split("\\|");
			if (b[0].equals("psms") && b.length > 1) {
				String tid = "tid" + (transactions.size() + 1);
				transactions.put(tid, b[1]);
				return GameServer.Reply.text(tid);
			}
			if (b[0].equals("checkbilling") && b.length > 3) {
				return GameServer.Reply.text((transactions.containsKey(b[1]) ? "FAIL|0|" : "FAIL|1|") + b[3]);
			}
			return GameServer.Reply.text("FAIL|1");
		});
		server.route("/iab/update", request -> {
			String price = prices.get(String.valueOf(request.param("item")));
			return GameServer.Reply.text(price == null ? "" : "price=" + price);
		});
	}

	/** A test's own call: the item's price on the server. */
	public static void setPrice(String item, String price) {
		prices.put(item, price);
	}
}

/*
 * Stand-in for the game's order server of the UC purchase. It creates an order for a request
 * signed with the game's key (sign = md5(item_key_secret), the item in the contentId header) and
 * answers SUCCESS|<order id>, FAIL|sign otherwise. A query (sign = md5(order_secret)) answers
 * SUCCESS for an order a test marked paid, FAIL|0 for one still unpaid, FAIL|1 otherwise. A status
 * report is recorded and answered SUCCESS when signed, FAIL otherwise.
 */
package gameserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderEndpoints {
	static final String KEY = "GloftBTHM";
	static final String SECRET = "SIGN_SECRET_PLACEHOLDER";

	/** Each order's state: "unpaid", "paid", or the last status reported. */
	private static final Map<String, String> orders = new ConcurrentHashMap<>();

	static void register(GameServer server) {
		orders.clear();
		server.route("/uc/order/create", request -> {
			String item = request.header("contentId");
			if (item == null || !md5(item + "_" + KEY + "_" + SECRET).equals(request.param("sign"))) {
				return GameServer.Reply.text("FAIL|sign");
			}
			String id = "order" + (orders.size() + 1);
			orders.put(id, "unpaid");
			return GameServer.Reply.text("SUCCESS|" + id);
		});
		server.route("/uc/order/query", request -> {
			String state = signed(request) ? orders.get(request.param("purchase_id")) : null;
			return GameServer.Reply.text("paid".equals(state) ? "SUCCESS" : "unpaid".equals(state) ? "FAIL|0" : "FAIL|1");
		});
		server.route("/uc/order/status", request -> {
			if (!signed(request)) {
				return GameServer.Reply.text("FAIL");
			}
			orders.put(request.param("purchase_id"), "status " + request.param("status"));
			return GameServer.Reply.text("SUCCESS");
		});
	}

	/** A test's own call: the order has been paid. */
	public static void markPaid(String orderId) {
		orders.replace(orderId, "paid");
	}

	/** The order's state: unpaid, paid or "status <n>" (the last status reported). */
	public static String state(String orderId) {
		return orders.get(orderId);
	}

	private static boolean signed(GameServer.Request request) {
		return md5(request.param("purchase_id") + "_" + SECRET).equals(request.param("sign"));
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

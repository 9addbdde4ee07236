/*
 * Stand-in for the game's card and account billing server: the requests XPlayer posts to an
 * item's billing URL as b=<command>|<fields>|<validation code>. It keeps the accounts made on it
 * (e-mail, password, card) and answers in the billing reply grammar, SUCCESS|<value>|<code> or
 * FAILURE|<error>, echoing the request's validation code (its last field). Errors: 100003 wrong
 * password, 100004 e-mail unknown or taken, 100005 card number, 100006 expiry or security code;
 * the e-mail check answers E1 (an account has it) or E2 (not an e-mail address).
 */
package gameserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class BillingEndpoints {
	static void register(GameServer server) {
		// e-mail -> {password, card number or null}
		Map<String, String[]> accounts = new ConcurrentHashMap<>();
		AtomicInteger orders = new AtomicInteger();
		server.route("/billing/account", request -> {
			String b = request.param("b");
			String[] f = (b == null ? "" : b).split("\\|", -1);
			String code = f[f.length - 1];
			String error = null;
			switch (f[0]) {
				case "checkemail":
					if (!f[1].matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
						return GameServer.Reply.text("FAILURE|E2");
					}
					return GameServer.Reply.text(accounts.containsKey(f[1]) ? "FAILURE|E1" : "SUCCESS|" + code);
				case "login":
					error = login(accounts, f[1], f[2]);
					return GameServer.Reply.text(error != null ? error
							: "SUCCESS|" + (accounts.get(f[1])[1] == null ? 1 : 0) + "|" + code);
				case "forgotpw":
					return GameServer.Reply.text(accounts.containsKey(f[1]) ? "SUCCESS|" + code : "FAILURE|100004");
				case "userbill":
					error = login(accounts, f[4], f[5]);
					if (error == null && accounts.get(f[4])[1] == null) {
						error = "FAILURE|100005";
					}
					break;
				case "newuserbill":
					error = accounts.containsKey(f[4]) ? "FAILURE|100004" : card(f[6], f[7], f[8]);
					if (error == null) {
						accounts.put(f[4], new String[] {f[5], f[6]});
					}
					break;
				case "singlebill":
					error = card(f[5], f[6], f[7]);
					break;
				case "addcardbill":
					error = login(accounts, f[4], f[5]);
					error = error != null ? error : card(f[6], f[7], f[8]);
					if (error == null) {
						accounts.get(f[4])[1] = f[6];
					}
					break;
				default:
					return GameServer.Reply.notFound();
			}
			return GameServer.Reply.text(error != null ? error : "SUCCESS|" + orders.incrementAndGet() + "|" + code);
		});
	}

	private static String login(Map<String, String[]> accounts, String email, String password) {
		if (!accounts.containsKey(email)) {
			return "FAILURE|100004";
		}
		return accounts.get(email)[0].equals(password) ? null : "FAILURE|100003";
	}

	private static String card(String number, String expiry, String cvv) {
		if (!number.matches("[0-9]{12,19}")) {
			return "FAILURE|100005";
		}
		return expiry.matches("(0[1-9]|1[0-2])/[0-9]{2}") && cvv.matches("[0-9]{3,4}") ? null : "FAILURE|100006";
	}
}

/*
 * Drives a purchase from the engine's buy operation through the UC SDK, the local order server and
 * the retry records kept in shared preferences. Each test then checks the engine calls that
 * resulted. buy() starts the server and the game, asks for gems_60, and returns once
 * UCUtils.customInfo holds the order id. The tests move the order on the server with
 * OrderEndpoints and read its state back as "status N". The SDK's paying flag is set per test and
 * reset to false afterwards.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import static com.solsatra.android.ANMP.GloftBTHM.uc.GameHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModelActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.InAppBilling;
import com.solsatra.gl2jni.GL2JNIActivity;

import gameserver.GameServer;
import gameserver.OrderEndpoints;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's purchase through the UC SDK, the order server and the retry queue. */
@RunWith(RobolectricTestRunner.class)
public class UcPurchaseTest {
	GameServer server;
	GameHost host;

	@After
	public void stop() {
		// Resets the flag that the paid tests set to true, so the next test starts with it false.
		UCGameSDK.defaultSDK().setPaying(false);
		if (server != null) {
			server.stop();
		}
	}


	private void buy() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		InAppBilling.runOperation(InAppBilling.OPERATION_BUY, "gems_60");
		// customInfo is set only once an order exists, so callers can read the order id right
		// after buy(); when the server is down it stays null.
		await(() -> UCUtils.customInfo != null, 10);
	}

	/**
	 * Exact match against one recorded engine call, unlike BillingDialogsTest's prefix match.
	 */
	private boolean told(String call) {
		return host.engineCalls().contains(call);
	}

	@Test
	public void unpaidPurchaseIsCancelled() throws Exception {
		buy();
		String order = UCUtils.customInfo;
		// With paying left false, the order ends as "status 2". The engine gets amount 0 with the
		// order id, never a SuccessPurchase, and no ZeroCheck record is left.
		await(() -> "status 2".equals(OrderEndpoints.state(order)), 10);

		assertTrue(told("UpdateCashWithAmount 0 gems_60 " + order));
		assertFalse(host.engineCalls().toString(), host.engineCalls().toString().contains("SuccessPurchase"));
		assertEquals("", ChinaIAPHelper.getSharedPreferenceString("ZeroCheck"));
	}

	@Test
	public void paidPurchaseGivesTheItem() throws Exception {
		UCGameSDK.defaultSDK().setPaying(true);
		buy();
		String order = UCUtils.customInfo;
		OrderEndpoints.markPaid(order);
		// given, reported paid to the order server, then the order's record dropped
		await(() -> "status 1".equals(OrderEndpoints.state(order)), 15);
		await(() -> ChinaIAPHelper.getSharedPreferenceString("ZeroCheck").isEmpty(), 5);

		List<String> calls = host.engineCalls();
		// Amount 6 for gems_60 appears both in SuccessPurchase and in the cash update that carries
		// the order id.
		assertTrue(calls.toString(), calls.contains("SuccessPurchase 6") && calls.contains("UpdateCashWithAmount 6 gems_60 " + order));
	}

	@Test
	public void pendingOrderIsQueuedThenDelivered() throws Exception {
		UCGameSDK.defaultSDK().setPaying(true);
		buy();
		GL2JNIActivity.sSetMenuVisible(1);
		String order = UCUtils.customInfo;
		// the order stays unpaid through the three queries: pending, queued, re-checked
		await(() -> !ChinaIAPHelper.getSharedPreferenceString("SecondCheck").isEmpty(), 25);

		assertTrue(told("UpdateCashWithAmount 0 gems_60 " + order));
		// The record comes from the helper's getter, while the raw CHECKINFO preference read next
		// does not contain the order id.
		String record = ChinaIAPHelper.getSharedPreferenceString("SecondCheck");
		String stored = SUtils.getContext().getSharedPreferences("CHECKINFO", 0).getString("SecondCheck", "");
		assertFalse(stored.contains(order));
		// Five |-separated fields: the item, the query URL naming the order, "29", an unchecked
		// field, and the amount "6". The record in the expiry test has "0" in the third field.
		String[] fields = record.split("\\|");
		assertEquals(5, fields.length);
		assertEquals("gems_60", fields[0]);
		assertTrue(fields[1].contains("purchase_id=" + order));
		assertEquals("29", fields[2]);
		assertEquals("6", fields[4]);

		OrderEndpoints.markPaid(order);
		await(() -> "status 1".equals(OrderEndpoints.state(order)), 15);
		// Delivery out of the queue tells the engine amount 6 with null in place of the order id.
		assertTrue(told("UpdateCashWithAmount 6 gems_60 null"));
		// Waits for the checker to stop so no check runs on into the next test.
		await(() -> !ChinaIAPHelper.checkRunning, 15);
	}

	@Test
	public void orderThatNeverGetsPaidExpires() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		// left by an earlier run: an order whose re-checks are used up
		String sign = AModelActivity.md5("old1_SIGN_SECRET_PLACEHOLDER");
		ChinaIAPHelper.setSharedPreferenceString("SecondCheck", "gems_60|https://game.example/uc/order/query?purchase_id=old1&sign="
				+ sign + "|0|https://game.example/uc/order/status?purchase_id=old1&status=%s&sign=" + sign + "|6");
		GL2JNIActivity.sSetMenuVisible(1);
		GL2JNIActivity.sCheckAlong();

		// The server marks the old order "status 3", the record is emptied, and no cash update
		// reaches the engine.
		await(() -> "status 3".equals(OrderEndpoints.state("old1")), 10);
		await(() -> !ChinaIAPHelper.checkRunning, 10);
		assertEquals("", ChinaIAPHelper.getSharedPreferenceString("SecondCheck"));
		assertFalse(host.engineCalls().toString().contains("UpdateCashWithAmount"));
	}

	@Test
	public void unreachableOrderServerGivesNothing() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		// The server stops after launch, so the game is up but its order request can't be
		// answered.
		server.stop();
		InAppBilling.runOperation(InAppBilling.OPERATION_BUY, "gems_60");

		// The engine is told amount 0 with a null order, and no order id is ever set.
		await(() -> told("UpdateCashWithAmount 0 gems_60 null"), 10);
		assertEquals(null, UCUtils.customInfo);
	}

	@Test
	public void memberCentreOpensTheUserCentre() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		// Opening the member centre shows up as the SDK's user centre being open.
		GL2JNIActivity.sUCMemberCenterLaunch();

		assertTrue(UCGameSDK.defaultSDK().isUserCenterOpen());
	}
}

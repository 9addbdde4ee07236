/*
 * Launches the game under Robolectric against a local game server, then checks the engine calls
 * and the static UI and login state the launch leaves. A second test covers the login activity's
 * result when no server runs. GameHost.start records every engine call as a string, and the tests
 * read that list in order. The @After hook stops the server so the next test starts without it.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solsatra.gl2jni.GLHost;

import gameserver.GameServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	GameServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void launchPassesBothGatesToARunningEngine() throws Exception {
		server = GameServer.start();
		GameHost host = GameHost.start();

		List<String> calls = host.engineCalls();
		int init = calls.indexOf("init");
		// indexOf returns -1 for a missing call, so init > 0 demands that "init" was recorded and
		// was not the first call; the asset manager must also have been handed over with true.
		assertTrue(calls.toString(), calls.indexOf("nativeSetAssetManager true") >= 0 && init > 0);
		// setPaths must be the call right after init, not just somewhere in the list.
		assertTrue(calls.get(init + 1), calls.get(init + 1).startsWith("setPaths "));
		// The resize call must carry the GL view's laid-out width and height, so both sides come
		// from the same view.
		assertTrue(calls.contains("resize " + GameActivity.glView.getWidth() + " " + GameActivity.glView.getHeight()));
		assertTrue(calls.contains("step"));
		assertTrue(GLHost.gameRunning());
		assertSame(GameActivity.rootLayout, GameActivity.glView.getParent());
		assertSame(host.game, GameActivity.getActivityContext());
		assertEquals(View.GONE, GameActivity.keyboardEditText.getVisibility());
		assertTrue(UCUtils.loginId.startsWith("uc"));
	}

	@Test
	public void loginWithoutAUserIdEndsWithResult2() {
		GameHost.freshProcess();
		// no server: the session's user id can't be had
		UCUtils login = Robolectric.buildActivity(UCUtils.class).setup().get();

		assertTrue(login.isFinishing());
		assertEquals(2, shadowOf(login).getResultCode());
		// The login id ends empty here, while a launch with a server gives one starting with "uc".
		assertEquals("", UCUtils.loginId);
	}
}

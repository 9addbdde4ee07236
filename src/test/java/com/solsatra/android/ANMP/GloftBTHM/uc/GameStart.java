/*
 * Starts the local game server, launches the game through GameHost, prints each call made into the
 * engine and whether GLHost reports the game running, then draws the window's decor view into a
 * bitmap and saves it as a PNG under the screens.dir directory. The server is stopped in a finally
 * block, so it shuts down whether the launch, the drawing or the file write throws.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solsatra.gl2jni.GLHost;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the game under Robolectric from its launch to a running engine, prints
 * the engine's calls and writes the window's picture to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStart {
	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start();
		try {
			GameHost host = GameHost.start();
			System.out.println("== engine calls ==");
			for (String call : host.engineCalls()) {
				System.out.println(call);
			}
			System.out.println("== game running: " + GLHost.gameRunning() + " ==");

			View window = host.game.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size; at mdpi one dp is one pixel, so a
			// window filling the configured 800x480 dp screen gives an 800x480 pixel picture.
			Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(picture));
			File file = new File(System.getProperty("screens.dir"), "start.png");
			// mkdirs creates the directory only when it is missing and its result is ignored, so a
			// directory that cannot be made shows up as the FileOutputStream throwing.
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== picture: " + file + " ==");
		} finally {
			server.stop();
		}
	}
}

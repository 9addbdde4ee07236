package com.solsatra.android.ANMP.GloftBTHM.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.telephony.SmsManager;

import com.solsatra.gl2jni.GLHost;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of a run under Robolectric, doing what Android and the device do for the game:
 * a fresh process for each launch (the app's static fields back to their first values), free
 * storage, the activities the game starts run and their results handed back, a GL surface and
 * frames. It also reads the engine stand-in's log (OCD_LOG).
 */
public class GameHost {
	private static Map<Field, Object> firstValues;
	/** The first items of the static lists and maps (kept in the same objects). */
	private static Map<Object, Object> firstItems;

	public final ActivityController<GameActivity> controller;
	public final GameActivity game;
	private final int logStart;

	private GameHost(ActivityController<GameActivity> controller, int logStart) {
		this.controller = controller;
		this.game = controller.get();
		this.logStart = logStart;
	}

	/** Launches the game from its launcher intent and runs it until the engine draws frames. */
	public static GameHost start() {
		freshProcess();
		int logStart = engineLog().size();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		GameHost host = new GameHost(Robolectric.buildActivity(GameActivity.class, launcher), logStart);
		host.controller.create().start().resume().visible();
		host.followFocus();
		host.runStartedActivities();
		ShadowLooper.idleMainLooper();
		GLHost.surface(GameActivity.glView.getWidth(), GameActivity.glView.getHeight());
		GLHost.frames(3);
		return host;
	}

	/** The window's current focus is the view that holds focus, as on a device (Robolectric's is only what was set). */
	private void followFocus() {
		android.view.View window = game.getWindow().getDecorView();
		shadowOf(game).setCurrentFocus(window.findFocus());
		window.getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> shadowOf(game).setCurrentFocus(to));
	}

	/** A new process: every static field of the app (and of its stand-ins), and the items of its static lists and maps, back to their first values. */
	public static void freshProcess() {
		registerStorage();
		registerSignature();
		try {
			if (firstValues == null) {
				firstValues = new LinkedHashMap<>();
				firstItems = new java.util.IdentityHashMap<>();
				for (Class<?> c : appClasses()) {
					for (Field f : c.getDeclaredFields()) {
						int m = f.getModifiers();
						if (Modifier.isStatic(m) && !f.isSynthetic()) {
							f.setAccessible(true);
							Object value = f.get(null);
							if (!Modifier.isFinal(m)) {
								firstValues.put(f, copy(value));
							}
							if (value instanceof java.util.Collection) {
								firstItems.put(value, new ArrayList<>((java.util.Collection<?>) value));
							} else if (value instanceof Map) {
								firstItems.put(value, new LinkedHashMap<>((Map<?, ?>) value));
							}
						}
					}
				}
			} else {
				for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
					e.getKey().set(null, copy(e.getValue()));
				}
				for (Map.Entry<Object, Object> e : firstItems.entrySet()) {
					refill(e.getKey(), e.getValue());
				}
			}
		} catch (ReflectiveOperationException | IOException | URISyntaxException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void refill(Object container, Object items) {
		if (container instanceof Map) {
			((Map) container).clear();
			((Map) container).putAll((Map) items);
		} else {
			((java.util.Collection) container).clear();
			((java.util.Collection) container).addAll((java.util.Collection) items);
		}
	}

	/** An array's copy (a static array's items are part of the process's state too), else the value. */
	private static Object copy(Object value) {
		if (value == null || !value.getClass().isArray()) {
			return value;
		}
		int n = java.lang.reflect.Array.getLength(value);
		Object copy = java.lang.reflect.Array.newInstance(value.getClass().getComponentType(), n);
		System.arraycopy(value, 0, copy, 0, n);
		return copy;
	}

	private static List<Class<?>> appClasses() throws IOException, URISyntaxException {
		Path root = Paths.get(GameHost.class.getClassLoader()
				.getResource("com/solsatra/gl2jni/GL2JNILib.class").toURI()).getParent().getParent().getParent().getParent();
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				String name = root.relativize(p).toString();
				if (name.endsWith(".class")) {
					try {
						classes.add(Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'),
								true, GameHost.class.getClassLoader()));
					} catch (Throwable e) {
						// a class that can't be set up on its own is set up when the app uses it
					}
				}
			}
		}
		return classes;
	}

	/** The game's signing certificate (hex). */
	public static final String SIGNATURE = "30820122300d06092a864886";

	/** The installed package's signing certificate, as a device holds it. */
	static void registerSignature() {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new android.content.pm.Signature[] {new android.content.pm.Signature(SIGNATURE)};
	}

	/** The device's free storage: 4 GB on the data and the external storage. */
	static void registerStorage() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
	}

	/**
	 * Runs each activity the game starts for a result until it finishes, and hands its result back
	 * as Android does: the game pauses and stops, gets the result, then restarts and resumes.
	 */
	public void runStartedActivities() {
		ShadowActivity shadow = shadowOf(game);
		ShadowActivity.IntentForResult started;
		while ((started = shadow.getNextStartedActivityForResult()) != null) {
			controller.pause();
			ActivityController<? extends Activity> child = open(started.intent);
			controller.stop();
			Activity activity = child.get();
			if (!activity.isFinishing()) {
				throw new AssertionError(activity.getLocalClassName() + " did not finish");
			}
			int code = shadowOf(activity).getResultCode();
			if ((started.requestCode == 100 || started.requestCode == 101) && code != 1) {
				// GameActivity ends the whole process on such a result
				throw new AssertionError(activity.getLocalClassName() + " answered " + code);
			}
			child.pause();
			shadow.receiveResult(started.intent, code, shadowOf(activity).getResultIntent());
			controller.restart().resume();
			child.stop().destroy();
		}
	}

	/** Creates, starts and resumes the activity an intent names, as Android does. */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> open(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The radio's report on the SMS the game sent last: its sent intent comes back with resultCode
	 * (Activity.RESULT_OK when sent), as SmsManager does. The SMS is then forgotten.
	 */
	public static void smsSent(int resultCode) {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		Intent sent = shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
		sms.clearLastSentTextMessageParams();
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until done holds (the game's work runs on its own threads too). */
	public static void await(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** The engine's calls since this game was launched. */
	public List<String> engineCalls() {
		List<String> all = engineLog();
		return new ArrayList<>(all.subList(Math.min(logStart, all.size()), all.size()));
	}

	/** Every call the engine stand-in has logged in this run (one line each). */
	public static List<String> engineLog() {
		String path = System.getenv("OCD_LOG");
		try {
			return path == null || !new File(path).exists() ? new ArrayList<>()
					: Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}

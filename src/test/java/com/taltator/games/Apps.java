/*
 * Shared helpers for the game tests. They load each app's activity by name and call the game's
 * public static methods through reflection, then drain the main looper so work posted to the UI
 * thread has run. Results are read back from AATKit's static fields, the activity's fields,
 * Robolectric's log, started intents and the decor view's flags. newProcess clears the static
 * aatkitInitialized flag of the ChessPuzzle classes, so callers run it before building an
 * activity.
 */
package com.taltator.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taltator.addapptr.AATKit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the game's calls, the UI thread's turn, and what the stand-ins hold. */
final class Apps {
	/**
	 * Activity class names of the six Reversi apps, in the order ReversiTest pairs them with link
	 * tables.
	 */
	static final String[] REVERSI = { "amazon.com.taltator.reversi.Reversi", "amazon.com.taltator.reversi.dach.Reversi",
			"amazon.com.taltator.reversi.lite.Reversi", "amazon.com.taltator.reversi.lite.dach.Reversi",
			"com.taltator.reversi.Reversi", "com.taltator.reversi.lite.Reversi" };
	/**
	 * Activity class names of the four ChessPuzzle apps; newProcess resets each of them.
	 */
	static final String[] CHESS = { "com.taltator.dailychess_free__amazon.ChessPuzzle",
			"com.taltator.dailychess_paid__google.ChessPuzzle", "com.taltator.heine_schach_free__amazon.ChessPuzzle",
			"com.brasavo.heine_schach_free__google.ChessPuzzle" };

	/**
	 * Turns a missing class into an AssertionError, so callers need not handle the checked
	 * exception.
	 */
	static Class<? extends Activity> type(String name) {
		try {
			return Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The game calls a public static method, then the UI thread handles what it posted. */
	static Object game(Class<?> type, String name, Object... args) {
		// Takes the first public method with this name and argument count; argument types are not
		// compared, and the static call uses a null receiver.
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					Object result = method.invoke(null, args);
					// Drains the looper before returning, so UI work the game posted is done when
					// the caller asserts.
					idle();
					return result;
				} catch (ReflectiveOperationException e) {
					// For an exception thrown by the game method, the cause is the game's own
					// exception rather than the reflection wrapper.
					throw new AssertionError(e.getCause());
				}
			}
		}
		throw new AssertionError("no " + name);
	}

	/** The game thread blocks in getAccountEmail(code) while the UI thread reads the account. */
	static Object emailAskedByTheGame(Class<?> type, int code) throws Exception {
		// The game call runs on its own thread because it blocks on the UI thread, which is the
		// test thread here.
		FutureTask<Object> game = new FutureTask<Object>(() -> type.getMethod("getAccountEmail", int.class).invoke(null, code));
		new Thread(game).start();
		// Each round drains the looper so the UI side can answer, then sleeps 5 ms; a call that
		// never returns keeps the test in this loop.
		while (!game.isDone()) {
			idle();
			Thread.sleep(5);
		}
		// get rethrows a failure of the game thread wrapped in ExecutionException.
		return game.get();
	}

	/** As in a new process, where the ChessPuzzle apps have not set AATKit up yet. */
	static void newProcess() {
		for (String name : CHESS) {
			ReflectionHelpers.setStaticField(type(name), "aatkitInitialized", false);
		}
	}

	/** The context as a package of that name would see it. */
	static Context packaged(Context base, String packageName) {
		return new ContextWrapper(base) {
			@Override
			public String getPackageName() {
				return packageName;
			}
		};
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int id(Object activity, String field) {
		return ReflectionHelpers.getField(activity, field);
	}

	static <T> T aatkit(String field) {
		return ReflectionHelpers.getStaticField(AATKit.class, field);
	}

	static String placement(int id) {
		return Apps.<List<String>>aatkit("names").get(id);
	}

	/** Names of the placements that AATKit was asked to show. */
	static List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AATKit")) {
			// The name is whatever follows the first space after the 14-character prefix. For
			// "showPlacement 3 Fullscreen" the search starts at index 14, finds the space at 15
			// and returns "Fullscreen"; with no such space, indexOf gives -1 and the whole message
			// is kept.
			names.add(item.msg.substring(item.msg.indexOf(' ', "showPlacement ".length()) + 1));
		}
		return names;
	}

	static List<String> nativeCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			calls.add(item.msg);
		}
		return calls;
	}

	static ViewGroup content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	static String opened(Activity activity) {
		// Each call consumes one started intent from Robolectric's queue; null means nothing was
		// started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getAction() + " " + intent.getDataString();
	}

	static int flags(Activity activity) {
		return activity.getWindow().getDecorView().getSystemUiVisibility();
	}

	static final int SHOWN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	/**
	 * Flags that also hide the status bar; right after focus a window has SHOWN | HIDDEN.
	 */
	static final int HIDDEN = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
}

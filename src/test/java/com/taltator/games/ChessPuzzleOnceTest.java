/*
 * Single-run checks on one ChessPuzzle app and its PackageHelper. Each test builds the activity
 * with setup and drives it through game calls or activity results. It then compares preferences,
 * started intents, toasts, native calls and PackageHelper answers. Before each test, the static
 * AATKit flag of every ChessPuzzle class is cleared, so each test starts as in a new process.
 */
package com.taltator.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.PlacementSize;
import com.taltator.dailychess.util.PackageHelper;
import com.taltator.dailychess_free__amazon.ChessPuzzle;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The ChessPuzzle rules and harmless mistakes that are checked once, and its PackageHelper. */
@RunWith(RobolectricTestRunner.class)
public class ChessPuzzleOnceTest {
	/**
	 * Must run before the test builds its activity, so the flag set by an earlier test does not
	 * carry over.
	 */
	@Before
	public void newProcess() {
		Apps.newProcess();
	}

	@Test
	public void cancelledAccountPickerChangesNothing() throws Exception {
		Activity activity = Robolectric.buildActivity(ChessPuzzle.class).setup().get();
		// Code 111 makes the game ask for the account, which starts the picker for a result.
		Apps.emailAskedByTheGame(ChessPuzzle.class, 111);
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// A cancel with no data leaves the stored email empty and sends nothing to native code,
		// and the after-result getter reports the text NULL.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("account_email", ""));
		assertEquals(Collections.emptyList(), Apps.nativeCalls());
		assertEquals("NULL", ChessPuzzle.getAccountEmailAfterSetEmailResult());
	}

	@Test
	public void withoutAStoreAppRatingOnlyLogsAndWithoutAMailAppAToastShows() {
		Activity activity = Robolectric.buildActivity(ChessPuzzle.class).setup().get();
		// With checkActivities on, an intent that no installed activity handles is not started, as
		// on a device without a store or mail app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Code 7 is the rating link, and code 13 is the feedback mail.
		Apps.game(ChessPuzzle.class, "loadWebsite", 7);
		Apps.game(ChessPuzzle.class, "sendMail", 13);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mailFromAFreePackageReportsTheLiteGame() {
		Activity activity = Robolectric.buildActivity(ChessPuzzle.class).setup().get();
		// The static context is replaced by one that reports a free package name, so the mail body
		// is built for the lite game.
		ChessPuzzle.context = Apps.packaged(activity, "com.taltator.dailychess_free__amazon");
		Apps.game(ChessPuzzle.class, "sendMail", 13);
		// The started intent is a chooser that carries the mail as EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Game Type: LITE"));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void extraLargeScreensGetTheWideBanner() {
		Activity activity = Robolectric.buildActivity(com.brasavo.heine_schach_free__google.ChessPuzzle.class).setup().get();
		int banner = Apps.id(activity, "bannerPlacementId");
		// Placement ids index AATKit's sizes list as they index its names list; the xlarge
		// qualifier selects the 768x90 size.
		assertEquals(PlacementSize.Banner768x90, Apps.<List<PlacementSize>>aatkit("sizes").get(banner));
	}

	@Test
	public void packageHelperAnswersFromThePackageTheDeviceAndAATKit() {
		// setup gives PackageHelper its context; the test package answers 0 for the package, 1 for
		// Android or Amazon and 0 for lite or Heine.
		Robolectric.buildActivity(ChessPuzzle.class).setup();
		assertEquals(0, PackageHelper.getCurrentlyPackageName());
		assertEquals(1, PackageHelper.checkAndroidOrAmazon());
		assertEquals(0, PackageHelper.checkLiteOrHeine());
		assertEquals("com.taltator.games, 1.0", PackageHelper.getPackageAndVersion());
		assertEquals("1.0", PackageHelper.getVersion());
		// The version name carries three trailing spaces, and the assertion keeps them exact.
		assertEquals("1.0   ", PackageHelper.getVersionName());
		assertEquals("Taltator Games", PackageHelper.getAppName());
		assertEquals("320 x 470", PackageHelper.getScreenDimensions());
		assertEquals("English", PackageHelper.getLanguage());
		assertEquals("Android SDK: 35 (" + Build.VERSION.RELEASE + ")", PackageHelper.getAndroidVersion());
		assertEquals("Robolectric", PackageHelper.getDeviceName());
		assertEquals(AATKit.getVersion(), PackageHelper.getAatKitVersion());
		assertEquals(Integer.parseInt(AATKit.getVersion()), PackageHelper.getAatKitVersionInt());
		assertEquals(AATKit.getVersion(), new String(PackageHelper.getAatKitVersionByte(), StandardCharsets.UTF_8));
		assertEquals(0, PackageHelper.getAatKitMode());

		// packPath is static, so setting it changes what the later calls in this test answer.
		PackageHelper.packPath = "com.taltator.heine_schach_free__amazon";
		assertEquals(1, PackageHelper.getCurrentlyPackageName());
		assertEquals(0, PackageHelper.checkAndroidOrAmazon());
		assertEquals(1, PackageHelper.checkLiteOrHeine());
		// The manufacturer comes back capitalized and joined to the model by a space.
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("Tab 7");
		assertEquals("Acme Tab 7", PackageHelper.getDeviceName());
	}

	@Test
	public void versionsAreUnknownWhenThePackageLookupFails() {
		Robolectric.buildActivity(ChessPuzzle.class).setup();
		// A context whose package is not installed makes the package lookup fail; each version
		// getter then answers unknown instead of throwing.
		PackageHelper.setContext(Apps.packaged(RuntimeEnvironment.getApplication(), "not.installed"));
		assertEquals("unknown", PackageHelper.getPackageAndVersion());
		assertEquals("unknown", PackageHelper.getVersion());
		assertEquals("unknown", PackageHelper.getVersionName());
	}
}

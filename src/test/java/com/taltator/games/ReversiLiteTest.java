/*
 * Checks on the lite Reversi activity: mail through a chooser or a toast fallback, status bar
 * codes, banner size by screen, a pause before any resume, and its PackageHelper. The game methods
 * are called directly rather than through Apps.game, so each test drains the main looper itself
 * before asserting.
 */
package com.taltator.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.PlacementSize;
import com.taltator.reversi.lite.Reversi;
import com.taltator.reversi.util.PackageHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Reversi jobs beyond the shared ones, on com.taltator.reversi.lite, and its PackageHelper. */
@RunWith(RobolectricTestRunner.class)
public class ReversiLiteTest {
	@Test
	public void feedbackMailGoesToSupportThroughAChooser() {
		Activity activity = Robolectric.buildActivity(Reversi.class).setup().get();
		// Called directly, so idle must run the work it posted before the chooser can be read.
		Reversi.sendMail(13);
		Apps.idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "support@sample-studio.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback - ChessPuzzle (Android)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void withoutAMailAppOnlyAToastShows() {
		Activity activity = Robolectric.buildActivity(Reversi.class).setup().get();
		// With checkActivities on, no activity can take the chooser, so the app shows a toast
		// instead of starting it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Reversi.sendMail(13);
		Apps.idle();
		assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void statusBarShowsAndHidesAndOtherCodesDoNothing() {
		Activity activity = Robolectric.buildActivity(Reversi.class).setup().get();
		// Code 11 gives SHOWN and 12 gives HIDDEN; code 5 below means nothing to statusBar or
		// sendMail, so HIDDEN stays and nothing starts.
		Reversi.statusBar(11);
		Apps.idle();
		assertEquals(Apps.SHOWN, Apps.flags(activity));
		Reversi.statusBar(12);
		Apps.idle();
		assertEquals(Apps.HIDDEN, Apps.flags(activity));

		Reversi.statusBar(5);
		Reversi.sendMail(5);
		Apps.idle();
		assertEquals(Apps.HIDDEN, Apps.flags(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensGetTheWideBanner() {
		Activity activity = Robolectric.buildActivity(Reversi.class).setup().get();
		int banner = Apps.id(activity, "bannerPlacementId");
		// On a large screen the banner is created with the 768x90 size.
		assertEquals(PlacementSize.Banner768x90, Apps.<List<PlacementSize>>aatkit("sizes").get(banner));
	}

	@Test
	public void pauseWithoutResumeHasNoBannerToRemove() {
		// The activity is created, started and paused without a resume, so its banner view exists
		// but has no parent to be removed from.
		Activity activity = Robolectric.buildActivity(Reversi.class).create().start().pause().get();
		assertNull(AATKit.getPlacementView(Apps.id(activity, "bannerPlacementId")).getParent());
	}

	@Test
	public void packageHelperAnswersFromThePackageAndAATKit() {
		Robolectric.buildActivity(Reversi.class).setup();
		// The test package answers 0 and 1; once packPath names the Amazon lite package, both
		// answers flip.
		assertEquals(0, PackageHelper.getCurrentlyPackageName());
		assertEquals(1, PackageHelper.checkAndroidOrAmazon());
		assertEquals("1.0", PackageHelper.getVersionName());
		assertEquals("Taltator Games", PackageHelper.getAppName());
		assertEquals(AATKit.getVersion(), PackageHelper.getAatKitVersion());
		assertEquals(Integer.parseInt(AATKit.getVersion()), PackageHelper.getAatKitVersionInt());
		assertArrayEquals(AATKit.getVersion().getBytes(StandardCharsets.UTF_8), PackageHelper.getAatKitVersionByte());
		assertEquals(0, PackageHelper.getAatKitMode());

		PackageHelper.packPath = "amazon.com.taltator.reversi.lite";
		assertEquals(1, PackageHelper.getCurrentlyPackageName());
		assertEquals(0, PackageHelper.checkAndroidOrAmazon());
	}

	@Test
	public void versionNameIsUnknownWhenThePackageLookupFails() {
		Robolectric.buildActivity(Reversi.class).setup();
		// The package of this context is not installed, so the lookup fails and the version name
		// answers unknown.
		PackageHelper.setContext(Apps.packaged(RuntimeEnvironment.getApplication(), "not.installed"));
		assertEquals("unknown", PackageHelper.getVersionName());
	}
}

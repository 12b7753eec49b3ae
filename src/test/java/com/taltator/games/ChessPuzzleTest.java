/*
 * Parameterized tests run every check against each of the four ChessPuzzle activities. Each
 * activity is paired with the pages that link codes 0 to 8 should open. The constructor clears the
 * static AATKit flag and builds the activity with setup, so each test starts from a resumed
 * activity in a fresh state. Paid apps, told apart only by their class name, attach no banner and
 * create no extra fullscreen placements. Tests call the game through Apps and then read AATKit's
 * and the ServiceManager's fields, the log and started intents.
 */
package com.taltator.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.appevents.AppEventsLogger;
import com.soomla.cocos2dx.common.ServiceManager;
import com.soomla.cocos2dx.store.StoreService;
import com.taltator.addapptr.AATKit;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the four ChessPuzzle apps, each run from the game's calls. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ChessPuzzleTest {
	/**
	 * Facebook links share this prefix; the Facebook test strips it to get the page id.
	 */
	private static final String FACEBOOK = "https://www.facebook.com/";

	/**
	 * Each row holds the activity name, which is also the test's display name, and the pages for
	 * codes 0 to 8; codes 4 and 5 share a page, as do 7 and 8.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> apps() {
		return Arrays.asList(
				new Object[] { Apps.CHESS[0], new String[] { "https://play.google.com/store/apps/developer?id=Example+Studio",
						"http://www.studio.example/#home", FACEBOOK + "100000000000001", "http://www.partner.example",
						"http://links.example/more-games", "http://links.example/more-games", FACEBOOK + "100000000000002",
						"market://details?id=com.taltator.games", "market://details?id=com.taltator.games" } },
				new Object[] { Apps.CHESS[1], new String[] { "https://play.google.com/store/apps/developer?id=Example+Studio",
						"http://www.game-studio.example/#home", FACEBOOK + "100000000000001",
						"http://www.partner-studio.example", "http://goo.gl/XGY1Pw", "http://goo.gl/XGY1Pw",
						FACEBOOK + "100000000000002", "http://georiot.co/3dVx", "http://georiot.co/3dVx" } },
				new Object[] { Apps.CHESS[2], new String[] { "https://play.google.com/store/apps/developer?id=Sample+Studio",
						"http://www.studio.example/#home", FACEBOOK + "141126579413235", "http://www.partner.example",
						"http://goo.gl/XGY1Pw", "http://goo.gl/XGY1Pw", FACEBOOK + "124456170958682", "http://georiot.co/3dVx",
						"http://georiot.co/3dVx" } },
				new Object[] { Apps.CHESS[3], new String[] { "https://play.google.com/store/apps/developer?id=Example+Studio",
						"http://www.studio.example/#home", FACEBOOK + "100000000000001", "http://www.partner.example",
						"http://links.example/moregames", "http://links.example/moregames", FACEBOOK + "100000000000002",
						"http://links.example/rate", "http://links.example/rate" } });
	}

	private final Class<? extends Activity> type;
	private final String[] pages;
	private final boolean paid;
	private final ActivityController<? extends Activity> app;
	private final Activity activity;

	public ChessPuzzleTest(String name, String[] pages) {
		this.type = Apps.type(name);
		this.pages = pages;
		this.paid = name.contains("paid");
		// Cleared before setup so the activity creates its placements as in a fresh process.
		Apps.newProcess();
		// setup runs create, start, postCreate, resume and visible, so every test starts with a
		// resumed activity.
		this.app = Robolectric.buildActivity(type).setup();
		this.activity = app.get();
	}

	@Test
	public void startAndResumeSetUpAdsStoreAndAnalyticsAndPauseUndoesThem() {
		ServiceManager services = ServiceManager.getInstance();
		// The same set object is checked again after pause, so removals made by pause show through
		// it.
		Set<Integer> reloading = Apps.aatkit("reloading");
		int fullscreen = Apps.id(activity, "fullscreenPlacementId");
		View banner = AATKit.getPlacementView(Apps.id(activity, "bannerPlacementId"));
		// setup records the first run in the default preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("firstRun", false));
		assertEquals(activity, Apps.aatkit("delegate"));
		assertEquals("Banner", Apps.placement(Apps.id(activity, "bannerPlacementId")));
		if (!paid) {
			assertEquals("ChessPuzzle_Fullscreen_Support_Us", Apps.placement(Apps.id(activity, "fullscreenPlacementIdSU")));
			assertEquals("ChessPuzzle_Fullscreen_Store_Free", Apps.placement(Apps.id(activity, "fullscreenPlacementIdShop")));
		}
		assertEquals(activity, ReflectionHelpers.getField(services, "activity"));
		// The ServiceManager holds the activity, the content frame's first child as its GL
		// surface, and only the store service.
		assertEquals(Apps.content(activity).getChildAt(0), ReflectionHelpers.getField(services, "glSurfaceView"));
		assertEquals(Collections.singleton(StoreService.getInstance()), ReflectionHelpers.getField(services, "services"));
		assertTrue(ReflectionHelpers.<Boolean>getField(services, "resumed"));
		assertEquals(activity, Apps.aatkit("resumedActivity"));
		assertEquals(activity, ReflectionHelpers.getStaticField(AppEventsLogger.class, "activeContext"));
		// Resume starts reloading the fullscreen placement.
		assertTrue(reloading.contains(fullscreen));
		if (paid) {
			assertNull(banner.getParent());
		} else {
			assertEquals(Apps.content(activity), banner.getParent());
			// Free apps pin the banner to the bottom centre of the content frame.
			assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		}

		// Pause reverses each resume step: services, AATKit, app events, reloading and the banner.
		app.pause();
		assertFalse(ReflectionHelpers.<Boolean>getField(services, "resumed"));
		assertNull(Apps.aatkit("resumedActivity"));
		assertNull(ReflectionHelpers.getStaticField(AppEventsLogger.class, "activeContext"));
		assertFalse(reloading.contains(fullscreen));
		assertNull(banner.getParent());
	}

	@Test
	public void aSecondStartInTheSameProcessKeepsTheAdSetUp() {
		// The live names list is kept, so placements created by a second setup would change its
		// size.
		List<String> placements = Apps.aatkit("names");
		int count = placements.size();
		// A full teardown and a new activity in the same process keep the static flag set, so no
		// placements are created again.
		app.pause().stop().destroy();
		Activity again = Robolectric.buildActivity(type).setup().get();
		assertEquals(count, placements.size());
		// Kind 0 shows the shared Fullscreen placement, the only entry logged.
		Apps.game(type, "addFullScrAd", 0);
		assertEquals(Collections.singletonList("Fullscreen"), Apps.shown());
		if (!paid) {
			// The banner moves to the new activity's content frame.
			assertEquals(Apps.content(again), AATKit.getPlacementView(Apps.id(again, "bannerPlacementId")).getParent());
		}
	}

	@Test
	public void eachLinkCodeOpensItsPageAndAnyOtherTheHomePage() {
		// Codes 0 to 8 open their own page; code 9 has none and falls back to pages[1], the home
		// page.
		for (int code = 0; code <= 9; code++) {
			Apps.game(type, "loadWebsite", code);
			assertEquals("code " + code, "android.intent.action.VIEW " + pages[code <= 8 ? code : 1], Apps.opened(activity));
		}
	}

	@Test
	public void facebookPagesOpenInTheFacebookAppWhenItIsInstalled() {
		String first = pages[2].substring(FACEBOOK.length());
		String second = pages[6].substring(FACEBOOK.length());
		Apps.game(type, "buttonFBONClik", 0);
		assertEquals("android.intent.action.VIEW http://www.facebook.com/" + first, Apps.opened(activity));

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		Apps.game(type, "buttonFBONClik", 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("fb://page/" + second, intent.getDataString());
		assertEquals("com.facebook.katana", intent.getPackage());
	}

	@Test
	public void fullscreenAdTypesShowTheirPlacements() {
		// Kinds 0 to 3 are each asked for once: paid apps log Fullscreen four times, while free
		// apps log three shows for the four requests.
		for (int kind = 0; kind <= 3; kind++) {
			Apps.game(type, "addFullScrAd", kind);
		}
		assertEquals(paid ? Arrays.asList("Fullscreen", "Fullscreen", "Fullscreen", "Fullscreen")
				: Arrays.asList("Fullscreen", "ChessPuzzle_Fullscreen_Support_Us", "ChessPuzzle_Fullscreen_Store_Free"),
				Apps.shown());
	}

	@Test
	public void onlyTheShopPlacementsRewardReachesTheGame() {
		// The activity is AATKit's delegate, so the test calls its reward callback directly.
		AATKit.Delegate delegate = (AATKit.Delegate) activity;
		// A reward on the plain fullscreen placement sends nothing to native code.
		delegate.aatkitUserEarnedIncentive(Apps.id(activity, "fullscreenPlacementId"));
		assertEquals(Collections.emptyList(), Apps.nativeCalls());
		if (!paid) {
			// Only the shop placement's reward reaches native code, as earnedIncentive.
			delegate.aatkitUserEarnedIncentive(Apps.id(activity, "fullscreenPlacementIdShop"));
			assertEquals(Collections.singletonList("earnedIncentive"), Apps.nativeCalls());
		}
	}

	@Test
	public void accountEmailIsPickedStoredAndToldToTheGame() throws Exception {
		// With no email stored, code 111 returns an empty string and starts the account picker.
		assertEquals("", Apps.emailAskedByTheGame(type, 111));
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// The picker uses request code 5 and allows only Google accounts.
		assertEquals(5, picker.requestCode);
		assertArrayEquals(new String[] { "com.google" },
				picker.intent.getStringArrayExtra("allowableAccountTypes"));

		// isInternet is cleared first, so the later check proves the result handler sets it to 1.
		type.getField("isInternet").setInt(null, 0);
		// RESULT_OK with an account name stores it under account_email, tells native code
		// emailAccountSetted and makes the after-result getter return it.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
		assertEquals("player@example.com",
				PreferenceManager.getDefaultSharedPreferences(activity).getString("account_email", ""));
		assertEquals(1, type.getField("isInternet").getInt(null));
		assertEquals(Collections.singletonList("emailAccountSetted"), Apps.nativeCalls());
		assertEquals("player@example.com", Apps.game(type, "getAccountEmailAfterSetEmailResult"));
		// Once the email is stored, a second ask returns it at once and starts no picker.
		assertEquals("player@example.com", Apps.emailAskedByTheGame(type, 111));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void codesWithoutARequestDoNothingAndDoNotWait() throws Exception {
		// Focus leaves SHOWN | HIDDEN on the decor view; the unknown code 5 must keep it.
		app.windowFocusChanged(true);
		Apps.game(type, "statusBar", 5);
		Apps.game(type, "sendMail", 5);
		assertEquals(Apps.SHOWN | Apps.HIDDEN, Apps.flags(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Code 5 is not the account code, so the call returns empty at once and starts no picker.
		assertEquals("", Apps.emailAskedByTheGame(type, 5));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void internetCheckFollowsTheActiveNetwork() {
		// Robolectric's default active network counts as connected; with it cleared the check
		// answers 0.
		assertEquals(1, Apps.game(type, "isInternetConnection"));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, Apps.game(type, "isInternetConnection"));
	}

	@Test
	public void progressIndicatorShowsUntilRemoved() {
		// The indicator is a progress dialog that cannot be cancelled, showing the given message
		// until removeIndicator dismisses it.
		Apps.game(type, "addIndicator", "Loading puzzles");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("Loading puzzles", shadowOf((android.app.ProgressDialog) dialog).getMessage());
		Apps.game(type, "removeIndicator");
		assertFalse(dialog.isShowing());
		assertEquals(activity, Apps.game(type, "getCocos2dxContext"));
	}

	@Test
	public void indicatorRemovedByTheGameRightAfterAddingItDoesNotStay() throws Exception {
		Method add = type.getMethod("addIndicator", String.class);
		Method remove = type.getMethod("removeIndicator");
		// Both calls come from a non-UI thread back to back, so each only posts its work; after
		// the looper runs both, the dialog must be closed.
		Thread game = new Thread(() -> {
			try {
				add.invoke(null, "Loading puzzles");
				remove.invoke(null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		game.start();
		// join before idle, so both posts are queued when the looper is drained.
		game.join();
		Apps.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void feedbackMailGoesToSupportWithDeviceDetailsFromTheAmazonApps() {
		Apps.game(type, "sendMail", 13);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].startsWith("support@"));
		assertEquals("Feedback - ChessPuzzle (Android)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// Only the Amazon apps fill the body with device details; the other apps send it empty.
		if (type.getName().contains("amazon")) {
			// Version, type, AATKit version and device name come from PackageHelper, separated by
			// blank lines.
			assertTrue(body, body.contains("Game Version: 1.0\n\nGame Type: PAID\n\nAATKit: 1\n\nDeviceName: Robolectric"));
			assertTrue(body, body.contains("Game Language: English\n\nScreenDimension: 320 x 470"));
		} else {
			assertEquals("", body);
		}
	}

	@Test
	public void statusBarModeIsKeptAcrossFocusAndFullscreenAds() {
		// After focus both flag sets are on; code 11 keeps only SHOWN, and a later focus restores
		// SHOWN after the flags were cleared.
		app.windowFocusChanged(true);
		assertEquals(Apps.SHOWN | Apps.HIDDEN, Apps.flags(activity));
		Apps.game(type, "statusBar", 11);
		assertEquals(Apps.SHOWN, Apps.flags(activity));
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		app.windowFocusChanged(true);
		assertEquals(Apps.SHOWN, Apps.flags(activity));

		// Code 12 selects HIDDEN, and showing a fullscreen ad puts HIDDEN back after the flags
		// were cleared.
		Apps.game(type, "statusBar", 12);
		assertEquals(Apps.HIDDEN, Apps.flags(activity));
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		Apps.game(type, "addFullScrAd", 0);
		assertEquals(Apps.HIDDEN, Apps.flags(activity));
	}
}

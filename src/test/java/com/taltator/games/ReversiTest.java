/*
 * Parameterized checks run against all six Reversi activities, each paired with a table of seven
 * pages and an optional rating page. Each test builds its own activity with setup and calls the
 * game through Apps. It then compares opened intents, the AATKit log, AATKit's static fields and
 * the content frame.
 */
package com.taltator.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.PlacementSize;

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
import org.robolectric.util.ReflectionHelpers;

/** The jobs that all six Reversi apps share: links, the fullscreen ad, ad test mode and the banner. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ReversiTest {
	/**
	 * Pages for link codes 0 to 6; codes past the table fall back to index 1.
	 */
	private static final String[] COM = { "https://play.google.com/store/apps/developer?id=Sample+Studio",
			"http://www.sample-studio.example", "https://www.facebook.com/samplestudio",
			"http://www.partner-works.example", "http://georiot.co/2nYG", "http://georiot.co/3dVx",
			"https://www.facebook.com/samplestudio.de" };
	private static final String[] AMAZON = { "https://play.google.com/store/apps/developer?id=Example+Games+Studio",
			"http://www.reversi-maker.example", "https://www.facebook.com/100000000000001",
			"http://www.partner-studio.example", "http://georiot.co/exampleRow", "http://georiot.co/exampleDach",
			"https://www.facebook.com/100000000000002" };
	private static final String[] AMAZON_LITE = { "https://play.google.com/store/apps/developer?id=Example+Games",
			"http://www.developer.example", "https://www.facebook.com/000000000000001", "http://www.partner.example",
			"http://moregames.example/row", "http://moregames.example/dach", "https://www.facebook.com/000000000000002" };

	@Parameters(name = "{0}")
	public static List<Object[]> apps() {
		// The third column is the rating page; only the last row has one, and it replaces the
		// pages for codes 7 and 8.
		return Arrays.asList(new Object[] { Apps.REVERSI[0], AMAZON, null }, new Object[] { Apps.REVERSI[1], AMAZON, null },
				new Object[] { Apps.REVERSI[2], AMAZON_LITE, null }, new Object[] { Apps.REVERSI[3], AMAZON_LITE, null },
				new Object[] { Apps.REVERSI[4], COM, null }, new Object[] { Apps.REVERSI[5], COM, "http://georiot.co/3dVx" });
	}

	private final Class<? extends Activity> type;
	private final String[] pages;
	private final String ratePage;

	public ReversiTest(String name, String[] pages, String ratePage) {
		this.type = Apps.type(name);
		this.pages = pages;
		this.ratePage = ratePage;
	}

	@Test
	public void eachLinkCodeOpensItsPageAndAnyOtherTheDefaultPage() {
		Activity activity = Robolectric.buildActivity(type).setup().get();
		for (int code = 0; code <= 9; code++) {
			// For the last row, code 7 and code 8 expect the rating page and code 9 expects
			// pages[1]; for the other rows, codes 7 to 9 all expect pages[1].
			String page = code < pages.length ? pages[code] : pages[1];
			if ((code == 7 || code == 8) && ratePage != null) {
				page = ratePage;
			}
			Apps.game(type, "loadWebsite", code);
			assertEquals("code " + code, "android.intent.action.VIEW " + page, Apps.opened(activity));
		}
	}

	@Test
	public void fullscreenAdShowsTheFullscreenPlacement() {
		Robolectric.buildActivity(type).setup();
		// Reversi's addFullScrAd takes no argument, so Apps.game matches the method with no
		// parameters.
		Apps.game(type, "addFullScrAd");
		assertEquals(Collections.singletonList("Fullscreen"), Apps.shown());
	}

	@Test
	public void adTestModeStaysOffWhileTheTestFlagIsOff() {
		// testAppId is zeroed before setup; if it is still 0 afterwards, setup did not put AATKit
		// into test mode.
		ReflectionHelpers.setStaticField(AATKit.class, "testAppId", 0);
		Robolectric.buildActivity(type).setup();
		assertEquals(0, (int) Apps.<Integer>aatkit("testAppId"));
	}

	@Test
	public void liteAppsShowTheBannerOverTheGameWhileResumed() {
		ActivityController<? extends Activity> app = Robolectric.buildActivity(type).setup();
		if (!type.getName().contains("lite")) {
			// Non-lite apps add no banner, so the content frame holds one child.
			assertEquals(1, Apps.content(app.get()).getChildCount());
			return;
		}
		int banner = Apps.id(app.get(), "bannerPlacementId");
		int fullscreen = Apps.id(app.get(), "fullscreenPlacementId");
		View view = AATKit.getPlacementView(banner);
		Set<Integer> reloading = Apps.aatkit("reloading");
		// On the default screen, lite apps use the 320x53 banner.
		assertEquals(PlacementSize.Banner320x53, Apps.<List<PlacementSize>>aatkit("sizes").get(banner));
		assertEquals(Apps.content(app.get()), view.getParent());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
		assertTrue(reloading.containsAll(Arrays.asList(banner, fullscreen)));

		// Pause detaches the banner and stops both reloads; resume attaches the banner again.
		app.pause();
		assertNull(view.getParent());
		assertFalse(reloading.contains(banner) || reloading.contains(fullscreen));
		app.resume();
		assertEquals(Apps.content(app.get()), view.getParent());
	}
}

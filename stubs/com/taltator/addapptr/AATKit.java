/*
 * Stand-in for the AATKit ad SDK (the ad service is not rebuilt here). It fetches no ads: a
 * placement is a name, a size and one lasting empty view; showing a fullscreen placement logs it
 * and tells the delegate that the ad paused the app and has closed again. Test mode only keeps the
 * test app's id.
 */
package com.taltator.addapptr;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AATKit {
	public interface Delegate {
		void aatkitHaveAd(int placementId);

		void aatkitNoAd(int placementId);

		void aatkitPauseForAd(int placementId);

		void aatkitResumeAfterAd(int placementId);

		void aatkitShowingEmpty(int placementId);

		void aatkitObtainedAdRules(boolean adsAreOn);

		void aatkitUnknownBundleId();

		void aatkitUserEarnedIncentive(int placementId);
	}

	private static final String TAG = "AATKit";
	private static Application application;
	private static Delegate delegate;
	private static Activity resumedActivity;
	private static int testAppId;
	private static final List<String> names = new ArrayList<String>();
	private static final List<PlacementSize> sizes = new ArrayList<PlacementSize>();
	private static final List<View> views = new ArrayList<View>();
	private static final Set<Integer> reloading = new HashSet<Integer>();

	public static String getVersion() {
		return "1";
	}

	public static void init(Application app, Delegate aatkitDelegate) {
		application = app;
		delegate = aatkitDelegate;
	}

	public static int createPlacement(String name, PlacementSize size) {
		names.add(name);
		sizes.add(size);
		views.add(new View(application));
		return names.size() - 1;
	}

	public static void enablePromo() {
	}

	public static void enableTestMode(int testAppId) {
		AATKit.testAppId = testAppId;
	}

	public static void onActivityResume(Activity activity) {
		resumedActivity = activity;
	}

	public static void onActivityPause(Activity activity) {
		resumedActivity = null;
	}

	public static void startPlacementAutoReload(int placementId) {
		reloading.add(placementId);
	}

	public static void stopPlacementAutoReload(int placementId) {
		reloading.remove(placementId);
	}

	public static View getPlacementView(int placementId) {
		return views.get(placementId);
	}

	public static void showPlacement(int placementId) {
		Log.i(TAG, "showPlacement " + placementId + " " + names.get(placementId));
		if (delegate != null) {
			delegate.aatkitPauseForAd(placementId);
			delegate.aatkitResumeAfterAd(placementId);
		}
	}
}

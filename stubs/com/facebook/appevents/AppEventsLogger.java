/*
 * Stand-in for the Facebook SDK's app-events logger (analytics service, not rebuilt here): it
 * keeps which context is active and, like the SDK, needs sdkInitialize first.
 */
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
	private static Context activeContext;

	public static void activateApp(Context context) {
		if (!FacebookSdk.isInitialized()) {
			throw new IllegalStateException("FacebookSdk.sdkInitialize was not called");
		}
		activeContext = context;
	}

	public static void deactivateApp(Context context) {
		activeContext = null;
	}
}

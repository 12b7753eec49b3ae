/*
 * Prints the window of the activity named by the activity system property after setup and focus.
 * It lists each child of the content frame with its layout size, then runs the lifecycle down to
 * destroy.
 */
package com.taltator.games;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts one app as its host would: mvn -q test -Dtest=Launch -Dactivity=<activity class>.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		// With the property unset, Class.forName gets null and throws.
		Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
		ActivityController<? extends Activity> app = Robolectric.buildActivity(type).setup().windowFocusChanged(true);
		ViewGroup content = app.get().findViewById(android.R.id.content);
		System.out.println("Window of " + type.getName() + ":");
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			// Sizes print as raw ints, so -1 is match parent and -2 is wrap content.
			System.out.println("  " + view.getClass().getName() + " " + view.getLayoutParams().width + "x"
					+ view.getLayoutParams().height);
		}
		app.pause().stop().destroy();
	}
}

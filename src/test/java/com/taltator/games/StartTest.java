/*
 * Runs one case per app name, gathered from the reversi and chess name lists, and the
 * parameterized runner passes each name to the constructor. Each case clears both pack paths and
 * brings the named activity up to resumed with window focus. It then checks the first content
 * view, the fullscreen placement's size, the pack path and the accelerometer listener. Last, it
 * tears the activity down and checks that the listener is gone.
 */
package com.taltator.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;

/** Each of the ten apps starts as its host starts it, and lets go of the accelerometer when destroyed. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StartTest {
	/**
	 * "{0}" names each case after its app name.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> apps() {
		List<Object[]> apps = new ArrayList<Object[]>();
		for (String name : Apps.REVERSI) {
			apps.add(new Object[] { name });
		}
		for (String name : Apps.CHESS) {
			apps.add(new Object[] { name });
		}
		return apps;
	}

	private final String name;

	public StartTest(String name) {
		this.name = name;
	}

	@Test
	public void startShowsTheGameSurfaceAndSetsUpItsHelpersAndDestroyLetsGoOfTheAccelerometer() {
		// Cleared so the check below sees a path set by this start, not one left by an earlier
		// case.
		com.taltator.reversi.util.PackageHelper.packPath = null;
		com.taltator.dailychess.util.PackageHelper.packPath = null;
		Apps.newProcess();
		ActivityController<? extends Activity> app = Robolectric.buildActivity(Apps.type(name)).setup().windowFocusChanged(true);
		Activity activity = app.get();
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));

		assertTrue(Apps.content(activity).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals("Fullscreen", Apps.placement(Apps.id(activity, "fullscreenPlacementId")));
		// A name ending in ChessPuzzle is checked against the dailychess helper, and every other
		// name against the reversi helper.
		assertEquals("com.taltator.games", name.endsWith("ChessPuzzle") ? com.taltator.dailychess.util.PackageHelper.packPath
				: com.taltator.reversi.util.PackageHelper.packPath);
		assertTrue(sensors.hasListener((SensorEventListener) activity));

		// Steps down in lifecycle order, as a host would, before checking the listener again.
		app.pause().stop().destroy();
		assertFalse(sensors.hasListener((SensorEventListener) activity));
	}
}

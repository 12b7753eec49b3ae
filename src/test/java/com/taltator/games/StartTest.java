package com.taltator.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

/** Each of the ten apps starts as its host starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StartTest {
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
	public void startShowsTheGameSurfaceAndSetsUpItsHelpers() {
		com.taltator.reversi.util.PackageHelper.packPath = null;
		com.taltator.dailychess.util.PackageHelper.packPath = null;
		Activity activity = Robolectric.buildActivity(Apps.type(name)).setup().windowFocusChanged(true).get();

		assertTrue(Apps.content(activity).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals("Fullscreen", Apps.placement(Apps.id(activity, "fullscreenPlacementId")));
		assertEquals("com.taltator.games", name.endsWith("ChessPuzzle") ? com.taltator.dailychess.util.PackageHelper.packPath
				: com.taltator.reversi.util.PackageHelper.packPath);
	}
}

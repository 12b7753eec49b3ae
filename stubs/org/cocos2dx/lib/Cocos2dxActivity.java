/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (not rebuilt here): it keeps the static
 * context and shows the game surface from onCreateView() as the content. No renderer runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// Views added later with addContentView, such as the banner, stack over the surface.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}

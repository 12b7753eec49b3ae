/*
 * Stand-in for the cocos2d-x engine's game surface (not rebuilt here): a GLSurfaceView with no
 * renderer, so its onResume and onPause must never be called.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}

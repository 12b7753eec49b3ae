/*
 * Stand-in for Soomla's cocos2d-x service manager (the store service is not rebuilt here): it
 * holds the activity, the game surface and the registered services, and whether it is resumed.
 */
package com.soomla.cocos2dx.common;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.soomla.cocos2dx.store.StoreService;

import java.util.HashSet;
import java.util.Set;

public class ServiceManager {
	private static final ServiceManager INSTANCE = new ServiceManager();
	private Activity activity;
	private GLSurfaceView glSurfaceView;
	private final Set<StoreService> services = new HashSet<StoreService>();
	private boolean resumed;

	public static ServiceManager getInstance() {
		return INSTANCE;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setGlSurfaceView(GLSurfaceView glSurfaceView) {
		this.glSurfaceView = glSurfaceView;
	}

	public void registerService(StoreService service) {
		services.add(service);
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}
}

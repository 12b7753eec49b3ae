/*
 * Runs the game's cocos2d-x build in an Android activity, with an AATKit banner at the bottom of
 * the screen and a fullscreen ad on request. Static methods turn int codes into Messages for one
 * static Handler. The handler calls the activity stored in instance to open a URL, show the
 * fullscreen ad, change system UI flags or start an email chooser. onCreate picks a banner size by
 * screen class and creates both placements. onResume attaches the banner and starts auto reload,
 * and onPause undoes those steps in reverse order before pausing AATKit. onCreateView builds the
 * GL surface and registers the accelerometer listener that onDestroy removes.
 */
package com.taltator.reversi.lite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.PlacementSize;
import com.taltator.reversi.util.PackageHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Reversi extends Cocos2dxActivity implements SensorEventListener, AATKit.Delegate {
	/**
	 * Both ids stay -1 until onCreate creates the placements; onResume and onPause pass them
	 * straight to AATKit.
	 */
	private int bannerPlacementId = -1;
	private int fullscreenPlacementId = -1;
	private int aatkitTestIsEnabled = 0;
	
	static {
		// Loads the native game library once, at class initialization, before any instance exists.
		System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * Codes carried in Message.obj; senders and the handler switch compare against these same
	 * values.
	 */
	private static final int MSG_OPEN_WEBVIEW = 0;
	private static final int RULES_OPEN_WEBVIEW = 1;
	private static final int FACE_OPEN_ROW_WEBVIEW = 2;
	private static final int GECKO_OPEN_WEBVIEW = 3;
	private static final int GET_MOREGAMES_ROW_WEBVIEW = 4;
	private static final int GET_MOREGAMES_DACH_WEBVIEW = 5;
	private static final int FACE_OPEN_DACH_WEBVIEW = 6;
	private static final int RATE_ROW_WEBVIEW = 7;
	private static final int RATE_DACH_WEBVIEW = 8;
	private static final int FULLSCREEN_AD = 10;
	/**
	 * Status bar and mail codes are only accepted by statusBar and sendMail, not by loadWebsite.
	 */
	private static final int STATUSBAR_ON = 11;
	private static final int STATUSBAR_OFF = 12;
	private static final int SEND_MAIL = 13;
	
	public Cocos2dxGLSurfaceView glSurfaceView2;

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * initializes the class, and handleMessage runs there whichever thread posted. Every sender
	 * sets obj to a boxed Integer, which the cast relies on; unknown codes reach default and are
	 * dropped.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			System.out.println("INTEGER " + (Integer) m.obj);
			switch ((Integer) m.obj) {
			case MSG_OPEN_WEBVIEW:
				Reversi.instance.loadUrl(MSG_OPEN_WEBVIEW);
				break;
			case RULES_OPEN_WEBVIEW:
				Reversi.instance.loadUrl(RULES_OPEN_WEBVIEW);
				break;
			case FACE_OPEN_ROW_WEBVIEW:
				Reversi.instance.loadUrl(FACE_OPEN_ROW_WEBVIEW);
				break;
			case GECKO_OPEN_WEBVIEW:
				Reversi.instance.loadUrl(GECKO_OPEN_WEBVIEW);
				break;
			case GET_MOREGAMES_ROW_WEBVIEW:
				Reversi.instance.loadUrl(GET_MOREGAMES_ROW_WEBVIEW);
				break;
			case GET_MOREGAMES_DACH_WEBVIEW:
				Reversi.instance.loadUrl(GET_MOREGAMES_DACH_WEBVIEW);
				break;
			case FACE_OPEN_DACH_WEBVIEW:
				Reversi.instance.loadUrl(FACE_OPEN_DACH_WEBVIEW);
				break;
			case RATE_ROW_WEBVIEW:
				Reversi.instance.loadUrl(RATE_ROW_WEBVIEW);
				break;
			case RATE_DACH_WEBVIEW:
				Reversi.instance.loadUrl(RATE_DACH_WEBVIEW);
				break;
			case FULLSCREEN_AD:
				Reversi.instance.addFullScreenAd();
				break;
			case STATUSBAR_ON:
				Reversi.instance.changeStatusBar(STATUSBAR_ON);
				break;
			case STATUSBAR_OFF:
				Reversi.instance.changeStatusBar(STATUSBAR_OFF);
				break;
			case SEND_MAIL:
				Reversi.instance.PostEmail();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reassigned on each onCreate, so handler messages go to the most recently created activity.
	 */
	private static Reversi instance;

	private SensorManager sensorManager;
	int ax;
	int ay;
	int az;
	int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		PackageHelper.setContext(getApplicationContext());
		String packPath = getApplicationContext().getPackageName();
		System.out.println("Package cocoreversi: " + packPath);
		PackageHelper.packPath = packPath;
		PackageHelper.aatKitVer = AATKit.getVersion();
		AATKit.init(getApplication(), this);

		// Large and extra-large screens get the 768x90 banner; every other size class gets 320x53.
		if (isTablet(this)) {
			bannerPlacementId = AATKit.createPlacement("Banner",
					PlacementSize.Banner768x90);
		} else {
			bannerPlacementId = AATKit.createPlacement("Banner",
					PlacementSize.Banner320x53);
			
			DisplayMetrics metrics = new DisplayMetrics();			
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}

		System.out.println("IsTABLET: " + isTablet(this));

		fullscreenPlacementId = AATKit.createPlacement("Fullscreen",
				PlacementSize.Fullscreen);
		AATKit.enablePromo();

		aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;
		// Test mode is enabled only when the shared flag equals exactly 1.
		if (aatkitTestIsEnabled == 1)
			AATKit.enableTestMode(18);

	}

	/**
	 * Masks the size class out of screenLayout and compares it with the large class. With SMALL=1,
	 * NORMAL=2, LARGE=3 and XLARGE=4, a large screen gives 3 >= 3 and returns true, while a normal
	 * phone gives 2 and returns false.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AATKit is told of the resume first, then the banner view is attached and both placements
		// start reloading; onPause performs the opposite steps in reverse order.
		AATKit.onActivityResume(this);
		addPlacementView(bannerPlacementId);
		AATKit.startPlacementAutoReload(bannerPlacementId);
		AATKit.startPlacementAutoReload(fullscreenPlacementId);

	}

	@Override
	protected void onPause() {
		AATKit.stopPlacementAutoReload(bannerPlacementId);
		AATKit.stopPlacementAutoReload(fullscreenPlacementId);
		// Detaching the banner is required because onResume adds the same view again, and adding a
		// view that already has a parent throws.
		removePlacementView(bannerPlacementId);
		// AATKit pauses only after its placements stop reloading, and before the superclass pause.
		AATKit.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// sensorManager is assigned in onCreateView, so this relies on that method having run for
		// this instance.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Posts FULLSCREEN_AD instead of showing the ad directly, so the AATKit call runs on the
	 * handler's thread.
	 */
	public static void addFullScrAd() {
		Message m = new Message();
		m.obj = FULLSCREEN_AD;
		mHandler.sendMessage(m);
	}

	private void addFullScreenAd() {
		System.out.println("FULLSCREEN ADD");
		AATKit.showPlacement(fullscreenPlacementId);
	}

	private void addPlacementView(int placementId) {
		// Wrap-content params with bottom, horizontally centered gravity lay the banner over the
		// bottom edge of the content, on top of the GL surface.
		FrameLayout.LayoutParams linLayoutParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View placementView = AATKit.getPlacementView(placementId);
		linLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addContentView(placementView, linLayoutParam);
	}

	private void removePlacementView(int placementId) {
		View placementView = AATKit.getPlacementView(placementId);
		// A view with no parent is left alone, so this does nothing when the banner is not
		// attached.
		if (placementView.getParent() != null) {
			ViewGroup placementViewParent = (ViewGroup) placementView
					.getParent();
			placementViewParent.removeView(placementView);
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// Get an instance of the SensorManager
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Accelerometer updates at the normal rate go to onSensorChanged until onDestroy
		// unregisters this listener.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		orientation = Configuration.ORIENTATION_PORTRAIT;
		System.out.println("Chess surface");
		// Keeps the created surface in a public field so it stays reachable after this method
		// returns.
		glSurfaceView2 = glSurfaceView;
		return glSurfaceView;
	}

	private void loadUrl(int site) {
		// Fallback page for any code without its own branch, including RULES_OPEN_WEBVIEW.
		String url = "http://www.sample-studio.example";
		if (site == MSG_OPEN_WEBVIEW) {
			url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
		} else if (site == FACE_OPEN_ROW_WEBVIEW) {
			url = "https://www.facebook.com/samplestudio";
		} else if (site == FACE_OPEN_DACH_WEBVIEW) {
			url = "https://www.facebook.com/samplestudio.de";
		} else if (site == GECKO_OPEN_WEBVIEW) {
			url = "http://www.partner-works.example";
		} else if (site == GET_MOREGAMES_ROW_WEBVIEW) {
			url = "http://georiot.co/2nYG";
		} else if (site == GET_MOREGAMES_DACH_WEBVIEW) {
			url = "http://georiot.co/3dVx";
		} else if (site == RATE_ROW_WEBVIEW) {
			url = "http://georiot.co/3dVx";
		} else if (site == RATE_DACH_WEBVIEW) {
			url = "http://georiot.co/3dVx";
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);

	}

	public static void loadWebsite(int site) {
		System.out.println("WEBSITE: " + site);
		Message m = new Message();
		// Any code without its own branch becomes RULES_OPEN_WEBVIEW. For example, loadWebsite(42)
		// posts 1, and loadUrl(1) matches no branch and opens the fallback URL. Codes 10 to 13 are
		// mapped the same way, so this method never shows ads, changes bars or sends mail.
		if (site == MSG_OPEN_WEBVIEW)
			m.obj = MSG_OPEN_WEBVIEW;
		else if (site == FACE_OPEN_ROW_WEBVIEW)
			m.obj = FACE_OPEN_ROW_WEBVIEW;
		else if (site == FACE_OPEN_DACH_WEBVIEW)
			m.obj = FACE_OPEN_DACH_WEBVIEW;
		else if (site == GECKO_OPEN_WEBVIEW)
			m.obj = GECKO_OPEN_WEBVIEW;
		else if (site == GET_MOREGAMES_DACH_WEBVIEW)
			m.obj = GET_MOREGAMES_DACH_WEBVIEW;
		else if (site == GET_MOREGAMES_ROW_WEBVIEW)
			m.obj = GET_MOREGAMES_ROW_WEBVIEW;
		else if (site == RATE_ROW_WEBVIEW)
			m.obj = RATE_ROW_WEBVIEW;
		else if (site == RATE_DACH_WEBVIEW)
			m.obj = RATE_DACH_WEBVIEW;
		else
			m.obj = RULES_OPEN_WEBVIEW;
		mHandler.sendMessage(m);
	}

	/**
	 * Opens a chooser of apps that accept message/rfc822, with the support address and a subject
	 * filled in and an empty body. If no app can take it, a long toast says so instead of the
	 * exception propagating.
	 */
	public void PostEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		/* Fill it with Data */
		intent.setType("message/rfc822");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@sample-studio.example" });
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback - ChessPuzzle (Android)");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "");

		/* Send it off to the Activity-Chooser */
		try {
			startActivity(Intent.createChooser(intent, "Select application"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(
					this,
					"No email client installed.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only SEND_MAIL (13) posts a message; any other value returns before anything is sent to the
	 * handler.
	 */
	public static void sendMail(int request) {
		System.out.println("STATUSBAR: " + request);
		Message m = new Message();
		if (request == SEND_MAIL)
			m.obj = SEND_MAIL;
		else
			return;

		mHandler.sendMessage(m);
	}

	/**
	 * setSystemUiVisibility replaces the whole flag set. ON lays content out under the status bar
	 * while leaving it visible, and OFF also hides the status bar and dims system controls. Both
	 * keep immersive-sticky. Any other value changes nothing.
	 */
	private void changeStatusBar(int hideShow) {
		if (hideShow == STATUSBAR_ON) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else if (hideShow == STATUSBAR_OFF) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Accepts only 11 or 12 and posts it; any other value returns early, so the handler never sees
	 * it.
	 */
	public static void statusBar(int OnOff) {
		System.out.println("STATUSBAR: " + OnOff);
		Message m = new Message();
		if (OnOff == STATUSBAR_ON)
			m.obj = STATUSBAR_ON;
		else if (OnOff == STATUSBAR_OFF) {
			m.obj = STATUSBAR_OFF;
		} else {
			return;
		}
		mHandler.sendMessage(m);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only logs the new orientation; everything else is left to the superclass call above.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("orient java1");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("orient java2");
		}
	}

	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	/**
	 * The AATKit delegate callbacks here only log or do nothing.
	 */
	@Override
	public void aatkitHaveAd(int placementId) {
		System.out.println("aatkit have ad");
	}

	@Override
	public void aatkitNoAd(int placementId) {
		System.out.println("aatkit no ad");
	}

	@Override
	public void aatkitObtainedAdRules(boolean adsAreOn) {

	}

	@Override
	public void aatkitPauseForAd(int placementId) {
		System.out.println("aatkit pause fo rad");
	}

	@Override
	public void aatkitResumeAfterAd(int placementId) {

	}

	@Override
	public void aatkitShowingEmpty(int placementId) {
		System.out.println("aatkit showing empty");
	}

	@Override
	public void aatkitUnknownBundleId() {

	}

	@Override
	public void aatkitUserEarnedIncentive(int placementId) {

	}
}

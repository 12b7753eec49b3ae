/*
 * Runs the Cocos2d-x game inside an Android activity, shows AATKit banner and fullscreen
 * placements over it, and opens web pages when asked. Callers use the static loadWebsite and
 * addFullScrAd, which queue an Integer code on a static Handler. The Handler forwards each code to
 * loadUrl or addFullScreenAd on the activity that onCreate stored in the static instance field.
 * onCreate builds the placements once, onResume attaches the banner and starts reloading, and
 * onPause undoes both in reverse order. onCreateView registers an accelerometer listener that
 * onDestroy removes.
 */
package amazon.com.taltator.reversi.lite.dach;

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
import android.widget.LinearLayout;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.PlacementSize;
import com.taltator.reversi.util.PackageHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Reversi extends Cocos2dxActivity implements SensorEventListener, AATKit.Delegate {
	/**
	 * Codes placed in Message.obj. RULES_OPEN_WEBVIEW has no dedicated branch in loadUrl and so
	 * gets its fallback address. FULLSCREEN_AD (10) sits outside the page codes 0 to 6.
	 */
	private static final int MSG_OPEN_WEBVIEW = 0;
	private static final int RULES_OPEN_WEBVIEW = 1;
	private static final int FACE_OPEN_ROW_WEBVIEW = 2;
	private static final int GECKO_OPEN_WEBVIEW = 3;
	private static final int GET_MOREGAMES_ROW_WEBVIEW = 4;
	private static final int GET_MOREGAMES_DACH_WEBVIEW = 5;
	private static final int FACE_OPEN_DACH_WEBVIEW = 6;
	private static final int FULLSCREEN_AD = 10;

	/**
	 * Static so both entry points can queue messages without an activity reference.
	 */
	private static Handler mHandler;
	/**
	 * Assigned in onCreate; every queued request goes to the activity created last.
	 */
	private static Reversi instance;
	private SensorManager sensorManager;
	int ax, ay, az;
	int orientation;
	/**
	 * Holds -1 until onCreate assigns the id from createPlacement; later AATKit calls take these
	 * ids.
	 */
	private int bannerPlacementId = -1;
	private int fullscreenPlacementId = -1;
	private int aatkitTestIsEnabled = 0;

	

	static {
		// The native library loads during class initialization, ahead of any instance.
		System.loadLibrary("cocos2dcpp");
		// A Handler built without arguments uses the Looper of the thread running this static
		// block, so requests are processed there regardless of which thread queued them.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				System.out.println("INTEGER " + (Integer) msg.obj);
				// msg.obj is always an Integer posted by loadWebsite or addFullScrAd; an unmatched
				// code is ignored.
				switch ((Integer) msg.obj) {
				case MSG_OPEN_WEBVIEW:
					instance.loadUrl(MSG_OPEN_WEBVIEW);
					break;
				case RULES_OPEN_WEBVIEW:
					instance.loadUrl(RULES_OPEN_WEBVIEW);
					break;
				case FACE_OPEN_ROW_WEBVIEW:
					instance.loadUrl(FACE_OPEN_ROW_WEBVIEW);
					break;
				case FACE_OPEN_DACH_WEBVIEW:
					instance.loadUrl(FACE_OPEN_DACH_WEBVIEW);
					break;
				case GECKO_OPEN_WEBVIEW:
					instance.loadUrl(GECKO_OPEN_WEBVIEW);
					break;
				case GET_MOREGAMES_ROW_WEBVIEW:
					instance.loadUrl(GET_MOREGAMES_ROW_WEBVIEW);
					break;
				case GET_MOREGAMES_DACH_WEBVIEW:
					instance.loadUrl(GET_MOREGAMES_DACH_WEBVIEW);
					break;
				case FULLSCREEN_AD:
					instance.addFullScreenAd();
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		PackageHelper.setContext(getApplicationContext());
		String packName = getApplicationContext().getPackageName();
		System.out.println("Package cocoreversi: " + packName);
		PackageHelper.packPath = packName;
		PackageHelper.aatKitVer = AATKit.getVersion();		
		AATKit.init(getApplication(), this);


		// A LARGE or XLARGE screen gets the 768x90 banner; smaller screens get the 320x53 banner.
		if (isTablet(this)) {
			bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner768x90);
		} else {
			bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

		System.out.println("IsTABLET: " + isTablet(this));
		// Created here but displayed only when addFullScreenAd handles a FULLSCREEN_AD message.
		fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
		
		AATKit.enablePromo();
		aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;
		// Only the exact value 1 enables test mode.
		if (aatkitTestIsEnabled == 1) {
			AATKit.enableTestMode(18);
		}

	}

	/**
	 * Keeps only the size bits of screenLayout and tests them against LARGE. A NORMAL (2) screen
	 * returns false; LARGE (3) and XLARGE (4) return true.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected void onResume() {
		super.onResume();
		// The banner has to be re-added on each resume since onPause detaches it. A view that kept
		// its parent could not be added again, so the add and the remove stay paired. Reloading
		// begins once the view is in place.
		AATKit.onActivityResume(this);
		addPlacementView(bannerPlacementId);
		AATKit.startPlacementAutoReload(bannerPlacementId);
		AATKit.startPlacementAutoReload(fullscreenPlacementId);
	}

	protected void onPause() {
		// Undoes onResume in reverse order: stop reloading, detach the banner, notify AATKit, then
		// call the superclass.
		AATKit.stopPlacementAutoReload(bannerPlacementId);
		AATKit.stopPlacementAutoReload(fullscreenPlacementId);
		removePlacementView(bannerPlacementId);
		AATKit.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the listener registration in onCreateView.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Queues the request so the ad is shown on the handler's thread instead of the caller's.
	 */
	public static void addFullScrAd() {
		Message msg = new Message();
		msg.obj = FULLSCREEN_AD;
		mHandler.sendMessage(msg);
	}

	private void addFullScreenAd() {
		System.out.println("FULLSCREEN ADD");
		AATKit.showPlacement(fullscreenPlacementId);
	}

	private void addPlacementView(int placementId) {
		// The banner is sized to its content and anchored bottom-centre; addContentView layers it
		// over the game view instead of replacing it.
		FrameLayout.LayoutParams linLayoutParam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View placementView = AATKit.getPlacementView(placementId);
		linLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addContentView(placementView, linLayoutParam);
	}

	private void removePlacementView(int placementId) {
		View placementView = AATKit.getPlacementView(placementId);
		// Skips removal when the banner has no parent, such as when it was never added.
		if (placementView.getParent() != null) {
			ViewGroup parent = (ViewGroup) placementView.getParent(); // This is main view which holds all views from this activity
			parent.removeView(placementView);
		}
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		// The following config chooser requests a 5/6/5 colour buffer with no alpha, 16 bits of
		// depth and 8 bits of stencil.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Reversi should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// This registration lasts until onDestroy, so it stays active while the activity is
		// paused.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		orientation = Configuration.ORIENTATION_PORTRAIT;
		System.out.println("Reversi surface");
		return glSurfaceView;
	}

	/**
	 * Picks an address for the code and hands it to the system through an ACTION_VIEW intent.
	 * Codes without a branch, including RULES_OPEN_WEBVIEW, reach the final else.
	 */
	private void loadUrl(int which) {
		String url;
		if (which == MSG_OPEN_WEBVIEW)
			url = "https://play.google.com/store/apps/developer?id=Example+Games";
		else if (which == FACE_OPEN_ROW_WEBVIEW)
			url = "https://www.facebook.com/000000000000001";
		else if (which == FACE_OPEN_DACH_WEBVIEW)
			url = "https://www.facebook.com/000000000000002";
		else if (which == GECKO_OPEN_WEBVIEW)
			url = "http://www.partner.example";
		else if (which == GET_MOREGAMES_ROW_WEBVIEW)
			url = "http://moregames.example/row";
		else if (which == GET_MOREGAMES_DACH_WEBVIEW)
			url = "http://moregames.example/dach";
		else
			url = "http://www.developer.example";

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * The six page codes are posted unchanged; any other value is posted as RULES_OPEN_WEBVIEW. So
	 * loadWebsite(10) posts 1, never reaching the fullscreen ad, and loadUrl(1) then opens the
	 * fallback address.
	 */
	public static void loadWebsite(int site) {
		System.out.println("WEBSITE: " + site);
		Message msg = new Message();
		if (site == MSG_OPEN_WEBVIEW)
			msg.obj = MSG_OPEN_WEBVIEW;
		else if (site == FACE_OPEN_ROW_WEBVIEW)
			msg.obj = FACE_OPEN_ROW_WEBVIEW;
		else if (site == FACE_OPEN_DACH_WEBVIEW)
			msg.obj = FACE_OPEN_DACH_WEBVIEW;
		else if (site == GECKO_OPEN_WEBVIEW)
			msg.obj = GECKO_OPEN_WEBVIEW;
		else if (site == GET_MOREGAMES_DACH_WEBVIEW)
			msg.obj = GET_MOREGAMES_DACH_WEBVIEW;
		else if (site == GET_MOREGAMES_ROW_WEBVIEW)
			msg.obj = GET_MOREGAMES_ROW_WEBVIEW;
		else
			msg.obj = RULES_OPEN_WEBVIEW;

		mHandler.sendMessage(msg);
	}

	/**
	 * Logs the orientation only and leaves the orientation field untouched.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("orient java1");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("orient java2");

		}

	}

	/**
	 * SensorEventListener callbacks for the accelerometer registration; neither body does
	 * anything.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}
	
	/**
	 * Forwards to the superclass without change.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * AATKit.Delegate callbacks. Those with bodies write a log line; the others take no action.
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
	public void aatkitUnknownBundleId() {

	}

	@Override
	public void aatkitObtainedAdRules(boolean show_ads) {

	}

	@Override
	public void aatkitPauseForAd(int placementId) {
		System.out.println("aatkit pause fo rad");

	}

	@Override
	public void aatkitResumeAfterAd(int placementId) {
		System.out.println("aatkit resume afte rad");

	}

	@Override
	public void aatkitShowingEmpty(int placementId) {
		System.out.println("aatkit showing empty");
	}

	@Override
	public void aatkitUserEarnedIncentive(int placementId) {

	}
}

/*
 * Hosts the Cocos2d-x game surface in an Android activity, overlays AATKit banner and fullscreen
 * ad placements on it, and opens external web pages on request. The static entry points
 * loadWebsite and addFullScrAd only post an Integer code to a shared static Handler. That handler
 * then calls loadUrl or addFullScreenAd on the activity held in the static instance field, which
 * onCreate sets. Placements are created once in onCreate; the banner view and auto-reload are
 * attached in onResume and detached in reverse order in onPause. The accelerometer listener
 * registered in onCreateView is released in onDestroy.
 */
package amazon.com.taltator.reversi.lite;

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
	 * Request codes carried in Message.obj. loadUrl has no branch of its own for
	 * RULES_OPEN_WEBVIEW, so that code takes its final fallback address. FULLSCREEN_AD (10) lies
	 * outside the page codes 0 to 6.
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
	 * Shared by both static entry points, which can post through it without holding an activity
	 * reference.
	 */
	private static Handler mHandler;
	/**
	 * Set in onCreate, so the handler dispatches every request to the activity created most
	 * recently.
	 */
	private static Reversi instance;
	private SensorManager sensorManager;
	int ax, ay, az;
	int orientation;
	/**
	 * Stays -1 until onCreate stores the id returned by createPlacement; the lifecycle methods
	 * pass these ids back to AATKit.
	 */
	private int bannerPlacementId = -1;
	private int fullscreenPlacementId = -1;
	private int aatkitTestIsEnabled = 0;

	

	static {
		// Loads the native game library once, when the class is first initialized and before any
		// instance exists.
		System.loadLibrary("cocos2dcpp");
		// The no-argument Handler binds to the Looper of the thread that initializes this class,
		// so each posted request runs on that thread whichever thread called the entry point.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				System.out.println("INTEGER " + (Integer) msg.obj);
				// Unboxes msg.obj, which always holds an Integer from loadWebsite or addFullScrAd;
				// a code with no matching case does nothing.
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

		

		// Large and extra-large screens get the 768x90 banner; all other screens get the 320x53
		// one.
		if (isTablet(this)) {
			bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner768x90);
		} else {
			bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

		System.out.println("IsTABLET: " + isTablet(this));
		// The fullscreen placement is only shown when a FULLSCREEN_AD message reaches
		// addFullScreenAd.
		fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
		
		AATKit.enablePromo();
		aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;
		// Test mode turns on only when the PackageHelper flag equals exactly 1; any other value
		// leaves it off.
		if (aatkitTestIsEnabled == 1) {
			AATKit.enableTestMode(18);
		}

	}

	/**
	 * Masks screenLayout down to its size bits and compares the result with LARGE. For example,
	 * NORMAL (2) gives false, while LARGE (3) or XLARGE (4) gives true.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected void onResume() {
		super.onResume();
		// The banner is added again on every resume because onPause removes it. Adding a view that
		// still had a parent would throw, so these two steps must stay paired. Auto-reload starts
		// only after the view is attached.
		AATKit.onActivityResume(this);
		addPlacementView(bannerPlacementId);
		AATKit.startPlacementAutoReload(bannerPlacementId);
		AATKit.startPlacementAutoReload(fullscreenPlacementId);
	}

	protected void onPause() {
		// Reverses onResume: both auto-reloads stop, the banner is detached, and then AATKit is
		// told before the superclass pause.
		AATKit.stopPlacementAutoReload(bannerPlacementId);
		AATKit.stopPlacementAutoReload(fullscreenPlacementId);
		removePlacementView(bannerPlacementId);
		AATKit.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the accelerometer listener registered in onCreateView.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Posts FULLSCREEN_AD rather than showing the ad directly, so the placement is shown on the
	 * handler's thread.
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
		// Wrap-content params with bottom-centre gravity lay the banner over the game view along
		// the bottom edge; addContentView adds it beside the existing content rather than
		// replacing it.
		FrameLayout.LayoutParams linLayoutParam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View placementView = AATKit.getPlacementView(placementId);
		linLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addContentView(placementView, linLayoutParam);
	}

	private void removePlacementView(int placementId) {
		View placementView = AATKit.getPlacementView(placementId);
		// The parent check makes removal a no-op when the banner was never attached.
		if (placementView.getParent() != null) {
			ViewGroup parent = (ViewGroup) placementView.getParent(); // This
																		// is
																		// main
																		// view
																		// which
																		// holds
																		// all
																		// views
																		// from
																		// this
																		// activity
			parent.removeView(placementView);
		}
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		// The config chooser requested next asks for RGB 5/6/5 with no alpha, a 16-bit depth
		// buffer and an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Reversi should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The listener stays registered from view creation until onDestroy, including while the
		// activity is paused.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		orientation = Configuration.ORIENTATION_PORTRAIT;
		System.out.println("Reversi surface");
		return glSurfaceView;
	}

	/**
	 * Maps a request code to an address and opens it with an ACTION_VIEW intent, so the system
	 * picks the app that handles it. RULES_OPEN_WEBVIEW and any unlisted code fall to the last
	 * else branch.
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
	 * Normalizes the code before posting: the six page codes pass through unchanged and anything
	 * else becomes RULES_OPEN_WEBVIEW. For example, loadWebsite(10) posts 1 rather than
	 * FULLSCREEN_AD, so this path never shows the fullscreen ad, and loadUrl(1) then opens the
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
	 * Only logs the new orientation; the orientation field is not changed here.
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
	 * Required by SensorEventListener for the registration in onCreateView; the body takes no
	 * action.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}
	
	/**
	 * Passes the request to the superclass unchanged.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * AATKit.Delegate callbacks. These only log, and the bundle-id, ad-rules and incentive
	 * callbacks take no action.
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

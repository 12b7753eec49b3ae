/*
 * Hosts a Cocos2d-x game: it loads the cocos2dcpp native library, initializes AATKit with one
 * fullscreen placement, creates the GL view and launches browser intents or ads on request.
 * Callers use the static loadWebsite and addFullScrAd, which just queue an Integer code on
 * mHandler; the handler then calls loadUrl or addFullScreenAd on the instance saved in onCreate.
 * Because of that shared static state, onCreate has to run before any queued message is handled.
 */
package amazon.com.taltator.reversi.dach;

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

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.PlacementSize;
import com.taltator.reversi.util.PackageHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Reversi extends Cocos2dxActivity implements SensorEventListener, AATKit.Delegate  {

	/**
	 * Codes passed as Message.obj; loadUrl maps each to a URL, while FULLSCREEN_AD triggers
	 * addFullScreenAd.
	 */
	private static final int RULES_OPEN_WEBVIEW = 1;
	private static final int MSG_OPEN_WEBVIEW = 0;
	private static final int GET_MOREGAMES_ROW_WEBVIEW = 4;
	private static final int FACE_OPEN_ROW_WEBVIEW = 2;
	private static final int GET_MOREGAMES_DACH_WEBVIEW = 5;
	private static final int FACE_OPEN_DACH_WEBVIEW = 6;
	private static final int GECKO_OPEN_WEBVIEW = 3;
	private static final int FULLSCREEN_AD = 10;

	/**
	 * Saved by onCreate so the static handler can call instance methods.
	 */
	private static Reversi instance;

	int ax, ay, az;
	int orientation;
	public static int orient;

	/**
	 * Holds -1 until onCreate stores the placement id created by AATKit.
	 */
	private int fullscreenPlacementId = -1;

	/**
	 * The no-argument constructor ties this handler to the Looper of the thread running class
	 * initialization, where handleMessage then executes. It casts msg.obj to Integer, so every
	 * sender must store a boxed int.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("INTEGER "+(Integer)msg.obj);
			switch ((Integer)msg.obj) {
				case MSG_OPEN_WEBVIEW:

					instance.loadUrl(MSG_OPEN_WEBVIEW);
					break;
				case RULES_OPEN_WEBVIEW:
					instance.loadUrl(RULES_OPEN_WEBVIEW);
					break;
				case GET_MOREGAMES_ROW_WEBVIEW:
					instance.loadUrl(GET_MOREGAMES_ROW_WEBVIEW);
					break;
				case FACE_OPEN_ROW_WEBVIEW:
					instance.loadUrl(FACE_OPEN_ROW_WEBVIEW);
					break;
				case GECKO_OPEN_WEBVIEW:
					instance.loadUrl(GECKO_OPEN_WEBVIEW);
					break;
				case GET_MOREGAMES_DACH_WEBVIEW:
					instance.loadUrl(GET_MOREGAMES_DACH_WEBVIEW);
					break;
				case FACE_OPEN_DACH_WEBVIEW:
					instance.loadUrl(FACE_OPEN_DACH_WEBVIEW);
					break;
				case FULLSCREEN_AD:
					instance.addFullScreenAd();
					break;
				default:
					break;
			}

		}
	};

	private SensorManager sensorManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// initialize AATKit
		AATKit.init(this.getApplication(), this);

		// Stores the application context, package name and AATKit version in static PackageHelper
		// fields, after AATKit.init has run.
		PackageHelper.setContext(getApplicationContext());
		String packName = getApplicationContext().getPackageName();
		System.out.println("Package cocoreversi: " + packName);
		PackageHelper.packPath = packName;
		PackageHelper.aatKitVer = AATKit.getVersion();

		// create a FullscreenPlacement to let AATKit know what kind of ads will be displayed
		fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);

		// enables AATKit Promo
		AATKit.enablePromo();
		// Set at construction to 0 by its field initializer, which precedes onCreate, so this
		// value stays; test mode needs exactly 1.
		aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;
		if(aatkitTestIsEnabled == 1) {
			AATKit.enableTestMode(18);
		}
	}


	private int aatkitTestIsEnabled = 0;

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Undoes the accelerometer registration made in onCreateView, which is also where
		// sensorManager gets its value.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}


	/**
	 * Safe to call off the activity: it only posts FULLSCREEN_AD, and showing happens when
	 * mHandler processes it.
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

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 with a 16-bit depth and 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		orientation = Configuration.ORIENTATION_PORTRAIT;
		System.out.println("Reversi surface");

		return glSurfaceView;
	}

	/**
	 * Fires an ACTION_VIEW intent for the chosen URL; any code not listed, such as
	 * RULES_OPEN_WEBVIEW (1), reaches the last else branch.
	 */
	private void loadUrl(int site) {
		String url;
		if (site == MSG_OPEN_WEBVIEW) {
			url = "https://play.google.com/store/apps/developer?id=Example+Games+Studio";
		} else if (site == FACE_OPEN_ROW_WEBVIEW) {
			url = "https://www.facebook.com/100000000000001";
		} else if (site == FACE_OPEN_DACH_WEBVIEW) {
			url = "https://www.facebook.com/100000000000002";
		} else if (site == GECKO_OPEN_WEBVIEW) {
			url = "http://www.partner-studio.example";
		} else if(site == GET_MOREGAMES_DACH_WEBVIEW) {
			url = "http://georiot.co/exampleDach";
		} else if(site == GET_MOREGAMES_ROW_WEBVIEW) {
			url = "http://georiot.co/exampleRow";
		} else {
			url = "http://www.reversi-maker.example";
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(url));
		startActivity(browserIntent);
	}

	/**
	 * Unknown codes, for instance 9, are rewritten to RULES_OPEN_WEBVIEW before posting, so
	 * handleMessage always gets a code it has a case for.
	 */
	public static void loadWebsite(int site) {
		System.out.println("WEBSITE: "+site);
		Message msg = new Message();
		if(site == MSG_OPEN_WEBVIEW){
			msg.obj = MSG_OPEN_WEBVIEW;
		}else if(site == FACE_OPEN_ROW_WEBVIEW){
			msg.obj = FACE_OPEN_ROW_WEBVIEW;
		}else if(site == FACE_OPEN_DACH_WEBVIEW){
			msg.obj = FACE_OPEN_DACH_WEBVIEW;
		}else if(site == GECKO_OPEN_WEBVIEW){
			msg.obj = GECKO_OPEN_WEBVIEW;
		}else if(site == GET_MOREGAMES_DACH_WEBVIEW){
			msg.obj = GET_MOREGAMES_DACH_WEBVIEW;
		}else if(site == GET_MOREGAMES_ROW_WEBVIEW){
			msg.obj = GET_MOREGAMES_ROW_WEBVIEW;
		}else {
			msg.obj = RULES_OPEN_WEBVIEW;
		}
		mHandler.sendMessage(msg);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Logs the new orientation and changes no fields.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("orient java1");

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

			System.out.println("orient java2");

		}

	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	static {
		// Loads the native library once when the class initializes, ahead of any activity
		// instance.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * AATKit delegate methods; each body is empty, so placement and incentive events cause no
	 * action here.
	 */
	@Override
	public void aatkitHaveAd(int placementId) {

	}

	@Override
	public void aatkitNoAd(int placementId) {

	}

	@Override
	public void aatkitPauseForAd(int placementId) {

	}

	@Override
	public void aatkitResumeAfterAd(int placementId) {

	}

	@Override
	public void aatkitShowingEmpty(int placementId) {

	}

	@Override
	public void aatkitObtainedAdRules(boolean adsAreOn) {

	}

	@Override
	public void aatkitUnknownBundleId() {

	}

	@Override
	public void aatkitUserEarnedIncentive(int earnedEventId) {

	}

	/**
	 * Called for the accelerometer registered in onCreateView; no value is kept, so ax, ay and az
	 * remain zero.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
	}




	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

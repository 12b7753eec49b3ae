/*
 * Runs a Cocos2d-x game activity that loads the native cocos2dcpp library, sets up AATKit ads and
 * a GL surface, and opens web pages or a fullscreen ad on request. The static loadWebsite and
 * addFullScrAd only post an integer code to the static mHandler, which later calls loadUrl or
 * addFullScreenAd on the static instance. That instance and the ad placement are set in onCreate,
 * so no message may be handled before onCreate has run.
 */
package amazon.com.taltator.reversi;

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
	 * Request codes carried in Message.obj from the static entry points to mHandler; loadUrl
	 * chooses a URL from the same codes, and FULLSCREEN_AD shows an ad instead.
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
	 * Assigned in onCreate; mHandler reaches the activity only through this field.
	 */
	private static Reversi instance;

	int ax, ay, az;
	int orientation;
	public static int orient;

    /**
     * Stays -1 until onCreate stores the id from AATKit.createPlacement; addFullScreenAd passes
     * whatever value is here.
     */
    private int fullscreenPlacementId = -1;

	/**
	 * Built without a Looper argument, so it binds to the Looper of the thread that initializes
	 * the class and runs handleMessage there. msg.obj must be a boxed Integer, and codes with no
	 * case fall to the empty default.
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

		// PackageHelper keeps the application context, package name and AATKit version as static
		// values; getVersion runs only after AATKit.init.
		PackageHelper.setContext(getApplicationContext());
		String packName = getApplicationContext().getPackageName();
		System.out.println("Package cocoreversi: " + packName);
		PackageHelper.packPath = packName;
		PackageHelper.aatKitVer = AATKit.getVersion();

        // create a FullscreenPlacement to let AATKit know what kind of ads will be displayed
        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);

        // enables AATKit Promo
        AATKit.enablePromo();
		// The field initializer below runs at construction, before onCreate, so this assignment is
		// not overwritten; only exactly 1 enables test mode.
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
		// sensorManager is set in onCreateView, which registered this listener; unregistering
		// stops accelerometer callbacks to the finished activity.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}


	/**
	 * Only queues FULLSCREEN_AD, so it can be called from any thread; the placement is shown later
	 * by mHandler.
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
     * Opens the URL with an ACTION_VIEW intent, handled by whichever app the system picks;
     * unmatched codes such as RULES_OPEN_WEBVIEW (1) take the final else.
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
     * Any code without its own branch, for example 7 or -1, is sent as RULES_OPEN_WEBVIEW, so
     * loadUrl opens the final-else URL.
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

      // Only logs; orientation and orient are not updated.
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
		// Runs at class initialization, before any instance, so the native library is loaded
		// before onCreate.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Delegate callbacks registered through AATKit.init; their bodies are empty, so ad events
	 * leave this activity unchanged.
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
	 * Gets readings from the listener registered in onCreateView; nothing is stored, so ax, ay and
	 * az stay zero.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
	}




	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

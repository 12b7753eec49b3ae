/*
 * Hosts a cocos2d-x game in an Android activity and lets callers open external web pages or show a
 * fullscreen AATKit ad through static methods. Those methods wrap an int code in a Message and
 * post it to one static Handler. The handler casts the code back and calls loadUrl or
 * addFullScreenAd on the activity that onCreate stored in instance. onCreate sets up AATKit, fills
 * shared PackageHelper fields and creates the fullscreen placement. onCreateView builds the GL
 * surface and registers the accelerometer listener that onDestroy removes, so onCreateView must
 * have run before the activity is destroyed.
 */
package com.taltator.reversi;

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

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Reversi extends Cocos2dxActivity implements SensorEventListener, AATKit.Delegate{



	static {
		// Loads the native game library once, at class initialization, before any instance exists.
		System.loadLibrary("cocos2dcpp");
	}
	
	/**
	 * Holds -1 until onCreate creates the placement; addFullScreenAd passes whatever id is stored
	 * here.
	 */
	private int fullscreenPlacementId = -1;
	private int aatkitTestIsEnabled = 0;
	
	
	private static final int MSG_OPEN_WEBVIEW = 0;
	private static final int RULES_OPEN_WEBVIEW = 1;
	private static final int FACE_OPEN_ROW_WEBVIEW = 2;
	private static final int GECKO_OPEN_WEBVIEW = 3;
	private static final int GET_MOREGAMES_ROW_WEBVIEW = 4;
	private static final int GET_MOREGAMES_DACH_WEBVIEW = 5;
	private static final int FACE_OPEN_DACH_WEBVIEW = 6;
	private static final int FULLSCREEN_AD = 10;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * initializes the class, and handleMessage runs there whichever thread posted. Every sender
	 * here sets obj to a boxed Integer, which the cast relies on; unknown codes reach default and
	 * are dropped.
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
			case FULLSCREEN_AD:
				Reversi.instance.addFullScreenAd();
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
	int orientation;
	
	private SensorManager sensorManager;
    int ax;
    int ay;
    int az;
	
	
	public static int orient;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		instance = this;
		
		
		// AATKit is initialized with this activity as its delegate before any placement is created
		// below.
		AATKit.init(getApplication(), this);
		PackageHelper.setContext(getApplicationContext());	
		
		String packPath = getApplicationContext().getPackageName();
		System.out.println("Package cocoreversi: "+packPath);
		PackageHelper.packPath = packPath;
		PackageHelper.aatKitVer = AATKit.getVersion();
		
		fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
		AATKit.enablePromo();
		
		aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;		
		
		System.out.println("language language "+Locale.getDefault().getLanguage());
		
	}
	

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
        sensorManager.registerListener(
            this, 
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
            SensorManager.SENSOR_DELAY_NORMAL);
        
   		orientation = Configuration.ORIENTATION_PORTRAIT;
   		System.out.println("Reversi surface");
		return glSurfaceView; 
	}
	
	
	private void loadUrl(int site) {
		// Fallback page for any code without its own branch, including RULES_OPEN_WEBVIEW.
		String url="http://www.sample-studio.example";
		if(site == MSG_OPEN_WEBVIEW){
			url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
		}
		else if(site == FACE_OPEN_ROW_WEBVIEW){
			url = "https://www.facebook.com/samplestudio";
		}
		else if(site == FACE_OPEN_DACH_WEBVIEW){
			url = "https://www.facebook.com/samplestudio.de";
		}
		else if (site == GECKO_OPEN_WEBVIEW){
			url = "http://www.partner-works.example";
		}
		else if (site == GET_MOREGAMES_ROW_WEBVIEW){
			url = "http://georiot.co/2nYG";
		}
		else if (site == GET_MOREGAMES_DACH_WEBVIEW){
			url = "http://georiot.co/3dVx";
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	
	public static void loadWebsite(int site) {
		
			System.out.println("WEBSITE: " + site);
			Message m = new Message();
			// Any code without its own branch becomes RULES_OPEN_WEBVIEW. For example,
			// loadWebsite(42) posts 1, and loadUrl(1) matches no branch and opens the fallback
			// URL. FULLSCREEN_AD passed here is mapped the same way, so this method never shows an
			// ad.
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
			else
				m.obj = RULES_OPEN_WEBVIEW;
			mHandler.sendMessage(m); 
		
		}
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	   // Only logs the new orientation; everything else is left to the superclass call above.
	   if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		   System.out.println("orient java1");
	   } else  if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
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
	 * The AATKit delegate callbacks in this class take no action.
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
	public void aatkitUserEarnedIncentive(int placementId) {
		
	}
	
	
}

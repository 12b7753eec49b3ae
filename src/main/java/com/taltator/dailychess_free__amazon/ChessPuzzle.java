/*
 * Hosts the cocos2d-x chess game in an Android activity and links its native code to Java
 * services: AATKit banner and fullscreen ads, the store service, Facebook, web links, status-bar
 * control, a feedback mail and Google account lookup. Native code calls the public static methods.
 * Most of them post an Integer code as the obj of a Message to one static Handler, which then
 * calls instance methods on the activity saved in instance. Ad placements are created once per
 * process in onCreate, then attached and reloaded between onResume and onPause. The account lookup
 * pairs that handler with a semaphore so a native caller can block, and a picked account comes
 * back later through onActivityResult and the native emailAccountSetted callback.
 */
package com.taltator.dailychess_free__amazon;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.AccountPicker;
import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.PlacementSize;
import com.taltator.dailychess.util.PackageHelper;
import com.soomla.cocos2dx.common.ServiceManager;
import com.soomla.cocos2dx.store.StoreService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Semaphore;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Acts as the delegate for AATKit placement events and as the accelerometer listener registered in
 * onCreateView.
 */
public class ChessPuzzle extends Cocos2dxActivity implements SensorEventListener,
		AATKit.Delegate {

	/**
	 * Set in onCreateView and read by getCocos2dxContext.
	 */
	public static Cocos2dxGLSurfaceView glSurfaceView2;

	/**
	 * Static, so the guard outlives the activity: a recreated activity in the same process skips
	 * AATKit.init and reuses the static placement ids below.
	 */
	private static boolean aatkitInitialized = false;
	/**
	 * Each id stays -1 until onCreate creates its placement, and onResume and onPause pass these
	 * ids to AATKit.
	 */
	private static int bannerPlacementId 	= -1;
	private static int fullscreenPlacementId 	= -1;
	private static int fullscreenPlacementIdSU 	= -1;
	private static int fullscreenPlacementIdShop = -1;
	private int aatkitTestIsEnabled 		= 0; // 0 = disable test mode, 1 = enable test mode
	
	/**
	 * Selectors for addFullScrAd. FULLSCREEN_ADD_TYPE holds the last one requested, and
	 * addFullScreenAd reads it when the handler runs.
	 */
	public static int FULLSCREEN_GAME = 0;
	public static int FULLSCREEN_SU = 1;
	public static int FULLSCREEN_SHOP = 2;
	public static int FULLSCREEN_ADD_TYPE=FULLSCREEN_GAME;
	
	/**
	 * Set to the surface view's context in onCreateView. rateApp and PostEmail get the package
	 * name and start activities through it.
	 */
	public static Context context;
	
	/**
	 * Codes travel in Message.obj rather than Message.what, and the handler switches on the boxed
	 * Integer, so every code must be distinct.
	 */
	private static final int RULES_OPEN_WEBVIEW = 1;
	private static final int FACE_OPEN_ROW_WEBVIEW = 2;
	private static final int FACE_OPEN_DACH_WEBVIEW = 6;
	private static final int GECKO_OPEN_WEBVIEW = 3;
	
	private static final int RATE_ROW_WEBVIEW = 7;
	private static final int RATE_DACH_WEBVIEW = 8;
	
	private static final int GET_MOREGAMES_ROW_WEBVIEW = 4;
	private static final int GET_MOREGAMES_DACH_WEBVIEW = 5;
	private static final int GET_EMAIL = 111;
	private static final int FULLSCREEN_AD = 10;
	private static final int STATUSBAR_ON = 11;
	private static final int STATUSBAR_OFF = 12;
	private static final int SEND_MAIL = 13;
	private static final int MSG_OPEN_WEBVIEW = 0;

	private static Handler mHandler;
	
	/**
	 * Starts as STATUSBAR_OFF. changeStatusBar updates it, and the focus and ad-resume callbacks
	 * read it to choose flags.
	 */
	private int statusBarMode = STATUSBAR_OFF;
	/**
	 * Set in onCreate. The handler and the static entry points call through it, so they only work
	 * after onCreate.
	 */
	private static ChessPuzzle instance;
	/**
	 * Shared by addIndicator and removeIndicator. Each addIndicator replaces the reference with a
	 * new dialog.
	 */
	public static ProgressDialog progress;
	/**
	 * Zero until the first window focus. That first focus applies the full hide set, including
	 * LAYOUT_STABLE. Later focus changes follow statusBarMode.
	 */
	private int started = 0;
	/**
	 * Value handed to native code: cleared in onCreate, filled by the GET_EMAIL case and by
	 * onActivityResult, and turned into "NULL" when empty by getAccountEmailAfterSetEmailResult.
	 */
	private static String emailAddress;
	/**
	 * Starts with no permits, so getAccountEmail blocks until the GET_EMAIL case releases one.
	 * Each release matches one acquire.
	 */
	private final static Semaphore waitSemaphore = new Semaphore(0);

	/**
	 * 1 when the last isOnline check found a connected network, else 0. Native code reads it
	 * through isInternetConnection.
	 */
	public static int isInternet = 0;
	private boolean isAccountEmail = false;
	private SensorManager sensorManager;

	int orientation;
	int ax;
	int ay;
	int az;
	private String email;
	public String AccountEmail;
	static {
		// Loads the native library when the class is initialized, before any native method here
		// can run.
		System.loadLibrary("cocos2dcpp");
		// Built with no explicit Looper, so it binds to the looper of the thread that initializes
		// this class. Every posted code runs there and calls into instance.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every sender in this class sets obj before sending, which the cast and unboxing
				// here depend on.
				System.out.println("INTEGER " + (Integer) msg.obj);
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
				case GET_MOREGAMES_ROW_WEBVIEW:
					instance.loadUrl(GET_MOREGAMES_ROW_WEBVIEW);
					break;
				case GET_MOREGAMES_DACH_WEBVIEW:
					instance.loadUrl(GET_MOREGAMES_DACH_WEBVIEW);
					break;		
				case RATE_ROW_WEBVIEW:
					instance.loadUrl(RATE_ROW_WEBVIEW);
					break;	
				case RATE_DACH_WEBVIEW:
					instance.loadUrl(RATE_DACH_WEBVIEW);
					break;		
				case GECKO_OPEN_WEBVIEW:
					instance.loadUrl(GECKO_OPEN_WEBVIEW);
					break;
				case STATUSBAR_ON:
					
					instance.changeStatusBar(STATUSBAR_ON);
					break;
				case STATUSBAR_OFF:
					
					instance.changeStatusBar(STATUSBAR_OFF);
					break;
				case FULLSCREEN_AD:
					
					instance.addFullScreenAd();
					break;
				case SEND_MAIL:
					
					instance.PostEmail();
					break;
					
				// Runs getUserID on the handler's thread, then always releases the permit, even
				// when the address is still empty, so the waiting getAccountEmail returns.
				case GET_EMAIL:
					System.out.println("Email Account 2");
					emailAddress = instance.getUserID();
					System.out.println("Email Account 222 = " + emailAddress);
					waitSemaphore.release();
					break;
				default:
					break;
				}

			}
		};
	}
	
	/**
	 * Implemented in the native library. PostEmail writes its result into the feedback mail.
	 */
	public static native String getGameLanguage();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("KeyHash:", "KEYHASH = ");
		System.out.println("KEYHASH ");
		// Logs a Base64 hash of each signing certificate of a fixed package. If that package is
		// absent, NameNotFoundException is caught and only its trace is printed.
		try {
	        PackageInfo info = getPackageManager().getPackageInfo(
	                "com.brasavo.dailychess_free__aat_google", 
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            // digest() resets the digest, so the hash is computed once
	            String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
	            Log.d("KeyHash:", "KEYHASH = " + keyHash);
	            System.out.println("KEYHASH  = " + keyHash);
        	}
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	    } catch (NoSuchAlgorithmException e) {
	    	e.printStackTrace();
	    }
		
		
		android.content.SharedPreferences pref = 
                PreferenceManager.getDefaultSharedPreferences(this);
		// Empty until onActivityResult has saved a picked account under this key.
		email = pref.getString("account_email", "");
		
		
		emailAddress = "";
		instance = this;
		PackageHelper.setContext(this.getApplicationContext());
        String packName = getApplicationContext().getPackageName();
        System.out.println("Package cocochess: " + packName);
		PackageHelper.packPath = packName;
		PackageHelper.aatKitVer = AATKit.getVersion();
		
		// Runs once per process because of the static guard. It precedes onResume, which attaches
		// and reloads these placements.
		if (aatkitInitialized == false) {
			AATKit.init (getApplication (), this);
			
			// Large and extra-large screens get the 768x90 banner. All others get 320x53.
			if (isTablet(this) == true){
				bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner768x90);
			}
			else{
				bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
				DisplayMetrics dm = new DisplayMetrics();
		        WindowManager wm = getWindowManager();
		        Display disp = wm.getDefaultDisplay();
		        disp.getMetrics(dm);
			}
			
			
			System.out.println("IsTABLET: " + isTablet(this));
			// Three fullscreen placements of one size. addFullScreenAd picks among them by
			// FULLSCREEN_ADD_TYPE.
			fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
			fullscreenPlacementIdSU = AATKit.createPlacement("ChessPuzzle_Fullscreen_Support_Us", PlacementSize.Fullscreen);
			fullscreenPlacementIdShop =	AATKit.createPlacement("ChessPuzzle_Fullscreen_Store_Free", PlacementSize.Fullscreen);
			AATKit.enablePromo();

			aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;
			// Test mode is switched on only when PackageHelper's flag equals 1.
			if (aatkitTestIsEnabled == 1) {
				AATKit.enableTestMode (49);
			}
			aatkitInitialized = true;
		}
				
		SharedPreferences.Editor editor = pref.edit();
		System.out.println("FIRST RUN VALUE = " + pref.getBoolean("firstRun", false));
		// The flag is false only until this block writes it, so the block runs once until the
		// preferences are cleared. commit writes synchronously.
		if(pref.getBoolean("firstRun", false) == false)// if running for first
		{
			editor.putBoolean("firstRun", true);
			editor.commit();
			System.out.println("FIRST RUN");
		}
		
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
		
	}
	
	/**
	 * Shows, on the UI thread, a dialog that back presses and outside touches cannot close. It
	 * stays until removeIndicator dismisses it.
	 */
	public static void addIndicator(final String msg) {
		ChessPuzzle.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChessPuzzle.progress = new ProgressDialog(ChessPuzzle.instance);
				ChessPuzzle.progress.setMessage(msg);
				ChessPuzzle.progress.setCancelable(false);
				ChessPuzzle.progress.setCanceledOnTouchOutside(false);
				ChessPuzzle.progress.show();
			}
		});		
	}
	
	/**
	 * Runs on the UI thread like addIndicator, so it dismisses the dialog that addIndicator's
	 * runnable sets first.
	 */
	public static void removeIndicator() {
		ChessPuzzle.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ChessPuzzle.progress.dismiss();
			}
		});
	}
	
	/**
	 * Valid only after onCreateView has stored glSurfaceView2. Before that the field is null.
	 */
	public static Context getCocos2dxContext ()
	{		
		return glSurfaceView2.getContext();
	}
	
	public boolean isTablet(Context context) {
	    // Masks the size bits of screenLayout and compares them with LARGE, so large and
	    // extra-large count as tablets, small and normal do not.
	    return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
		

	@Override
	protected void onResume() {
		super.onResume ();
		ServiceManager.getInstance().onResume();
		AATKit.onActivityResume(this);
		
		// A view that still has a parent cannot be added again, which is why onPause detaches the
		// banner before the next resume re-adds it.
		addPlacementView (bannerPlacementId);
		AATKit.startPlacementAutoReload(bannerPlacementId);
		AATKit.startPlacementAutoReload(fullscreenPlacementId);
		AATKit.startPlacementAutoReload(fullscreenPlacementIdSU);
		AATKit.startPlacementAutoReload (fullscreenPlacementIdShop);
		
		AppEventsLogger.activateApp(this);
	}
	
	public static void buttonFBONClik(int version) {
		Context context = Cocos2dxActivity.getContext ();
		String versionStr;
		if (version == 0)
			versionStr = "100000000000001";
		else
			versionStr = "100000000000002";
		Intent intent;
		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+versionStr));
			intent.setPackage("com.facebook.katana");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/"+versionStr));
		}
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		// Reloading stops before the banner is detached and before AATKit and the superclass
		// pause, reversing the order in onResume.
		AATKit.stopPlacementAutoReload (bannerPlacementId);
		AATKit.stopPlacementAutoReload (fullscreenPlacementId);
		AATKit.stopPlacementAutoReload(fullscreenPlacementIdSU);
		AATKit.stopPlacementAutoReload(fullscreenPlacementIdShop);
		removePlacementView (bannerPlacementId);
		AATKit.onActivityPause(this); 
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		ServiceManager.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}
	
	@Override
	public void aatkitHaveAd(int placementId) {
		System.out.println("aatkit have ad");
	}

	@Override
	public void aatkitNoAd(int placementId) {
		System.out.println("aatkit no ad");
	}

	@Override
	public void aatkitShowingEmpty(int placementId) {
		System.out.println("aatkit showing empty");
	}

	@Override
	public void aatkitResumeAfterAd(int placementId) {
		// Re-applies the same flag sets that onWindowFocusChanged uses after the first focus,
		// chosen by statusBarMode.
		if (statusBarMode == STATUSBAR_ON) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else if (statusBarMode == STATUSBAR_OFF) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		System.out.println("aatkit resume afte rad");
	}

	@Override
	public void aatkitObtainedAdRules(boolean adsAreOn) {
	}

	@Override
	public void aatkitPauseForAd(int placementId) {
		System.out.println("aatkit pause fo rad");

	}

	@Override
	public void aatkitUnknownBundleId() {
	}

	@Override
	public void aatkitUserEarnedIncentive(int placement) {
		// Only the shop placement reports an incentive to native code. Incentives from other
		// placements are dropped.
		if (placement == fullscreenPlacementIdShop) {
			earnedIncentive();
		}
	}
	
	/**
	 * Adds the banner as an extra content view, sized to its content and anchored bottom-center,
	 * so it is drawn over the game surface.
	 */
	private void addPlacementView (int placementId) {
		View bannerView = AATKit.getPlacementView (placementId);
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (
	      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	    addContentView (bannerView, params);
	}
	
	private void removePlacementView (int placementId) {
		View bannerView = AATKit.getPlacementView (placementId);
	    // With no parent there is nothing to detach, so a pause without a prior attach leaves the
	    // view as it is.
	    if (bannerView.getParent() != null) {
	    	ViewGroup parent = (ViewGroup)bannerView.getParent();
	    	parent.removeView(bannerView);
	    }
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		// Requests 5-6-5 RGB color with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		ChessPuzzle.context = glSurfaceView.getContext();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// The listener stays registered until onDestroy, and onSensorChanged ignores the readings.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		this.orientation = Configuration.ORIENTATION_PORTRAIT;

		ServiceManager serviceManager = ServiceManager.getInstance();

		serviceManager.setActivity(this);
		serviceManager.setGlSurfaceView(glSurfaceView);

		// Registering the StoreService as a Service.
		serviceManager.registerService(StoreService.getInstance());

		System.out.println("Chess surface");
		glSurfaceView2 = glSurfaceView;
		return glSurfaceView;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("orient java1");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("orient java2");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Losing focus changes nothing. Example: after statusBar(11), a dialog closes, focus
		// returns with started 1, and the ON set is applied, so the status bar stays visible.
		if (hasFocus) {
			if (started == 0) {
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LOW_PROFILE
										| View.SYSTEM_UI_FLAG_FULLSCREEN
										| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				started = 1;
			} else {
				if (statusBarMode == STATUSBAR_ON) {
					getWindow()
							.getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_LAYOUT_STABLE
											| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
											| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				} else if (statusBarMode == STATUSBAR_OFF) {
					getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LOW_PROFILE
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			}
		}
	}
	
	/**
	 * Only posts a code, and the intent starts later on the handler's thread. Unlisted codes fall
	 * to RULES_OPEN_WEBVIEW, so loadWebsite(99) opens the same page as loadWebsite(1).
	 */
	public static void loadWebsite(int site) {
		System.out.println("WEBSITE: " + site);
		Message msg = new Message();
		if (site == MSG_OPEN_WEBVIEW) {

			msg.obj = MSG_OPEN_WEBVIEW;
		} else if (site == FACE_OPEN_ROW_WEBVIEW) {

			msg.obj = FACE_OPEN_ROW_WEBVIEW;
		} 
		else if (site == FACE_OPEN_DACH_WEBVIEW) {

			msg.obj = FACE_OPEN_DACH_WEBVIEW;
		}
		else if (site == GECKO_OPEN_WEBVIEW) {

			msg.obj = GECKO_OPEN_WEBVIEW;
		} else if (site == GET_MOREGAMES_DACH_WEBVIEW) {

			msg.obj = GET_MOREGAMES_DACH_WEBVIEW;
		} else if (site == GET_MOREGAMES_ROW_WEBVIEW) {

			msg.obj = GET_MOREGAMES_ROW_WEBVIEW;
		}
		else if (site == RATE_ROW_WEBVIEW) {

			msg.obj = RATE_ROW_WEBVIEW;
		}
		else if (site == RATE_DACH_WEBVIEW) {

			msg.obj = RATE_DACH_WEBVIEW;
		}
		else {

			msg.obj = RULES_OPEN_WEBVIEW;
		}
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Opens this package's store listing through the market scheme. If no app handles it, the
	 * trace is printed and nothing else happens.
	 */
	public static void rateApp ()
	{
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps a code to a URL and opens it with ACTION_VIEW. The two rate codes call rateApp and
	 * leave url null, so no browser intent follows. Both more-games codes share one URL, and any
	 * unlisted code gets the last fallback URL.
	 */
	private void loadUrl(int which) {
		String url = null;
		if (which == MSG_OPEN_WEBVIEW) {
			url = "https://play.google.com/store/apps/developer?id=Example+Studio";

		} else if (which == FACE_OPEN_ROW_WEBVIEW) {

			url = "https://www.facebook.com/100000000000001";
		} 
		else if (which == FACE_OPEN_DACH_WEBVIEW) {

			url = "https://www.facebook.com/100000000000002";
		}
		else if (which == GECKO_OPEN_WEBVIEW) {
			url = "http://www.partner.example";
		} else if (which == GET_MOREGAMES_ROW_WEBVIEW) {
			url = "http://links.example/more-games";
		} else if (which == GET_MOREGAMES_DACH_WEBVIEW) {
			url = "http://links.example/more-games";
		} else if (which == RATE_ROW_WEBVIEW) {
			rateApp ();
		}else if (which == RATE_DACH_WEBVIEW) {
			rateApp ();
		}else {
			url = "http://www.studio.example/#home";
		}
		if (url != null) {
			Intent i = new Intent(android.content.Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}

	/**
	 * If no address is stored, launches the account picker with request code 5.
	 * startActivityForResult returns at once, so the read below still sees the stored value. The
	 * picked name reaches the preference only later, through onActivityResult.
	 */
	private String getUserID() {

		System.out.println("Email Account 22");
        Intent account;
        android.content.SharedPreferences pref = 
                PreferenceManager.getDefaultSharedPreferences(this);
        
        System.out.println("Email Account 3");
        
        
        if (pref.getString("account_email","").equals(""))
        {
        	System.out.println("Email Account 4");
        	try{             
        	    account = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
        	    startActivityForResult(account, 5);
        	    System.out.println("Email Account 5");

        	} catch (android.content.ActivityNotFoundException e) {
        	}
        	System.out.println("Email Account 6");
        	
	        System.out.println("Email Account 7");
	        Log.d("GooglePlay", "Do not stop 0");
	        AccountEmail = pref.getString("account_email", "");
	        Log.d("GooglePlay", "Do not stop 1");
	        System.out.println("Email Account 8 =" + AccountEmail);
        }
        else
        {
        	System.out.println("Email Account 88");
        	AccountEmail = pref.getString("account_email", "");
        	System.out.println("Email Account 88 =" + AccountEmail);
        }
        
        Log.d("GooglePlay", "Do not stop 2");
        System.out.println("Email Account 9");
        return AccountEmail;
	}

    /**
     * Stores "NULL" back into emailAddress, so later calls also return "NULL" until a real address
     * is set.
     */
    public static String getAccountEmailAfterSetEmailResult()
    {
    	if (emailAddress.equals(""))
		{
			emailAddress = "NULL";
			
		}
    	return emailAddress;
    }
    
	/**
	 * Blocks the caller until the handler has run getUserID. Called on the handler's own thread it
	 * would wait forever, since its posted message could not run. If interrupted, it returns
	 * whatever emailAddress holds.
	 */
	public static String getAccountEmail(int request) {
		System.out.println("Email Account: " + request);
		Message msg = new Message();
		// Only GET_EMAIL (111) sets a code. The handler releases the semaphore for that code
		// alone, so any other value returns the current address at once.
		if (request == GET_EMAIL) {
			System.out.println("Email Account 1");
			msg.obj = GET_EMAIL;
		} else {
			return emailAddress;
		}

		mHandler.sendMessage(msg);			
		try {
			waitSemaphore.acquire();
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("Email Account =" + emailAddress);
		return emailAddress;
	}
	
	public boolean isOnline() {
	    // Sets the static isInternet flag as a side effect. A null active network counts as
	    // offline.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) 
	    {
	    	isInternet = 1;
	        return true;
	    }
	    isInternet = 0;
	    return false;
	}
	
	public static int isInternetConnection ()
	{
		System.out.println("INTERNET CONNECTION JAVA 0");
		// Checks connectivity on the caller's thread, not through the handler, and needs instance
		// from onCreate.
		instance.isOnline();
		System.out.println("INTERNET CONNECTION JAVA 1 =  " + Integer.toString(isInternet));
		return isInternet;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 5 matches the picker started in getUserID. A cancelled picker stores nothing
		// and never notifies native code.
		if(requestCode == 5 && resultCode == RESULT_OK)
		{
		   System.out.println("ON ACTIVITY RESULT");
		   SharedPreferences pref = 
		   PreferenceManager.getDefaultSharedPreferences(this);
		   // The picked name is saved under account_email, so getUserID and onCreate find it on
		   // later calls.
		   String accountName = data.getStringExtra("authAccount");
		   SharedPreferences.Editor editor = pref.edit();
		   editor.putString("account_email", accountName);
		   editor.commit();
		   AccountEmail = accountName;
		   isAccountEmail = true;
		   
		   if (isOnline()) 
		   {

			   Log.d("InternetConnection", "Internet connection OK");
			   isInternet = 1;
			   System.out.println("INTERNET CONNECTION JAVA 2 =  " + Integer.toString(isInternet));
		   }
		   else
		   {
			   Log.d("InternetConnection", "Internet connection Faild");
			   isInternet = 0;
			   System.out.println("INTERNET CONNECTION JAVA 3 =  " + Integer.toString(isInternet));
		   }
		   
		   // emailAddress is filled before the native callback, so native code can read it at once
		   // through getAccountEmailAfterSetEmailResult.
		   emailAddress = pref.getString("account_email", "");
		   
		   ChessPuzzle.emailAccountSetted ();
		}
		
	}
	
	/**
	 * Fires after a picked account has been saved.
	 */
	public static native void emailAccountSetted ();
	
	/**
	 * Fires when the shop placement reports an earned incentive.
	 */
	public static native void earnedIncentive();
	
	@Override
	public void setRequestedOrientation (int requestedOrientation) {
		super.setRequestedOrientation (requestedOrientation);
	}
	
	public static void sendMail(int request) {
		System.out.println("STATUSBAR: " + request);
		Message msg = new Message();
		// Only 13 is posted. Any other value returns without posting.
		if (request == SEND_MAIL) {

			msg.obj = SEND_MAIL;
		} else {
			return;
		}		
		mHandler.sendMessage(msg);		
	}
	
	public void PostEmail() {
		// A package name containing "free", like this one, marks the report as LITE.
		String packageName = context.getPackageName();
		
		String type = "";
		
		if (packageName.contains("free") == true)
		{
			type = "LITE";
		}
		else
		{
			type = "PAID";
		}

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "support@studio.example"});

			i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - ChessPuzzle (Android)");
			String gameVers = "<p>Game Version: " + PackageHelper.getVersion() + "</p>";
			String gameType = "<p>Game Type: " + type  + "</p>";
			String aatKit = "<p>AATKit: " + PackageHelper.getAatKitVersion() + "</p>";
			String deviceName = "<p>DeviceName: " + PackageHelper.getDeviceName() + "</p>";
			String osVersion = "<p>OS Version: " + PackageHelper.getAndroidVersion() + "</p>";
			String deviceLanguage = "<p>Device Language: " + PackageHelper.getLanguage() + "</p>";
			String gameLanguage = "<p>Game Language: " + getGameLanguage() + "</p>";
			String resolution = "<p>ScreenDimension: " + PackageHelper.getScreenDimensions() + "</p>";
			
			 
			// Html.fromHtml turns the paragraph tags into styled text, giving the mail body its
			// line breaks and bold heading.
			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml( "<p><b>Feedback: </b></p>" +
								"<p> </p><p> </p><p> </p><p> </p>" +
								"<p>---\"Developer Information\" (please don't change)---</p>" +
								"<p>Game Title: DailyChessPuzzle</p>" +
								gameVers + gameType + aatKit + deviceName +
								osVersion + deviceLanguage + gameLanguage + resolution +
								"<p>---\"Developer Information\" (please don't change)---</p>"));

			// With no app able to send, the chooser start throws and a toast is shown instead.
			try {
				startActivity(Intent.createChooser(i, "Select application"));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this, "No email client installed.",
						Toast.LENGTH_LONG).show();
			}
	
		
	}
	
	public static void addFullScrAd(int typeOfFullscreenAd) {
		// The handler reads the type only when the message runs. Two calls before that,
		// FULLSCREEN_SU then FULLSCREEN_SHOP, post two messages that both show the shop placement.
		FULLSCREEN_ADD_TYPE=typeOfFullscreenAd;
		Message msg = new Message();
		msg.obj = FULLSCREEN_AD;
		mHandler.sendMessage(msg);
		
	}
	
	private void addFullScreenAd() {
		System.out.println("FULLSCREEN ADD");
		// A type other than 0, 1 or 2 shows nothing.
		if (FULLSCREEN_ADD_TYPE == FULLSCREEN_GAME)
		{
		AATKit.showPlacement(fullscreenPlacementId);
		}
		else if (FULLSCREEN_ADD_TYPE == FULLSCREEN_SU)
		{
			AATKit.showPlacement(fullscreenPlacementIdSU);
		}
		else if (FULLSCREEN_ADD_TYPE == FULLSCREEN_SHOP)
		{
			AATKit.showPlacement(fullscreenPlacementIdShop);
		} 
	}

	private void changeStatusBar(int hideShow) {
		// statusBarMode is stored before the flags change so that later focus or ad-resume
		// events restore this same mode.
		statusBarMode = hideShow;
		if (hideShow == STATUSBAR_ON) {
			System.out.println("STATUSBAR-ON: ");
			int currentApiVersion = android.os.Build.VERSION.SDK_INT;
			// Below Jelly Bean, window flags are used. setFlags changes only the masked bits, so
			// ON sets FORCE_NOT_FULLSCREEN and clears FULLSCREEN, and OFF does the reverse.
			if (currentApiVersion < Build.VERSION_CODES.JELLY_BEAN) {

				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN
										| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} 
			else {
				System.out.println("STATUSBAR-ON_SDK>16: ");
				// The ON set drops LOW_PROFILE and FULLSCREEN, so the status bar shows while the
				// layout stays fullscreen.
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}

		} else if (hideShow == STATUSBAR_OFF) {

			int currentApiVersion = android.os.Build.VERSION.SDK_INT;

			if (currentApiVersion < Build.VERSION_CODES.JELLY_BEAN) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN
								| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} 
			else {
				System.out.println("STATUSBAR-OFF_SDK>16: ");
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LOW_PROFILE
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}

		}
	}
	
	/**
	 * Accepts only 11 and 12 and ignores other values. The change runs later in changeStatusBar on
	 * the handler's thread.
	 */
	public static void statusBar(int OnOff) {
		System.out.println("STATUSBAR: " + OnOff);
		Message msg = new Message();
		if (OnOff == STATUSBAR_ON) {
			msg.obj = STATUSBAR_ON;
		}
		else if (OnOff == STATUSBAR_OFF) {
			msg.obj = STATUSBAR_OFF;
		}
		else {
			return;
		}
		mHandler.sendMessage(msg);		
	}

}

/*
 * Android activity that hosts the cocos2d-x game surface and connects the game to platform
 * services: ads, the store service, outside links, feedback email, Google account lookup and
 * status bar control. Static entry points turn each request into a boxed integer code in
 * Message.obj and post it to the shared handler, which calls the matching instance method on the
 * activity kept in the static instance field. That field is set in onCreate, so no entry point may
 * run before it. Ad placements are created once per process, and onResume/onPause attach or detach
 * the banner and start or stop reloading. getAccountEmail blocks its caller on a semaphore until
 * the handler has read the stored account address.
 */
package com.taltator.heine_schach_free__amazon;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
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
 * Implements SensorEventListener only so it can register for the accelerometer in onCreateView,
 * and AATKit.Delegate so it receives the ad callbacks at the end of the class.
 */
public class ChessPuzzle extends Cocos2dxActivity implements SensorEventListener, AATKit.Delegate{
		
	static{
        // Loaded in a static block so the native methods declared below resolve before any
        // instance exists.
        System.loadLibrary("cocos2dcpp");
    }
	/**
	 * Set in onCreate; every static entry point and every handler case dereferences it.
	 */
	static private ChessPuzzle instance = null;
	private String Version;
	private int icon_id;
	/**
	 * Assigned in onCreateView from the GL surface; PostEmail reads the package name through it.
	 */
	public static Context context;
	public static Cocos2dxGLSurfaceView glSurfaceView2;
	/**
	 * Holds only the dialog from the most recent addIndicator call, since each call overwrites it.
	 */
	public static ProgressDialog progress;
	private SensorManager sensorManager;
	int orientation;
	int ax,ay,az;
	private int aatkitTestIsEnabled = 0;
	/**
	 * Starts in hide mode; changeStatusBar updates it, and both onWindowFocusChanged and
	 * aatkitResumeAfterAd reapply the flags it selects.
	 */
	private int statusBarMode = STATUSBAR_OFF;
	private int started = 0;
	
	/**
	 * Static, so a recreated activity in the same process skips AATKit setup and reuses the
	 * placement ids below.
	 */
	private static boolean aatkitInitialized = false;
	/**
	 * Stays -1 until onCreate creates the placement.
	 */
	private static int bannerPlacementId = -1;
	private static int fullscreenPlacementId = -1;
	private static int fullscreenPlacementIdSU = -1;
	private static int fullscreenPlacementIdShop = -1;
	/**
	 * Values for FULLSCREEN_ADD_TYPE that addFullScreenAd compares against; they are separate from
	 * the handler message codes even where the numbers match.
	 */
	public static int FULLSCREEN_GAME = 0;
	public static int FULLSCREEN_SU = 1;
	public static int FULLSCREEN_SHOP = 2;
	
	/**
	 * Handler message codes, carried in Message.obj. They must stay distinct from one another
	 * because the handler switches on them.
	 */
	private static final int MSG_OPEN_WEBVIEW = 0;
	private static final int RULES_OPEN_WEBVIEW = 1;
	private static final int FACE_OPEN_ROW_WEBVIEW = 2;
	private static final int FACE_OPEN_DACH_WEBVIEW = 6;
	private static final int GECKO_OPEN_WEBVIEW = 3;
	private static final int GET_MOREGAMES_ROW_WEBVIEW = 4;
	private static final int GET_MOREGAMES_DACH_WEBVIEW = 5;
	private static final int RATE_ROW_WEBVIEW = 7;
	private static final int RATE_DACH_WEBVIEW = 8;
	
	private static final int GET_EMAIL = 111;
	private static final int STATUSBAR_ON = 11;
	private static final int STATUSBAR_OFF = 12;
	private static final int FULLSCREEN_AD = 10;
	private static final int SEND_MAIL = 13;
	/**
	 * Starts with zero permits, so acquire in getAccountEmail waits until the GET_EMAIL handler
	 * case releases one.
	 */
	private static final Semaphore waitSemaphore = new Semaphore(0);
	/**
	 * Static result slot for the account address, written by the handler's GET_EMAIL case and by
	 * onActivityResult, and read by the two email getters.
	 */
	private static String emailAddress;
	private boolean isAccountEmail = false;
	private String email;
	
	/**
	 * Mirrors the last isOnline result as 1 (connected) or 0.
	 */
	public static int isInternet = 0;
    public String AccountEmail;
    /**
     * Written by addFullScrAd before it posts its message and read later, when the handler runs
     * addFullScreenAd.
     */
    public static int FULLSCREEN_ADD_TYPE;
	
    /**
     * Built with no explicit Looper, so it binds to the thread that initializes the class, and
     * every case below runs there rather than on the caller's thread.
     */
    private static Handler mHandler = new Handler()
	{ 
		@Override
		public void handleMessage(Message msg)
		{ 
			System.out.println("INTEGER "+(Integer)msg.obj);
			// msg.obj must be an Integer, or the unboxing cast throws; a code with no case is
			// dropped silently.
			switch ((Integer)msg.obj) {
			case MSG_OPEN_WEBVIEW:
				instance.loadUrl(MSG_OPEN_WEBVIEW);
				break;
			case RULES_OPEN_WEBVIEW:
				instance.loadUrl(RULES_OPEN_WEBVIEW);
				break;
			case FACE_OPEN_ROW_WEBVIEW:
				instance.loadUrl(FACE_OPEN_ROW_WEBVIEW);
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
			case FACE_OPEN_DACH_WEBVIEW:
				instance.loadUrl(FACE_OPEN_DACH_WEBVIEW);
				break;
			case RATE_ROW_WEBVIEW:
				instance.loadUrl(RATE_ROW_WEBVIEW);
				break;
			case RATE_DACH_WEBVIEW:
				instance.loadUrl(RATE_DACH_WEBVIEW);
				break;
			case SEND_MAIL:
				instance.PostEmail();
				break;
			case GET_EMAIL:
					System.out.println("Email Account 2");
					// getUserID returns at once, either with the stored address or, after starting
					// the picker, with the still-empty value. The permit is released in both
					// cases, so the waiting caller always resumes.
					emailAddress = instance.getUserID();
					System.out.println("Email Account 222 = " + emailAddress);
					waitSemaphore.release();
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
			}
		}
	};  
	
	/**
	 * Edition labels; in this class onCreate only ever assigns HEINE_FREE to Version.
	 */
	private String BRASAVO_FREE = "BRASAVO_FREE";
	private String BRASAVO_PAID = "BRASAVO_PAID";
	private String HEINE_FREE = "HEINE_FREE";
	private String HEINE_PAID = "HEINE_PAID";
	
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.d("KeyHash:", "KEYHASH = ");
        System.out.println("KEYHASH ");
        Version = HEINE_FREE;
        icon_id = 0;
        
        try
		{
			
			// Logs a Base64 SHA digest for each signing certificate of the named package. If that
			// package is not installed, the exception is caught and startup continues.
			PackageInfo info = getPackageManager().getPackageInfo("com.taltator.heine_schach_free__google",
			PackageManager.GET_SIGNATURES);
		
			for (Signature signature : info.signatures)
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT adds a trailing newline to the logged hash.
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", "KEYHASH = " + keyHash);
				System.out.println("KEYHASH  = " + keyHash);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        email = sharedPreferences.getString("account_email", "");
        // emailAddress is static, so it is cleared on each creation; otherwise an address from an
        // earlier instance would still be returned.
        emailAddress = "";
	    
        instance = this;
        PackageHelper.setContext(getApplicationContext());
        
        /* PACKPATH */
        String packName=getApplicationContext().getPackageName();
        System.out.println("Package cocochess: "+packName);
        PackageHelper.packPath = packName;
		
		PackageHelper.aatKitVer = AATKit.getVersion();	
		// Runs AATKit init and placement creation only once per process; later creations reuse the
		// stored ids.
		if (!aatkitInitialized) {
			AATKit.init(getApplication(), this);
			// Large or xlarge screens get the 768x90 banner; all other screens get 320x53.
			if (isTablet(this)) {
				bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner768x90);
			} else {
				bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
			}
			System.out.println("IsTABLET: "+isTablet(this));
			fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
			fullscreenPlacementIdSU = AATKit.createPlacement("ChessPuzzle_Fullscreen_Support_Us", PlacementSize.Fullscreen);
			fullscreenPlacementIdShop = AATKit.createPlacement("ChessPuzzle_Fullscreen_Store_Free", PlacementSize.Fullscreen);
			AATKit.enablePromo();
			
		
			aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;
			if (aatkitTestIsEnabled == 1) {
				AATKit.enableTestMode(49);
			}
			aatkitInitialized = true;
		}
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		System.out.println("FIRST RUN VALUE = "+sharedPreferences.getBoolean("firstRun", false));
		// A missing key reads as false, so only the first launch writes the flag; commit writes
		// synchronously.
		if (!sharedPreferences.getBoolean("firstRun", false))
		{
			/* FIRST RUN APPLICATION */
			editor.putBoolean("firstRun", true);
			editor.commit();
			System.out.println("FIRST RUN");
		}
		
		FacebookSdk.sdkInitialize(getApplicationContext());
   }
    
    /**
     * Builds the dialog on the UI thread. Because it cannot be cancelled by touch or back, only
     * removeIndicator closes it.
     */
    public static void addIndicator(final String msg)
	{ 
		instance.runOnUiThread(new Runnable() 
		{	
			@Override
			public void run() 
			{			
				progress = new ProgressDialog(instance);
				progress.setMessage(msg);
				progress.setCancelable(false);
				progress.setCanceledOnTouchOutside(false);
		    	progress.show(); 
			}
		});
    			
	}
    
    /**
     * Expects addIndicator to have been called first, and dismisses only the latest dialog. Like
     * addIndicator, it runs on the UI thread, so it follows the dialog that addIndicator shows.
     */
    public static void removeIndicator()
	{		
		instance.runOnUiThread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				progress.dismiss();
			}
		});
		
	}
    
    /**
     * glSurfaceView2 is set in onCreateView; this returns nothing useful before that.
     */
    public static Context getCocos2dxContext()
	{
    	return glSurfaceView2.getContext();
	}
    
    /**
     * Masks out the size bits and compares them. A normal phone (size 2) gives false, while large
     * (3) or xlarge (4) gives true.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
		// Attaches the banner, then restarts reloading for all four placements. onPause undoes
		// these steps in reverse, and detaching the banner there lets this call add it again,
		// since a view that still has a parent cannot be added a second time.
		ServiceManager.getInstance().onResume();
		AATKit.onActivityResume(this);
		addPlacementView(bannerPlacementId);
		AATKit.startPlacementAutoReload(bannerPlacementId);
		AATKit.startPlacementAutoReload(fullscreenPlacementId);
		AATKit.startPlacementAutoReload(fullscreenPlacementIdSU);
		AATKit.startPlacementAutoReload(fullscreenPlacementIdShop);
		
		AppEventsLogger.activateApp(this);
	}
    
    /**
     * version 0 selects the first page id and any other value the second. If the Facebook app
     * package is found, the page opens through its own URI scheme in that app. Otherwise any
     * exception falls back to a web address.
     */
    public static void buttonFBONClik(int version)
	{
		Context context = getContext();
		String versionStr;
		if(version == 0)
			versionStr = "141126579413235";
		else
			versionStr = "124456170958682";
		
		Intent intent;
		try
		{
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + versionStr));
			intent.setPackage("com.facebook.katana");
		} 
		catch (Exception e)
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + versionStr));
		}
		
		context.startActivity(intent);
	}
        
    @Override
     protected void onPause() 
    {
    	 AATKit.stopPlacementAutoReload(bannerPlacementId);
    	 AATKit.stopPlacementAutoReload(fullscreenPlacementId);
    	 AATKit.stopPlacementAutoReload(fullscreenPlacementIdSU);
    	 AATKit.stopPlacementAutoReload(fullscreenPlacementIdShop);
 		 removePlacementView(bannerPlacementId);     	
		 AATKit.onActivityPause(this);
		 super.onPause();
		 AppEventsLogger.deactivateApp(this);
		 ServiceManager.getInstance().onPause();
	}
    
    @Override
    protected void onDestroy()
    {
    	// Releases the accelerometer listener registered in onCreateView.
    	sensorManager.unregisterListener(this);
    	super.onDestroy();
    }
     
    /**
     * The type is kept in a static field and read only when the handler runs. A second call made
     * before then replaces the first call's type.
     */
    public static void addFullScrAd(int index)
	{ 
		FULLSCREEN_ADD_TYPE = index;
    	Message msg = new Message();
		msg.obj = FULLSCREEN_AD;mHandler.sendMessage(msg);
	}
    
    private void addFullScreenAd()
	{
    	System.out.println("FULLSCREEN ADD");
    	// Type 0 shows the game placement, 1 the support placement and 2 the shop placement; any
    	// other value shows nothing.
    	if(FULLSCREEN_ADD_TYPE == FULLSCREEN_GAME)
    		AATKit.showPlacement(fullscreenPlacementId);
    	else if(FULLSCREEN_ADD_TYPE == FULLSCREEN_SU)
    		AATKit.showPlacement(fullscreenPlacementIdSU);
    	else if(FULLSCREEN_ADD_TYPE == FULLSCREEN_SHOP)
    		AATKit.showPlacement(fullscreenPlacementIdShop);
	}
    
    @SuppressLint("NewApi")
	private void addPlacementView(int placementId) 
    {
		// Places the placement view at the bottom centre, at its own size, on top of the game
		// surface.
		View placementView = AATKit.getPlacementView(placementId);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addContentView(placementView, layoutParams);
	}
    
    private void removePlacementView(int placementId) {
		View placementView = AATKit.getPlacementView(placementId);
		
		// The view may not be attached, for example when onPause runs before any resume has added
		// it; only an attached view is removed.
		if (placementView.getParent() != null) {
			ViewGroup parent = (ViewGroup) placementView.getParent();
			parent.removeView(placementView);
		}
	}
    
    @SuppressLint("NewApi")
	@Override
	public Cocos2dxGLSurfaceView onCreateView ()
    {
    	
    	// Creates the game surface and requests immersive fullscreen before anything is shown.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	
    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
    			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|
    			View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		// Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
        context=glSurfaceView.getContext();
        
        // Registers for accelerometer updates; the sensor callbacks at the end of the class do
        // nothing with them.
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        orientation = Configuration.ORIENTATION_PORTRAIT;

        // Hands the activity and surface to the shared ServiceManager and registers the store
        // service; onResume and onPause forward the lifecycle to it.
        ServiceManager serviceManager = ServiceManager.getInstance();
        serviceManager.setActivity(this);
        serviceManager.setGlSurfaceView(glSurfaceView);
        serviceManager.registerService(StoreService.getInstance());
		
        System.out.println("Chess surface");
        
        glSurfaceView2 = glSurfaceView;
		return glSurfaceView;
    }
    
    /* 
     * Hide status bar on startup
     */
    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) 
        {
        	// The first focus gain always hides the bars. After that, statusBarMode (11 show, 12
        	// hide, set by changeStatusBar) decides which flags are reapplied when focus returns.
        	if(started == 0)
        	{
        		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LOW_PROFILE);
        		started = 1;
        	}
        	else if(statusBarMode == STATUSBAR_ON)
        	{
        		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        	}
        	else if(statusBarMode == STATUSBAR_OFF)
        	{
        		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LOW_PROFILE);
        	}
        }
    }
    
	/**
	 * Maps a message code to a link and opens it with ACTION_VIEW. Both more-games codes share one
	 * link and both rate codes share another. RULES_OPEN_WEBVIEW and any other code take the final
	 * fallback link.
	 */
	private void loadUrl(int which)
	{
		String url;
		if(which == MSG_OPEN_WEBVIEW)
			url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
		else if(which == FACE_OPEN_ROW_WEBVIEW)
			url = "https://www.facebook.com/141126579413235";
		else if(which == FACE_OPEN_DACH_WEBVIEW)
			url = "https://www.facebook.com/124456170958682";
		else if(which == GECKO_OPEN_WEBVIEW)
			url = "http://www.partner.example";
		else if(which == GET_MOREGAMES_ROW_WEBVIEW)
			url = "http://goo.gl/XGY1Pw";
		else if(which == GET_MOREGAMES_DACH_WEBVIEW)
			url = "http://goo.gl/XGY1Pw";
		else if(which == RATE_ROW_WEBVIEW || which == RATE_DACH_WEBVIEW)
			url = "http://georiot.co/3dVx";
		else 
			url = "http://www.studio.example/#home";
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
	    startActivity(i);
	}
		
   /**
    * Returns the stored account_email when it is non-empty. Otherwise it starts the account picker
    * with request code 5, which onActivityResult matches, and returns the stored value at once,
    * still empty, because the chosen account only arrives later.
    */
   private String getUserID()
	{
	   System.out.println("Email Account 22");
	   SharedPreferences sharedPreferences =PreferenceManager.getDefaultSharedPreferences(this);
	   System.out.println("Email Account 3");
	   if(sharedPreferences.getString("account_email", "").equals(""))
			{
		        System.out.println("Email Account 4");
			    try 
			    {
			        // Limits the picker to Google accounts and does not prompt again when only one
			        // exists.
			        Intent account = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
			        startActivityForResult(account, 5);
			        System.out.println("Email Account 5");
			    } 
			    catch (ActivityNotFoundException e) 
			    {
			        
			    }
			    
			    System.out.println("Email Account 6");
			        System.out.println("Email Account 7");
			        Log.d("GooglePlay", "Do not stop 0");
			        AccountEmail  = sharedPreferences.getString("account_email", "");
			        Log.d("GooglePlay", "Do not stop 1");
			        System.out.println("Email Account 8 ="+AccountEmail);
			}
			else
			{
				System.out.println("Email Account 88");
				AccountEmail  = sharedPreferences.getString("account_email", "");
				System.out.println("Email Account 88 ="+AccountEmail);
			}
			Log.d("GooglePlay", "Do not stop 2");
			System.out.println("Email Account 9");
		    return AccountEmail;
	}
   
   /**
    * Turns an empty address into the literal "NULL" and stores it back. Later calls therefore also
    * return "NULL" until onActivityResult or the handler writes a real address.
    */
   public static String getAccountEmailAfterSetEmailResult()
   {
	   if(emailAddress.equals(""))
		   emailAddress = "NULL";
	   return emailAddress;
   }
   
   public static String getAccountEmail(int request)
	{
	    System.out.println("Email Account: "+request);
	    Message msg = new Message();
		// Only 111 gives the message a request code; any other value returns the current address
		// at once. The caller blocks here until the handler has run getUserID, so the result is the
		// stored address or empty.
		if(request == GET_EMAIL)
		{
			System.out.println("Email Account 1");
			msg.obj = GET_EMAIL;
		}
		else
			return emailAddress;
		
		mHandler.sendMessage(msg);
		// blocks until the handler has read the account e-mail
		try
		{
			waitSemaphore.acquire();
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		System.out.println("Email Account =" + emailAddress);
		return emailAddress;
	}
   
   /**
    * A null active network or one not connected gives false and sets isInternet to 0; a connected
    * one gives true and sets it to 1.
    */
   public boolean isOnline() 
	{
	    ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    
	    if (netInfo != null && netInfo.isConnected()) 
	    {
	    	isInternet = 1;
	        return true;
	    }
	    isInternet = 0;
	    return false;
	}
   
   /**
    * Refreshes the flag through the live activity, then returns it as 1 or 0.
    */
   public static int isInternetConnection()
	{
	    System.out.println("INTERNET CONNECTION JAVA 0");
		instance.isOnline();
		System.out.println("INTERNET CONNECTION JAVA 1 =  "+Integer.toString(isInternet));
		return isInternet;
	}
   
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	    // Handles only the account picker's request code 5 with RESULT_OK; a cancelled pick leaves
	    // the preferences unchanged. It stores and commits the chosen name, refreshes the
	    // connectivity flag, copies the name into emailAddress and then notifies native code. The
	    // copy comes first so that native code calling getAccountEmailAfterSetEmailResult sees the
	    // new address.
	    if(requestCode == 5 && resultCode==Activity.RESULT_OK) 
	    {
	    	System.out.println("ON ACTIVITY RESULT");
	    	SharedPreferences sharedPreferences =
					PreferenceManager.getDefaultSharedPreferences(this);

		    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putString("account_email", accountName);
		    editor.commit();
		    AccountEmail = accountName;
		    isAccountEmail = true;
		    if(isOnline())
	        {
	        	Log.d("InternetConnection", "Internet connection OK");
			    ChessPuzzle.isInternet = 1;
			    System.out.println("INTERNET CONNECTION JAVA 2 =  "+Integer.toString(isInternet));
	        }
	        else
			{
	        	Log.d("InternetConnection", "Internet connection Faild");
			    ChessPuzzle.isInternet = 0;
			    System.out.println("INTERNET CONNECTION JAVA 3 =  "+Integer.toString(isInternet));
			}
		    emailAddress = sharedPreferences.getString("account_email", "");
		    emailAccountSetted();
	    }
    }
   
	/**
	 * Passes recognised site codes through unchanged. Any other value, 1 included, becomes
	 * RULES_OPEN_WEBVIEW; for example, site 9 posts code 1, and loadUrl then opens the fallback
	 * link.
	 */
	public static void loadWebsite(int site)
	{
		System.out.println("WEBSITE: "+site);
		Message msg = new Message();
		if(site == MSG_OPEN_WEBVIEW)
			msg.obj = MSG_OPEN_WEBVIEW;
		else if(site == FACE_OPEN_ROW_WEBVIEW)
			msg.obj = FACE_OPEN_ROW_WEBVIEW;
		else if(site == FACE_OPEN_DACH_WEBVIEW)
			msg.obj = FACE_OPEN_DACH_WEBVIEW;
		else if(site == GECKO_OPEN_WEBVIEW)
			msg.obj = GECKO_OPEN_WEBVIEW;
		else if(site == GET_MOREGAMES_DACH_WEBVIEW)
			msg.obj = GET_MOREGAMES_DACH_WEBVIEW;
		else if(site == GET_MOREGAMES_ROW_WEBVIEW)
			msg.obj = GET_MOREGAMES_ROW_WEBVIEW;
		else if(site == RATE_ROW_WEBVIEW)
			msg.obj = RATE_ROW_WEBVIEW;
		else if(site == RATE_DACH_WEBVIEW)
			msg.obj = RATE_DACH_WEBVIEW;
		else
			msg.obj = RULES_OPEN_WEBVIEW;
				
		mHandler.sendMessage(msg);
	}
	
    /**
     * Implemented in the cocos2dcpp library loaded in the static block.
     */
    public native static String getGameLanguage();
    public native static void earnedIncentive();
    public native static void emailAccountSetted();
    
    /**
     * Tags the report LITE when the package name contains "free" and PAID otherwise. It builds an
     * HTML body of game and device details from PackageHelper and the native game language, then
     * lets the user pick a sending app.
     */
    public void PostEmail() 
    {
    	String type;
	    String packageName=context.getPackageName();
	    
		if(packageName.contains("free"))
			type = "LITE";
		else
			type = "PAID";
	    
	    Intent i = new Intent(Intent.ACTION_SEND);
	    // The message/rfc822 type limits the chooser to apps that accept email.
	    i.setType("message/rfc822");
	
	    i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@studio.example" });
	    i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - ChessPuzzle (Android)");
	    String gameVers = "<p>Game Version: "+PackageHelper.getVersion()+"</p>";
	    String gameType = "<p>Game Type: "+type+"</p>";
	    String aatKit = "<p>AATKit: "+PackageHelper.getAatKitVersion()+"</p>";
	    String deviceName = "<p>DeviceName: "+PackageHelper.getDeviceName()+"</p>";
	    String osVersion = "<p>OS Version: "+ PackageHelper.getAndroidVersion()+"</p>";
	    String deviceLanguage = "<p>Device Language: "+PackageHelper.getLanguage()+"</p>";
	    String gameLanguage = "<p>Game Language: "+getGameLanguage()+"</p>";
	    String resolution = "<p>ScreenDimension: "+PackageHelper.getScreenDimensions()+"</p>";
	    i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p><b>Feedback: </b></p>"
	    +"<p> </p>"+"<p> </p>"+"<p> </p>"+"<p> </p>"+
	    "<p>---\"Developer Information\" (please don't change)---</p>" +
	    "<p>Game Title: DailyChessPuzzle</p>"+
	    gameVers +
	    gameType +
	    aatKit +
	    deviceName +
	    osVersion +
	    deviceLanguage +
	    gameLanguage +
	    resolution +
	    "<p>---\"Developer Information\" (please don't change)---</p>"
	    ));
	    try 
	    {
	        startActivity(Intent.createChooser(i, "Select application"));
	    } 
	    catch (android.content.ActivityNotFoundException ex) 
	    {
	        // Reached when no app can take the send intent; the user sees a toast instead.
	        Toast.makeText(ChessPuzzle.this, "No email client installed.", Toast.LENGTH_LONG).show();
	    }
    }
	
	/**
	 * Only code 13 posts a message; any other value returns without doing anything.
	 */
	public static void sendMail(int request)
 	{
 		System.out.println("STATUSBAR: "+request);
 	    Message msg = new Message();
 	    if(request == SEND_MAIL)
			msg.obj = SEND_MAIL;
		else
			return;
 		mHandler.sendMessage(msg);
 	}
    
	@SuppressLint("NewApi")
	private void changeStatusBar(int hideShow)
	{
		statusBarMode = hideShow;
		if(hideShow == STATUSBAR_ON) // show
		{
			System.out.println("STATUSBAR-ON: ");
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)	// if sdk version is below 4.1 (16)
			{
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			else
			{
				System.out.println("STATUSBAR-ON_SDK>16: ");
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}
		else if(hideShow == STATUSBAR_OFF) // hide mode
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)	// if sdk version is below 4.1 (16)
			{
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			else
			{
				System.out.println("STATUSBAR-OFF_SDK>16: ");
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		}
	}
	
 	/**
 	 * Only 11 (show) or 12 (hide) is posted; other values are ignored.
 	 */
 	public static void statusBar(int OnOff)
 	{
 		System.out.println("STATUSBAR: "+OnOff);
 	    Message msg = new Message();
 	    
		if(OnOff == STATUSBAR_ON) // show
		{
			msg.obj = STATUSBAR_ON;
		}
		else if(OnOff == STATUSBAR_OFF) // hide mode
		{
			msg.obj = STATUSBAR_OFF;
		}
		else
			return;
		
		mHandler.sendMessage(msg); 
 	}
 	
 	@Override
	public void onConfigurationChanged(Configuration newConfig) 
 	{
		super.onConfigurationChanged(newConfig);
		// Only logs the new orientation and takes no other action.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
			System.out.println("orient java1");
        }
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
			System.out.println("orient java2");
        }
	}
 	
 	
 	@Override
 	public void setRequestedOrientation(int requestedOrientation)
 	{
 		 // Passes straight through to the base implementation.
 		 super.setRequestedOrientation(requestedOrientation);
        }

 	@Override
	public void onSensorChanged(SensorEvent event) {
		
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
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
	public void aatkitObtainedAdRules(boolean adsAreOn) {
		
	}

	@Override
	public void aatkitPauseForAd(int placementId) {
		System.out.println("aatkit pause fo rad");
	}

	@SuppressLint("NewApi")
	@Override
	public void aatkitResumeAfterAd(int placementId) {		
		
		// Reapplies the flags for the recorded statusBarMode, so the bar state chosen before a
		// fullscreen ad is in effect again afterwards.
		if(statusBarMode == STATUSBAR_ON)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		else if(statusBarMode == STATUSBAR_OFF)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		System.out.println("aatkit resume afte rad");
		
	}
	
	@Override
	public void aatkitUnknownBundleId() {
		
	}

	@Override
	public void aatkitShowingEmpty(int placementId) {
		System.out.println("aatkit showing empty");
	}

	@Override
	public void aatkitUserEarnedIncentive(int placement) {
		
		// Only a reward from the shop placement is passed to native code; rewards from other
		// placements are ignored.
		if(placement==fullscreenPlacementIdShop)
			earnedIncentive();
		
	}
	
}

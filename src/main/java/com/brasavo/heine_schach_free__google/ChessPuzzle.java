/*
 * Hosts the Cocos2d-x chess game as an Android activity and gives native code static entry points
 * to open web pages, show or hide the status bar, show fullscreen ads, send feedback mail and look
 * up the player's Google account. Most of those entry points only post an Integer code to the
 * static mHandler, which passes it to instance methods on the handler's thread, so instance must
 * be set in onCreate before any of them runs. getAccountEmail also blocks its caller on
 * waitSemaphore until the handler has read the stored account. The account picker's answer comes
 * back later through onActivityResult, which stores it in preferences and notifies native code.
 * Lifecycle methods set up AATKit placements once per process, attach and detach the banner on
 * resume and pause, and reapply the recorded system UI mode after focus changes and ads.
 */
package com.brasavo.heine_schach_free__google;

import android.accounts.AccountManager;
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
 * Serves as SensorEventListener for the accelerometer registered in onCreateView and as
 * AATKit.Delegate for ad callbacks, since AATKit.init receives this instance as its delegate.
 */
public class ChessPuzzle extends Cocos2dxActivity implements SensorEventListener, AATKit.Delegate {

    /**
     * Message codes for mHandler. Codes 0 to 8 double as loadUrl flags. STATUSBAR_ON and
     * STATUSBAR_OFF equal the status-bar values 11 and 12, and SEND_MAIL equals sendMail's 13.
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
    private static final int GET_EMAIL = 111;
    private static final int STATUSBAR_ON = 11;
    private static final int STATUSBAR_OFF = 12;
    private static final int SEND_MAIL = 13;
    /**
     * FULLSCREEN_AD is posted by addFullScrAd; the ad type itself travels in FULLSCREEN_ADD_TYPE,
     * not in the message.
     */
    private static final int FULLSCREEN_AD = 10;
   

    private String HEINE_FREE = "HEINE_FREE";
    private String HEINE_PAID = "HEINE_PAID";
     public static ProgressDialog progress;

    /**
     * Set in onCreate; the handler and every static entry point dereference it, so none of them
     * may run before the activity is created.
     */
    private static ChessPuzzle instance;
    /**
     * Stored by onCreateView; getCocos2dxContext reads it and so needs onCreateView to have run.
     */
    public static Cocos2dxGLSurfaceView glSurfaceView2;

    static {
        // Loads the native game library when the class is initialized, before any native method
        // such as emailAccountSetted can be called.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Assigned the surface view's context in onCreateView; PostEmail reads the package name from
     * it.
     */
    public static Context context;
    /**
     * Built with the no-argument constructor during class initialization, so it handles messages
     * on the Looper of the thread that first initialized the class. Every code travels as an
     * Integer in msg.obj rather than in msg.what, and codes without a case are dropped.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            System.out.println("INTEGER " + (Integer) msg.obj);
            // Unboxing msg.obj requires an Integer there; all senders in this class autobox an
            // int.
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
                case RATE_DACH_WEBVIEW:
                    instance.loadUrl(RATE_DACH_WEBVIEW);
                    break;
                case RATE_ROW_WEBVIEW:
                    instance.loadUrl(RATE_ROW_WEBVIEW);
                    break;
                // Runs getUserID on the handler thread and then releases the caller blocked in
                // getAccountEmail. getUserID returns before any picker result arrives, so
                // emailAddress holds the address stored at this moment, or the empty string when
                // none is stored yet.
                case GET_EMAIL:
                    System.out.println("Email Account 2");
                    emailAddress = instance.getUserID();
                    System.out.println("Email Account 222 = " + emailAddress);
                    // One release per GET_EMAIL message matches the single acquire made by
                    // getAccountEmail for that message.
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
                     case SEND_MAIL:
                        instance.PostEmail();
                        break;

            }

            ;
        }
    };

    private SensorManager sensorManager;
    int accelX;
    int accelY;
    int accelZ;
    int orientation;

    public String AccountEmail;
    /**
     * Shared by the handler, the blocked getAccountEmail caller and onActivityResult; reset to the
     * empty string in each onCreate.
     */
    private static String emailAddress;
    private String Version;
    private int icon_id, aatkitTestIsEnabled;
    /**
     * Starts as STATUSBAR_OFF, so until statusBar is called, focus regains and ad closes restore
     * the fully hidden mode.
     */
    private int statusBarMode = STATUSBAR_OFF;
    /**
     * 0 until the first window focus, then 1; see onWindowFocusChanged.
     */
    private int started = 0;
    private boolean isAccountEmail = false;
    private String email;
    private String BRASAVO_FREE = "BRASAVO_FREE";
    private String BRASAVO_PAID = "BRASAVO_PAID";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("KeyHash:", "KEYHASH = ");
        System.out.println("KEYHASH ");

        Version = HEINE_FREE;
        icon_id = 0;

        // Logs a Base64 SHA digest of each signing certificate of the named package. A missing
        // package or digest algorithm only prints a stack trace, and startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.taltator.heine_schach_free__google",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(),
                        Base64.DEFAULT);
                Log.d("KeyHash:",
                        "KEYHASH = "
                                + keyHash);
                System.out.println("KEYHASH  = "
                        + keyHash);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        email = prefs.getString("account_email", "");
        // Reset on each creation; it stays empty until the handler or onActivityResult fills it.
        emailAddress = "";

        // Must be set before any static entry point or handler message runs, since they all go
        // through instance.
        ChessPuzzle.instance = this;


        PackageHelper.setContext(ChessPuzzle.this.getApplicationContext());
        String packName = this.getApplicationContext().getPackageName();
        System.out.println("Package cocochess: "+packName);
        PackageHelper.packPath = packName;

        PackageHelper.aatKitVer = AATKit.getVersion();



         // LOAD AATKIT

        if (!aatkitInitialized) {

            // aatkitInitialized is static, so a recreated activity in the same process skips init
            // and keeps the placement ids already held in the static fields.
            AATKit.init(ChessPuzzle.this.getApplication(), this);

            // Tablets get the 768x90 banner and other screens the 320x53 one; see isTablet.
            if (isTablet(this)) {
                bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner768x90);
            } else {
                bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
                DisplayMetrics dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
            }
            System.out.println("IsTABLET: "+isTablet(this));
            // Three fullscreen placements, chosen by addFullScreenAd from FULLSCREEN_ADD_TYPE. The
            // store placement is the only one whose incentive reaches native code.
            fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
            fullscreenPlacementIdSU = AATKit.createPlacement("ChessPuzzle_Fullscreen_Support_Us", PlacementSize.Fullscreen);
            fullscreenPlacementIdShop = AATKit.createPlacement("ChessPuzzle_Fullscreen_Store_Free", PlacementSize.Fullscreen);

            AATKit.enablePromo();

            aatkitTestIsEnabled= PackageHelper.IS_AATKIT_TEST_ENABLED;

            // Test mode is switched on only when PackageHelper reports exactly 1.
            if(aatkitTestIsEnabled == 1){
                AATKit.enableTestMode(49);
            }

            aatkitInitialized = true;
        }


        SharedPreferences.Editor editor = prefs.edit();
        System.out.println("FIRST RUN VALUE = "+prefs.getBoolean("firstRun", false));
        // getBoolean defaults to false, so this branch runs on the first launch only; commit
        // writes the flag synchronously before onCreate continues.
        if (!prefs.getBoolean("firstRun", false)) {
            editor.putBoolean("firstRun", true);
            editor.commit();

            System.out.println("FIRST RUN");
        }

        FacebookSdk.sdkInitialize(getApplicationContext()); //ADDED TO INIT FACEBOOK

    }

    /**
     * Creates a new non-cancellable dialog on the UI thread and keeps it in progress, replacing
     * any earlier reference, so removeIndicator can dismiss only the dialog stored last.
     */
    public static void addIndicator(final String msg) {
        instance.runOnUiThread(new Runnable() {
            public void run() {

                progress = new ProgressDialog(instance);
                progress.setMessage(msg);
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);

                progress.show();

            }
        });
    }

    /**
     * Must follow addIndicator, because progress is null until the first dialog has been created.
     */
    public static void removeIndicator() {

        instance.runOnUiThread(new Runnable() {
            public void run() {
                progress.dismiss();
            }
        });

    }

    /**
     * Needs onCreateView to have run, since glSurfaceView2 is set there.
     */
    public static Context getCocos2dxContext() {


        return glSurfaceView2.getContext();
    }


    /**
     * Masks screenLayout down to its size bits. LARGE or XLARGE counts as a tablet, while SMALL,
     * NORMAL and UNDEFINED do not.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


    /**
     * Resumes the store service and AATKit before attaching the banner and starting automatic
     * reloading of all four placements.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ServiceManager.getInstance().onResume();
        AATKit.onActivityResume(this);
        // A view that already has a parent cannot be added again, so each call here must be
        // matched by removePlacementView in onPause before the next resume.
        addPlacementView(bannerPlacementId);
        AATKit.startPlacementAutoReload(bannerPlacementId);
        AATKit.startPlacementAutoReload(fullscreenPlacementId);
        AATKit.startPlacementAutoReload(fullscreenPlacementIdSU);
        AATKit.startPlacementAutoReload(fullscreenPlacementIdShop);
        AppEventsLogger.activateApp(this); //ACTIVATE FACEBOOK APP
    }

    /**
     * version 0 selects the first page ID; any other value selects the second. getPackageInfo
     * throws when the Facebook app is missing, which switches to the web URL.
     */
    public static void buttonFBONClik(int version) {
        final Context context = getContext();

        Intent intent;
        String pageId = "100000000000001";
        if (version != 0) {
            pageId = "100000000000002";
        }

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"
                    + pageId));
            // setPackage limits resolution of the fb: URI to the Facebook app.
            intent.setPackage("com.facebook.katana");
        } catch (Exception e) {
            // no Facebook app installed, open the page in the browser
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.facebook.com/" + pageId));
        }

        context.startActivity(intent);
    }



    /**
     * Stops the four reloads and detaches the banner before AATKit.onActivityPause and
     * super.onPause, undoing onResume in reverse order.
     */
    @Override
    protected void onPause() {
        AATKit.stopPlacementAutoReload(bannerPlacementId);
        AATKit.stopPlacementAutoReload(fullscreenPlacementId);
        AATKit.stopPlacementAutoReload(fullscreenPlacementIdSU);
        AATKit.stopPlacementAutoReload(fullscreenPlacementIdShop);
        removePlacementView(bannerPlacementId);
        AATKit.onActivityPause(this);
        super.onPause();
        AppEventsLogger.deactivateApp(this); //DEACTIVATE FACEBOOK APP
        ServiceManager.getInstance().onPause();
    }

    /**
     * Relies on sensorManager having been set in onCreateView.
     */
    @Override
    protected void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Written by addFullScrAd and read by addFullScreenAd; values other than FULLSCREEN_GAME,
     * FULLSCREEN_SU and FULLSCREEN_SHOP show no ad.
     */
    public static int FULLSCREEN_ADD_TYPE;
    public static int FULLSCREEN_GAME = 0;
    public static int FULLSCREEN_SU = 1;
    public static int FULLSCREEN_SHOP = 2;

    /**
     * Callable from any thread. The type is read when the handler processes FULLSCREEN_AD, not
     * when the message is sent.
     */
    public static void addFullScrAd(int type){
        FULLSCREEN_ADD_TYPE = type;
        Message msg = new Message();
        msg.obj = FULLSCREEN_AD;
        mHandler.sendMessage(msg);
    }

    /**
     * Example: addFullScrAd(2) stores FULLSCREEN_SHOP, so this shows the placement created as
     * ChessPuzzle_Fullscreen_Store_Free.
     */
    private void addFullScreenAd(){
        System.out.println("FULLSCREEN ADD");
        if(FULLSCREEN_ADD_TYPE == FULLSCREEN_GAME){
            AATKit.showPlacement(fullscreenPlacementId);
        } else if(FULLSCREEN_ADD_TYPE == FULLSCREEN_SU){
            AATKit.showPlacement(fullscreenPlacementIdSU);
        } else if (FULLSCREEN_ADD_TYPE == FULLSCREEN_SHOP){
            AATKit.showPlacement(fullscreenPlacementIdShop);
        }
    }


    /**
     * All four start at -1 and receive AATKit placement ids in onCreate; being static, they
     * survive activity recreation together with aatkitInitialized.
     */
    private static int bannerPlacementId = -1;
    private static int fullscreenPlacementId = -1;
    private static int fullscreenPlacementIdSU = -1;
    private static int fullscreenPlacementIdShop = -1;
    /**
     * Adds the placement view to the content frame after the game surface, at its wrapped size,
     * pinned to the bottom centre.
     */
    private void addPlacementView(int placementId) {
        final View placementView = AATKit.getPlacementView(placementId);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addContentView(placementView, fl);



    }

    /**
     * Removes the view from whatever parent holds it; a view that is already detached is left
     * alone, so a second call has no effect.
     */
    private void removePlacementView(int placementId) {
        View placementView = AATKit.getPlacementView(placementId);
        if (placementView.getParent() != null) {
            ViewGroup parent = (ViewGroup) placementView.getParent();
            parent.removeView(placementView);
        }
    }
    /**
     * Static, so AATKit.init and createPlacement run once per process rather than once per
     * activity.
     */
    private static boolean aatkitInitialized = false;

    /**
     * Builds the GL surface the Cocos2d-x runtime draws on and sets the shared state that other
     * methods read: context, sensorManager and glSurfaceView2.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
                this);

        // Requests immersive full screen before the window first gains focus; onWindowFocusChanged
        // applies the same flags again on that first focus.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // The arguments are red 5, green 6, blue 5 and alpha 0 bits, a 16-bit depth buffer and an
        // 8-bit stencil buffer, giving an RGB565 surface without alpha.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        context = glSurfaceView.getContext();
        // Accelerometer events at SENSOR_DELAY_NORMAL go to onSensorChanged until onDestroy
        // unregisters this listener.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        orientation = Configuration.ORIENTATION_PORTRAIT;
        // IAP support
        ServiceManager serviceManager = ServiceManager.getInstance();
        // ServiceManager receives the activity and surface before the store service is registered
        // with it; onResume and onPause forward lifecycle calls to the same singleton.
        serviceManager.setActivity(this);
        serviceManager.setGlSurfaceView(glSurfaceView);
        serviceManager.registerService(StoreService.getInstance());
        System.out.println("Chess surface");
        glSurfaceView2 = glSurfaceView;
        return glSurfaceView;
    }

    /**
     * The first focus always applies full immersive mode. Later focus gains reapply whichever mode
     * statusBarMode last recorded.
     */
    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus) {
            if (started == 0) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // started is an instance field, so a recreated activity starts again at 0 and gets
                // the full immersive flags on its first focus.
                started = 1;
            } else if (statusBarMode == STATUSBAR_ON) {
                getWindow()
                        .getDecorView()
                                .setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (statusBarMode == STATUSBAR_OFF) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Every flag that matches no branch, including RULES_OPEN_WEBVIEW, keeps the default home page
     * URL. Example: loadUrl(7) matches RATE_ROW_WEBVIEW and opens the rate link.
     */
    private void loadUrl(int flag) {
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        String url = "http://www.studio.example/#home";

        if (flag == MSG_OPEN_WEBVIEW) {
            url = "https://play.google.com/store/apps/developer?id=Example+Studio";
        } else if (flag == FACE_OPEN_ROW_WEBVIEW) {
            url = "https://www.facebook.com/100000000000001";
        } else if (flag == FACE_OPEN_DACH_WEBVIEW) {
            url = "https://www.facebook.com/100000000000002";
        } else if (flag == GECKO_OPEN_WEBVIEW) {
            url = "http://www.partner.example";
        } else if (flag == GET_MOREGAMES_ROW_WEBVIEW) {
            // The more-games pair and the rate pair each resolve to the same URL; only the
            // Facebook pair differs between its two flags.
            url = "http://links.example/moregames";
        } else if (flag == GET_MOREGAMES_DACH_WEBVIEW) {
            url = "http://links.example/moregames";
        } else if (flag == RATE_ROW_WEBVIEW) {
            url = "http://links.example/rate";
        } else if (flag == RATE_DACH_WEBVIEW) {
            url = "http://links.example/rate";
        }

        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Returns the stored account at once. When nothing is stored it also launches the Google
     * account picker with request code 5. startActivityForResult does not wait for it, so the
     * chosen name arrives later in onActivityResult.
     */
    private String getUserID() {
        System.out.println("Email Account 22");
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        System.out.println("Email Account 3");
        if (prefs.getString("account_email", "").equals("")) {
            System.out.println("Email Account 4");
            try {
                // Limits the picker to accounts of type com.google.
                Intent intent = AccountPicker.newChooseAccountIntent(null,
                        null, new String[]{"com.google"}, false, null, null,
                        null, null);
                startActivityForResult(intent, 5);
                System.out.println("Email Account 5");
            } catch (ActivityNotFoundException e) {

            }
            System.out.println("Email Account 6");
            System.out.println("Email Account 7");
            Log.d("GooglePlay", "Do not stop 0");
            // Still the empty string here, whether the picker launched or its activity was
            // missing, since nothing has written the preference yet.
            AccountEmail = prefs.getString("account_email", "");
            Log.d("GooglePlay", "Do not stop 1");
            System.out.println("Email Account 8 =" + AccountEmail);
        } else {

            System.out.println("Email Account 88");
            AccountEmail = prefs.getString("account_email", "");
            System.out.println("Email Account 88 =" + AccountEmail);
        }
        Log.d("GooglePlay", "Do not stop 2");
        System.out.println("Email Account 9");
        return AccountEmail;
    }

    /**
     * Maps an empty address to the text NULL and stores that back. Example: after this returns
     * NULL once, getAccountEmail(5) also returns NULL until emailAddress is set again.
     */
    public static String getAccountEmailAfterSetEmailResult() {
        if (emailAddress.equals("")) {
            emailAddress = "NULL";
        }
        return emailAddress;

    }

    /**
     * Blocks the calling thread until the handler releases waitSemaphore. It must never be called
     * on the handler's own thread, because that thread could then never process the message. Only
     * request == 111 sends the GET_EMAIL code that leads to the release; any other value
     * returns the current address at once.
     */
    public static String getAccountEmail(int request) {
        System.out.println("Email Account: " + request);

        Message msg = new Message();
        if (request == GET_EMAIL) {
            System.out.println("Email Account 1");
            msg.obj = GET_EMAIL;
        } else {
            return emailAddress;
        }
        mHandler.sendMessage(msg);
        try {
            // wait until the UI thread has looked up the account
            waitSemaphore.acquire();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        System.out.println("Email Account =" + emailAddress);
        // Returns whatever the handler stored, which is empty when no account was stored yet; a
        // newly picked account reaches native code only through emailAccountSetted.
        return emailAddress;

    }

    /**
     * Starts with zero permits, so acquire blocks until the handler's release; each GET_EMAIL
     * request adds and consumes one permit.
     */
    private static final Semaphore waitSemaphore = new Semaphore(0);

    /**
     * Besides returning the result, writes it to the static isInternet as 1 or 0.
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {

            isInternet = 1;
            return true;
        }
        isInternet = 0;
        return false;
    }

    public static int isInternet = 0;

    /**
     * Static bridge that refreshes isInternet through instance and returns it. It needs onCreate
     * to have run, and it runs on the caller's thread, not through the handler.
     */
    public static int isInternetConnection() {
        System.out.println("INTERNET CONNECTION JAVA 0");
        instance.isOnline();
        System.out.println("INTERNET CONNECTION JAVA 1 =  "
                + Integer.toString(isInternet));

        return isInternet;

    }

    /**
     * Implemented in the cocos2dcpp library; called from onActivityResult after the picked account
     * has been committed.
     */
    public static native void emailAccountSetted();

    /**
     * Called only from aatkitUserEarnedIncentive, for the store placement.
     */
    public static native void earnedIncentive();

    public static native String getGameLanguage();

    /**
     * Request code 5 matches getUserID. A cancelled picker leaves everything unchanged and never
     * calls back into native code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 5 && resultCode == RESULT_OK) {
            System.out.println("ON ACTIVITY RESULT");
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            String accountName = data
                    .getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            SharedPreferences.Editor edit = prefs.edit();
            // commit writes synchronously, so the read below and any later getUserID see the new
            // name.
            edit.putString("account_email", accountName);
            edit.commit();
            AccountEmail = accountName;
            isAccountEmail = true;
            // isOnline already writes isInternet; the branches log the outcome and set the same
            // value again.
            if (this.isOnline()) {
                Log.d("InternetConnection", "Internet connection OK");
                isInternet = 1;
                System.out.println("INTERNET CONNECTION JAVA 2 =  "
                        + Integer.toString(isInternet));

            } else {

                Log.d("InternetConnection", "Internet connection Faild");
                isInternet = 0;
                System.out.println("INTERNET CONNECTION JAVA 3 =  "
                        + Integer.toString(isInternet));

            }
            // Read back from preferences, which hold accountName after the commit above, before
            // native code is told through emailAccountSetted.
            emailAddress = prefs.getString("account_email", "");
            emailAccountSetted();
        }
    }

    /**
     * Any flag outside 0 and 2 to 8 becomes RULES_OPEN_WEBVIEW. Example: 42 posts 1, the handler
     * calls loadUrl(1), no comparison matches and the default home page opens.
     */
    public static void loadWebsite(int flag) {
        System.out.println("WEBSITE: " + flag);

        Message msg = new Message();
        if (flag == MSG_OPEN_WEBVIEW) {
            msg.obj = MSG_OPEN_WEBVIEW;
        } else if (flag == FACE_OPEN_ROW_WEBVIEW) {
            msg.obj = FACE_OPEN_ROW_WEBVIEW;
        } else if (flag == FACE_OPEN_DACH_WEBVIEW) {
            msg.obj = FACE_OPEN_DACH_WEBVIEW;
        } else if (flag == GECKO_OPEN_WEBVIEW) {
            msg.obj = GECKO_OPEN_WEBVIEW;
        } else if (flag == GET_MOREGAMES_DACH_WEBVIEW) {
            msg.obj = GET_MOREGAMES_DACH_WEBVIEW;
        }  else if (flag == GET_MOREGAMES_ROW_WEBVIEW) {
            msg.obj = GET_MOREGAMES_ROW_WEBVIEW;
        }  else if (flag == RATE_ROW_WEBVIEW) {
            msg.obj = RATE_ROW_WEBVIEW;
        } else if (flag == RATE_DACH_WEBVIEW) {
            msg.obj = RATE_DACH_WEBVIEW;
        } else {
            msg.obj = RULES_OPEN_WEBVIEW;
        }
        mHandler.sendMessage(msg);

    }


    //SEND EMAIL FUNCTION 13

    public void PostEmail(){
        if(context.getPackageName().contains("free")){
        }
        // Builds an ACTION_SEND intent with the message/rfc822 type, one fixed recipient, a
        // subject and an empty body, and lets the user pick a client through a chooser. When no
        // client can take it, a long toast appears instead.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // set the type to 'email'
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(
                android.content.Intent.EXTRA_EMAIL,
                new String[] { "support@studio.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Feedback - ChessPuzzle (Android)");
        emailIntent.putExtra(
                android.content.Intent.EXTRA_TEXT,
                Html.fromHtml(""));

        try {
            this.startActivity(Intent.createChooser(emailIntent,
                    "Select application"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No email client installed.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only 13 posts SEND_MAIL; every other value returns without effect, so this path runs
     * PostEmail on the handler thread.
     */
    public static void sendMail(int request){
        System.out.println("STATUSBAR: " + request);
        Message msg = new Message();
        if (request == SEND_MAIL) {
            msg.obj = SEND_MAIL;
        } else {
            return;
        }
        mHandler.sendMessage(msg);
    }


	/**
	 * Stores the mode in statusBarMode so that focus regain and the end of a fullscreen ad
	 * restore the same mode. On API 16 and up, 11 omits SYSTEM_UI_FLAG_FULLSCREEN, which shows the
	 * status bar; 12 adds it together with LOW_PROFILE.
	 */
	private void changeStatusBar(int hideShow){
        statusBarMode = hideShow;
        if(hideShow == STATUSBAR_ON){
            System.out.println("STATUSBAR-ON: ");
            // Before API 16, setFlags(value, mask) changes only the masked bits: here
            // FORCE_NOT_FULLSCREEN is set and FULLSCREEN is cleared.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                System.out.println("STATUSBAR-ON_SDK>16: ");
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else if (hideShow == STATUSBAR_OFF){
            // The reverse of the branch above: FULLSCREEN is set and FORCE_NOT_FULLSCREEN is
            // cleared.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                System.out.println("STATUSBAR-OFF_SDK>16: ");
                getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * onOff 11 maps to STATUSBAR_ON and 12 to STATUSBAR_OFF, so changeStatusBar receives the same
     * number.
     */
    public static void statusBar(int onOff){
		System.out.println("STATUSBAR: " + onOff);
		Message msg = new Message();
		if (onOff == STATUSBAR_ON) {
			msg.obj = STATUSBAR_ON;
		} else if (onOff == STATUSBAR_OFF){
            msg.obj = STATUSBAR_OFF;
        } else {
            // Values other than 11 and 12 are ignored, and statusBarMode stays unchanged.
            return;
        }
		mHandler.sendMessage(msg);
	}


    /**
     * Only logs the new orientation; the orientation field set in onCreateView is not updated
     * here.
     */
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
     * The AATKit delegate callbacks mostly log or do nothing; only aatkitResumeAfterAd changes
     * window state and only aatkitUserEarnedIncentive calls native code.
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

    /**
     * Closing a fullscreen ad can reset the system UI flags, so the mode recorded in
     * statusBarMode is applied again here.
     */
    @Override
    public void aatkitResumeAfterAd(int placementId) {
        if (statusBarMode == STATUSBAR_ON) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (statusBarMode == STATUSBAR_OFF) {

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
        System.out.println("aatkit resume afte rad");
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
        // Incentives from the game and support placements are ignored; only the store placement
        // triggers earnedIncentive.
        if (placementId == fullscreenPlacementIdShop) {
            earnedIncentive();
        }
    }


}

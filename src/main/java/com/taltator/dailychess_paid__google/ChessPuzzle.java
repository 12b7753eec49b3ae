/*
 * Hosts the native cocos2d-x game and connects it to Android services: ads through AATKit, the
 * store service, Facebook, mail, web links, system UI modes and the Google account email. Static
 * entry points wrap an Integer request code in a Message and post it to mHandler, which runs the
 * matching instance method on the main thread through the static instance reference. The instance
 * is set in onCreate, so no static entry point may run before it. The status bar mode chosen
 * through statusBar is kept in statusBarMode and reapplied after focus changes and fullscreen ads.
 * The account email goes from the account picker to preferences in onActivityResult and back
 * through getAccountEmail, which blocks on a semaphore until the handler has read it.
 */
package com.taltator.dailychess_paid__google;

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

public class ChessPuzzle extends Cocos2dxActivity implements SensorEventListener, AATKit.Delegate
{
    /**
     * The request codes here and below all share the one switch in mHandler, so each value must
     * stay unique: 0 to 8 are web links, 10 to 13 are ad, status bar and mail requests, and 111
     * asks for the email.
     */
    private static final int SEND_MAIL = 13;
    private static final int STATUSBAR_ON = 11;
    private static final int STATUSBAR_OFF = 12;
    /**
     * Written only by changeStatusBar and read by onWindowFocusChanged and aatkitResumeAfterAd, so
     * a mode chosen once is restored after each interruption.
     */
    private int statusBarMode = STATUSBAR_OFF;
    /**
     * Assigned in onCreateView, and getCocos2dxContext reads it, so that method works only after
     * the surface exists.
     */
    public static Cocos2dxGLSurfaceView glSurfaceView2;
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
    private static final int GET_EMAIL = 111;
    /**
     * Stays 0 until the first window focus gain, which uses it to tell the first gain from later
     * ones.
     */
    private int started = 0;
    int ax;
    int ay;
    int az;
    int orientation;

    /**
     * Assigned in onCreate, and every static entry point and the handler dereference it.
     */
    private static ChessPuzzle instance;
    public static Context context;
    public static ProgressDialog progress;

    /**
     * Records the type given to addFullScrAd, one of the three values that follow.
     */
    public static int FULLSCREEN_ADD_TYPE;
    public static int FULLSCREEN_GAME = 0;
    public static int FULLSCREEN_SU = 1;
    public static int FULLSCREEN_SHOP = 2;

    /**
     * Static, so it outlives the activity within one process and a recreated activity does not
     * create the placements again.
     */
    private static boolean aatkitInitialized = false;
    /**
     * Each placement id stays -1 until AATKit.createPlacement returns a real id in onCreate.
     */
    private static int bannerPlacementId = -1;
    private static int fullscreenPlacementId = -1;//game placement
    private static int fullscreenPlacementIdSU = -1;
    private static int fullscreenPlacementIdShop = -1;
    private int aatkitTestIsEnabled = 0;
    /**
     * Starts with no permits, so acquire in getAccountEmail blocks until the handler releases one
     * after handling GET_EMAIL, one permit for each request.
     */
    private static final Semaphore waitSemaphore = new Semaphore(0);
    private boolean isAccountEmail = false;
    private String email;

    public String AccountEmail;

    static {
        // Runs when the class is loaded, before any native method such as getGameLanguage can be
        // called.
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("KeyHash:", "KEYHASH = ");
        System.out.println("KEYHASH ");
        // For each signing certificate of the named package, a SHA digest is taken, Base64-encoded
        // and logged. A missing package or algorithm only prints a stack trace, and creation goes
        // on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.brasavo.dailychess_free__aat_google",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // digest() resets the digest, so compute the hash once
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", "KEYHASH = " + keyHash);
                System.out.println("KEYHASH  = " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string is the default, so an account that was never chosen reads as "".
        email = prefs2.getString("account_email", "");
        // Cleared on every creation, so getAccountEmailAfterSetEmailResult returns "NULL" until a
        // new result or request fills it.
        emailAddress = "";
        instance = this;
        // PackageHelper gets the context, package name and AATKit version before AATKit is
        // initialised.
        PackageHelper.setContext(this.getApplicationContext());
        String packName = this.getApplicationContext().getPackageName();
        System.out.println("Package cocochess: " + packName);
        PackageHelper.packPath = packName;
        PackageHelper.aatKitVer = AATKit.getVersion();
        // The banner size comes from isTablet: large or extra-large screens get the 768x90 banner
        // and all others get 320x53.
        if (!aatkitInitialized) {
            AATKit.init(this.getApplication(), this);
            if(isTablet(this))
                bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner768x90);
            else
            {
             bannerPlacementId = AATKit.createPlacement("Banner",PlacementSize.Banner320x53);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            System.out.println("IsTABLET: " + isTablet(this));
            fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);
            AATKit.enablePromo();
            // Test mode is turned on only when the PackageHelper flag equals 1. Any other value
            // leaves live ads.
            aatkitTestIsEnabled = PackageHelper.IS_AATKIT_TEST_ENABLED;
            if(aatkitTestIsEnabled == 1) {
                AATKit.enableTestMode(49);
            }
            aatkitInitialized = true;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        System.out.println("FIRST RUN VALUE = " + prefs.getBoolean("firstRun", false));
        // Only a launch with no stored true value writes it, so later launches skip this block.
        if (prefs.getBoolean("firstRun", false) == false) {
            editor.putBoolean("firstRun", true).commit();
            System.out.println("FIRST RUN");
        }

        // Facebook is initialised here, before onResume calls AppEventsLogger.activateApp.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * Builds a new non-cancellable dialog on the UI thread each time and stores it in progress, so
     * a second call replaces the reference held by removeIndicator.
     */
    public static void addIndicator(final String msg) {
        instance.runOnUiThread(new Runnable()
        {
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
     * Needs a prior addIndicator. Both run on the UI thread, so the dialog that addIndicator
     * assigns to progress is shown first. Only the most recent dialog is dismissed.
     */
    public static void removeIndicator() {
        instance.runOnUiThread(new Runnable()
        {
            public void run()
            {
                progress.dismiss();
            }
        });
    }

    public static Context getCocos2dxContext() {
        return glSurfaceView2.getContext();
    }

    /**
     * The mask keeps only the screen size bits. For example, a size of LARGE (3) or XLARGE (4)
     * compares true with LARGE (3), while NORMAL (2) gives false.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * AATKit is resumed before the fullscreen placement's auto reload starts, and onPause undoes
     * these steps in reverse order.
     */
    protected void onResume() {
        super.onResume();
        ServiceManager.getInstance().onResume();
        AATKit.onActivityResume(this);
        AATKit.startPlacementAutoReload(ChessPuzzle.fullscreenPlacementId);
        AppEventsLogger.activateApp(this);
    }

    /**
     * Version 0 selects the first page id and any other value selects the second.
     */
    public static void buttonFBONClik(int version) {
        Context context = getContext();
        String pageId;
        if (version == 0) {
            pageId = "100000000000001";
        } else {
            pageId = "100000000000002";
        }
        Intent intent;
        try {
            // Open the page in the Facebook app when it is installed, otherwise in the browser
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
            intent.setPackage("com.facebook.katana");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + pageId));
        }
        context.startActivity(intent);
    }

    protected void onPause() {
        // Reloading stops before AATKit pauses, the reverse of the order in onResume.
        AATKit.stopPlacementAutoReload(ChessPuzzle.fullscreenPlacementId);
        AATKit.onActivityPause(this);
        super.onPause();
        AppEventsLogger.deactivateApp(this);

        ServiceManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // sensorManager is assigned in onCreateView, so this relies on the surface having been
        // created.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Only the request code goes into the message. The type is stored after sending and is not
     * used by addFullScreenAd, which shows fullscreenPlacementId for every type.
     */
    public static void addFullScrAd(int type) {
        Message msg = new Message();
        msg.obj = FULLSCREEN_AD;
        mHandler.sendMessage(msg);
        FULLSCREEN_ADD_TYPE = type;
    }
    private void addFullScreenAd() {
        System.out.println("FULLSCREEN ADD");
        AATKit.showPlacement(ChessPuzzle.fullscreenPlacementId);
    }

    /**
     * The AATKit view is laid on top of the existing content, wrapped to its own size and anchored
     * bottom centre.
     */
    private void addPlacementView(int placementId) {
        FrameLayout.LayoutParams linLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        View v = AATKit.getPlacementView(placementId);
        linLayoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER;
        addContentView(v, linLayoutParam);
    }

    /**
     * The view is detached only while it has a parent, so a second call finds no parent and does
     * nothing.
     */
    private void removePlacementView(int placementId) {
        View v = AATKit.getPlacementView(placementId);

        if (v.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.removeView(v);
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Sets the same full immersive flags that the first focus gain applies again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // The config asks for 5-6-5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // The static context and sensorManager are set here rather than in onCreate, so code that
        // reads them needs this method to have run.
        context = glSurfaceView.getContext();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered at normal rate. Its callbacks below have empty bodies.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        orientation = Configuration.ORIENTATION_PORTRAIT;

        ServiceManager serviceManager = ServiceManager.getInstance();
        // The activity and surface are handed to ServiceManager before StoreService is registered
        // with it.
        serviceManager.setActivity(this);
        serviceManager.setGlSurfaceView(glSurfaceView);
        serviceManager.registerService(StoreService.getInstance());

        System.out.println("Chess surface");
        glSurfaceView2 = glSurfaceView;

        return glSurfaceView;
    }


    /**
     * The first focus gain applies the same full immersive set as onCreateView. Later gains
     * reapply the set that matches statusBarMode.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            if(started == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                started = 1;
            } else {
                if(statusBarMode == STATUSBAR_ON) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                else if(statusBarMode == STATUSBAR_OFF) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
            }
        }
    }

    /**
     * Main-thread dispatcher for requests from native code. Every message must carry an Integer in
     * obj, because the switch unboxes it.
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("INTEGER " + (Integer) msg.obj);
            // A code that matches no case falls out of the switch with no action.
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
                case RATE_ROW_WEBVIEW:
                    instance.loadUrl(RATE_ROW_WEBVIEW);
                    break;
                case RATE_DACH_WEBVIEW:
                    instance.loadUrl(RATE_DACH_WEBVIEW);
                    break;
                case FULLSCREEN_AD:
                    instance.addFullScreenAd();
                    break;
                case STATUSBAR_ON:
                    instance.changeStatusBar(STATUSBAR_ON);
                    break;
                case STATUSBAR_OFF:
                    instance.changeStatusBar(STATUSBAR_OFF);
                    break;
                case SEND_MAIL:
                    instance.PostEmail();
                    break;
                case GET_EMAIL:
                    System.out.println("Email Account 2");
                    // getUserID may start the account picker, but it returns the value stored at
                    // this moment. The release comes after the assignment, so the waiting thread
                    // reads the updated address.
                    emailAddress = instance.getUserID();
                    System.out.println("Email Account 222 = " + emailAddress);
                    waitSemaphore.release();
                    break;
            }
        }
    };

    /**
     * Maps each request code to an address and opens it with an ACTION_VIEW intent.
     * RULES_OPEN_WEBVIEW and any unlisted code take the final default address.
     */
    private void loadUrl(int which) {
        String url;
        if (which == MSG_OPEN_WEBVIEW) {
            url = "https://play.google.com/store/apps/developer?id=Example+Studio";
        } else if (which == FACE_OPEN_ROW_WEBVIEW) {
            url = "https://www.facebook.com/100000000000001";
        } else if (which == FACE_OPEN_DACH_WEBVIEW) {
            url = "https://www.facebook.com/100000000000002";
        } else if (which == GECKO_OPEN_WEBVIEW) {
            url = "http://www.partner-studio.example";
        } else if (which == GET_MOREGAMES_ROW_WEBVIEW) {
            url = "http://goo.gl/XGY1Pw";
        } else if (which == GET_MOREGAMES_DACH_WEBVIEW) {
            url = "http://goo.gl/XGY1Pw";
        } else if (which == RATE_ROW_WEBVIEW) {
            url = "http://georiot.co/3dVx";
        } else if (which == RATE_DACH_WEBVIEW) {
            url = "http://georiot.co/3dVx";
        } else {
            url = "http://www.game-studio.example/#home";
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private static String emailAddress;

    private String BRASAVO_FREE = "BRASAVO_FREE";
    private String BRASAVO_PAID = "BRASAVO_PAID";
    private String HEINE_FREE = "HEINE_FREE";
    private String HEINE_PAID = "HEINE_PAID";
    private String Version = BRASAVO_PAID;

    private int icon_id = 0;

    /**
     * When no email is stored, this starts the Google-only account picker with request code 5 and
     * at once reads the preference again. The choice arrives later in onActivityResult, so on a
     * first run this returns "". With an email stored, it returns that email without starting the
     * picker.
     */
    private String getUserID() {
        System.out.println("Email Account 22");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        System.out.println("Email Account 3");
        if (prefs.getString("account_email", "").equals("")) {
            System.out.println("Email Account 4");
            try {
                Intent account = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(account, 5);
                System.out.println("Email Account 5");
            } catch (ActivityNotFoundException e) {
            }
            System.out.println("Email Account 6");

            System.out.println("Email Account 7");
            Log.d("GooglePlay", "Do not stop 0");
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

    public static native String getGameLanguage();

    public static native void emailAccountSetted();

    public static native void earnedIncentive();

    /**
     * An empty address becomes "NULL" and is stored back, so later calls also return "NULL" until
     * a real address is assigned; for example, "" on first call yields "NULL" both now and next
     * time.
     */
    public static String getAccountEmailAfterSetEmailResult() {
        if (emailAddress.equals("")) {
            emailAddress = "NULL";
        }
        return emailAddress;
    }

    /**
     * Blocks the calling thread until the main-thread handler has read the account and released
     * waitSemaphore. So it must not be called on the thread the handler runs on, or the permit is
     * never released. Any request other than GET_EMAIL returns the current address at once.
     */
    public static String getAccountEmail(int request) {
        System.out.println("Email Account: " + request);
        Message msg = new Message();
        if (request == GET_EMAIL) {
            System.out.println("Email Account 1");
            msg.obj = GET_EMAIL;
        } else {
            // Requests other than GET_EMAIL return at once without posting, and may return null if
            // nothing has assigned emailAddress yet.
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

    public static int isInternet = 0;

    /**
     * Besides returning the result, this sets the static isInternet to 1 or 0, which
     * isInternetConnection returns.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            isInternet = 1;
            return true;
        }
        isInternet = 0;
        return false;
    }

    /**
     * Returns the connection state as an int, 1 for connected and 0 otherwise, by running isOnline
     * on the stored instance.
     */
    public static int isInternetConnection() {
        System.out.println("INTERNET CONNECTION JAVA 0");
        instance.isOnline();
        System.out.println("INTERNET CONNECTION JAVA 1 =  " + Integer.toString(isInternet));
        return isInternet;
    }

    /**
     * Request code 5 is the account picker started in getUserID. A cancelled picker leaves the
     * stored email untouched.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen account is committed to preferences before emailAddress reads it back, so
        // emailAccountSetted runs once the address is readable through
        // getAccountEmailAfterSetEmailResult.
        if ((requestCode == 5) && (resultCode == RESULT_OK)) {
            System.out.println("ON ACTIVITY RESULT");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String accountName = data.getStringExtra("authAccount");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("account_email", accountName);
            editor.commit();
            AccountEmail = accountName;
            isAccountEmail = true;

            // isOnline has already set isInternet, so each branch stores the same value again and
            // only logs it.
            if (isOnline()) {
                Log.d("InternetConnection", "Internet connection OK");
                isInternet = 1;
                System.out.println("INTERNET CONNECTION JAVA 2 =  " + Integer.toString(isInternet));
            } else {
                Log.d("InternetConnection", "Internet connection Faild");
                isInternet = 0;
                System.out.println("INTERNET CONNECTION JAVA 3 =  " + Integer.toString(isInternet));
            }
            emailAddress = prefs.getString("account_email", "");
            emailAccountSetted();
        }
    }

    /**
     * Only known web codes pass through, and any other value is sent as RULES_OPEN_WEBVIEW. For
     * example, site 9 becomes code 1, which loadUrl opens as the default address.
     */
    public static void loadWebsite(int site) {
        System.out.println("WEBSITE: " + site);
        Message msg = new Message();
        if (site == MSG_OPEN_WEBVIEW) {
            msg.obj = MSG_OPEN_WEBVIEW;
        } else if (site == FACE_OPEN_ROW_WEBVIEW) {
            msg.obj = FACE_OPEN_ROW_WEBVIEW;
        } else if (site == FACE_OPEN_DACH_WEBVIEW) {
            msg.obj = FACE_OPEN_DACH_WEBVIEW;
        } else if(site == GECKO_OPEN_WEBVIEW) {
            msg.obj = GECKO_OPEN_WEBVIEW;
        } else if(site == GET_MOREGAMES_DACH_WEBVIEW) {
            msg.obj = GET_MOREGAMES_DACH_WEBVIEW;
        } else if (site == GET_MOREGAMES_ROW_WEBVIEW) {
            msg.obj = GET_MOREGAMES_ROW_WEBVIEW;
        } else if (site == RATE_ROW_WEBVIEW) {
            msg.obj = RATE_ROW_WEBVIEW;
        } else if (site == RATE_DACH_WEBVIEW) {
            msg.obj = RATE_DACH_WEBVIEW;
        } else {
            msg.obj = RULES_OPEN_WEBVIEW;
        }
        mHandler.sendMessage(msg);
    }

    public void PostEmail() {
        if(context.getPackageName().contains("free"))
        {
        }
        // The rfc822 type limits the chooser to mail apps. The address and subject are fixed and
        // the body is empty.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@game-studio.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - ChessPuzzle (Android)");
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
        try {
            startActivity(Intent.createChooser(i, "Select application"));
        } catch (ActivityNotFoundException ex) {
            // Without any matching app the chooser cannot start, and the user sees a toast instead
            // of a crash.
            Toast.makeText(this, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any request other than SEND_MAIL sends nothing.
     */
    public static void sendMail(int request) {
        System.out.println("STATUSBAR: " + request);
        Message msg = new Message();
        // Posting goes through mHandler, so PostEmail runs on the main thread whatever thread
        // calls this.
        if (request == SEND_MAIL) {
            msg.obj = SEND_MAIL;
        } else {
            return;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * statusBarMode is stored before the flags change, so later focus changes and ad resumes
     * restore the same mode. Values other than 11 and 12 are stored but change no flags.
     */
    private void changeStatusBar(int onOFF) {
        statusBarMode = onOFF;
        if (onOFF == STATUSBAR_ON) {
            System.out.println("STATUSBAR-ON: ");
            // Before Jelly Bean, setFlags replaces the bits named in the mask with the given
            // flags: here FORCE_NOT_FULLSCREEN is set and FULLSCREEN is cleared.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            else {
                System.out.println("STATUSBAR-ON_SDK>16: ");
                // Without the FULLSCREEN and LOW_PROFILE bits the status bar shows, while the
                // layout stays full-screen.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (onOFF == STATUSBAR_OFF) {
                // The reverse of the ON branch: FULLSCREEN is set and FORCE_NOT_FULLSCREEN is
                // cleared within the same mask.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                else {
                    System.out.println("STATUSBAR-OFF_SDK>16: ");
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
            }
        }
    }

    /**
     * Any onOFF other than STATUSBAR_ON or STATUSBAR_OFF sends nothing.
     */
    public static void statusBar(int onOFF) {
        System.out.println("STATUSBAR: " + onOFF);
        // Like the other entry points, this only posts the code, and changeStatusBar applies it
        // later on the main thread.
        Message msg = new Message();
        if (onOFF == STATUSBAR_ON) {
            msg.obj = STATUSBAR_ON;
        } else if (onOFF == STATUSBAR_OFF) {
            msg.obj = STATUSBAR_OFF;
        } else {
            return;
        }
        mHandler.sendMessage(msg);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("orient java1");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            System.out.println("orient java2");
        }
    }

    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }


    private SensorManager sensorManager;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * The AATKit delegate callbacks up to aatkitResumeAfterAd only log, and aatkitObtainedAdRules
     * and aatkitUnknownBundleId are left empty.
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
    public void aatkitPauseForAd(int placementId) {
        System.out.println("aatkit pause fo rad");
    }

    /**
     * The flags for the current mode are restored once the fullscreen ad hands control back.
     */
    @Override
    public void aatkitResumeAfterAd(int placementId) {
        if (statusBarMode == STATUSBAR_ON) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (statusBarMode == STATUSBAR_OFF) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        System.out.println("aatkit resume afte rad");
    }

    @Override
    public void aatkitShowingEmpty(int placementId) {
        System.out.println("aatkit showing empty");
    }

    @Override
    public void aatkitObtainedAdRules(boolean adsAreOn) {
    }

    @Override
    public void aatkitUnknownBundleId() {
    }

    @Override
    public void aatkitUserEarnedIncentive(int placementId)
    {
        // Only a reward from the shop placement reaches native code through earnedIncentive.
        // Rewards from other placements are ignored.
        if (placementId == fullscreenPlacementIdShop) {
            earnedIncentive();
        }
    }
}

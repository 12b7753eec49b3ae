/*
 * Holds static app details and derives flavor codes from a package path string. Callers set
 * packPath, aatKitVer and the Context before use; the two flavor checks test packPath for
 * substrings, while getVersionName and getAppName query the package manager and resources through
 * the stored Context.
 */
package com.taltator.reversi.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;

public class PackageHelper {
	private static final int ANDROID_VERSION = 1;
	private static final int AMAZON_VERSION = 0;
	private static final int FULL_VERSION = 0;
	private static final int LITE_VERSION = 1;
	private static Context context = null;
	public static String packPath;
	public static String aatKitVer;
	public static int packVersion;
	
	// 0 is a release, 1 is a test mode
	public static int IS_AATKIT_TEST_ENABLED = 0;
	
	public static void setContext(Context ctx) {
        context = ctx;
    }
    /**
     * Returns 1 when packPath contains "lite" anywhere, else 0; the match is case-sensitive, so
     * "Lite" yields 0.
     */
    public static int getCurrentlyPackageName(){
    	/**
    	   * возвращаем какую версию просматриваем
    	   *
    	   */
    	int version;
    	if(packPath.contains("lite")) {
    		System.out.println("Package cocoreversi: version lite");
    		version = LITE_VERSION;
    	}else {
    		System.out.println("Package cocoreversi: version full ");
    		version = FULL_VERSION;
    	}
    	return version;
    }
    

    /**
     * Returns 0 when packPath contains "amazon", otherwise 1, so this code and the lite code share
     * the value 1 and mean different things.
     */
    public static int checkAndroidOrAmazon() {
    	int isVersion = 0;
    	if(packPath.contains("amazon")){
    		isVersion = AMAZON_VERSION;
    		System.out.println("Package cocoreversi: version amazon ");
		}else{
			isVersion = ANDROID_VERSION;
			System.out.println("Package cocoreversi: version google play");
		}
    	return isVersion;
    	
    }

    public static String getVersionName(){
    	String versionName = "unknown";
    	try {
    		// Keeps "unknown" if the package manager cannot find this app's own package name.
    		versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return versionName;
    }
    
    public static String getAppName(){
    	int stringId = context.getApplicationInfo().labelRes;
    	
    	return context.getString(stringId);
    }
    
    public static String getAatKitVersion(){
    	return aatKitVer;
    }
    
    public  static int getAatKitMode(){
    	return IS_AATKIT_TEST_ENABLED;
    }
    
    public static int getAatKitVersionInt()
    {
    	// Throws NumberFormatException unless aatKitVer is a plain integer string, so "2.1" fails.
    	return Integer.parseInt(aatKitVer);
    }
    
    public static byte[] getAatKitVersionByte(){
    	byte[] bytes;
    	try {
			 bytes = aatKitVer.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			 bytes = new byte[2];
		}
    	return bytes;
    }

}

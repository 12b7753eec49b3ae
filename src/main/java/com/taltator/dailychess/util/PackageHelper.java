/*
 * Holds static, process-wide state about the installed build. Callers must assign packPath, and
 * must call setContext, before using the methods that read them. The three package checks test
 * packPath for a substring, print which branch was taken, and return one of two ints. The other
 * methods build short strings about the package, device and locale, and expose the aatKitVer
 * string as text, as an int or as bytes.
 */
package com.taltator.dailychess.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class PackageHelper {

	/**
	 * Every method that reads the context depends on this field, which stays null until setContext
	 * is called.
	 */
	private static Context context;
	
	/**
	 * Each pair belongs to a single check, so a returned 0 or 1 only has meaning alongside the
	 * method that produced it.
	 */
	private static final int FULL_VERSION = 0;
	private static final int LITE_VERSION = 1;
	
	private static final int BRASAVO_VERSION = 0;
	private static final int HEINE_VERSION = 1;
	
	private static final int AMAZON_VERSION = 0;
	private static final int ANDROID_VERSION = 1;
	
	public static int IS_AATKIT_TEST_ENABLED = 0;
	
	public static String packPath;
	public static int packVersion;
	
	public static String aatKitVer;

	public static void setContext(Context cnt) {
		context = cnt;
	}

	public static int getCurrentlyPackageName() {
				
		// The substring test is case-sensitive, and a null packPath throws NullPointerException.
		if(packPath.contains("free")){
			System.out.println("Package : version free");
			return LITE_VERSION;
		}else{
			System.out.println("Package : version full ");
			return FULL_VERSION;
		}
	}
	
	public static int checkAndroidOrAmazon() {
		
		if(packPath.contains("amazon")){
			System.out.println("Package : version amazon ");
			return AMAZON_VERSION;
		}else{
			System.out.println("Package : version google play");
			return ANDROID_VERSION;
		}
	}
	
	public static int checkLiteOrHeine() {
		
		if(packPath.contains("heine")){
			System.out.println("Package : version heine ");
			return HEINE_VERSION;
		}else{
			System.out.println("Package : version brasavo");
			return BRASAVO_VERSION;
		}
	}
	

	public static String getPackageAndVersion() {
		String ver = null;
		String pkg = null;

		try {
			// Flag 0 asks for no optional package fields, so only the basic version information
			// comes back.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			ver = packageInfo.versionName;
			pkg = context.getPackageName();
			return pkg + ", " + ver;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "unknown";
		}
	}

	public static String getVersion() {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "unknown";
		}
	}

	public static String getScreenDimensions() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		return width + " x " + height;
	}

	public static String getLanguage() {
		return Locale.getDefault().getDisplayLanguage();
	}

	public static String getAndroidVersion() {
		String release = Build.VERSION.RELEASE;
		int sdkVersion = Build.VERSION.SDK_INT;
		return "Android SDK: " + sdkVersion + " (" + release + ")";
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The test keeps the maker from being repeated, e.g. manufacturer "acme" with model "acme
		// X1" gives "Acme X1". With model "X1" the else branch also gives "Acme X1". The match is
		// case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	public static String capitalize(String s) {
		// Null or empty input gives an empty string instead of throwing.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			// Only the first character changes, e.g. "samsung" becomes "Samsung".
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static String getVersionName() {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String ver = packageInfo.versionName;
			// The version text is padded with three trailing spaces.
			return ver + "   ";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "unknown";
		}
	}

	public static String getAppName() {
		// labelRes is a string resource id, and getString resolves it for the current
		// configuration.
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId);
	}

	
	public static String getAatKitVersion(){
		return aatKitVer;		
	}
	
	public static int getAatKitMode(){
		
		return IS_AATKIT_TEST_ENABLED;		
	}
	
	
	public static int getAatKitVersionInt(){
		
		// This throws NumberFormatException unless aatKitVer holds a plain decimal integer.
		return Integer.parseInt(aatKitVer);
	}
	
	public static byte[] getAatKitVersionByte(){
	 
		byte[] ba;
		try {
			// If the encoding is rejected, a two-byte array is returned instead.
			ba = aatKitVer.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {			
			ba=new byte[2];			
			e.printStackTrace();
		}		 
		
		return ba; 		
	}
	
	
}

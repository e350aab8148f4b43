/*
 * Exposes device and app services to the game through static methods that share one Context, which
 * onCreate stores from the host Activity. Most of these methods dereference that Context, so
 * onCreate must run first. Besides app metadata and device identifiers, the class starts and stops
 * a repeating vibration, finishes the Activity, and shows a rating dialog whose accept button
 * opens the app's store page.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

public class NativeServicesConnector {

	private static String TAG = "NativeServicesConnector";

	/**
	 * Set only by onCreate and null until then, so methods that read it throw NullPointerException
	 * if called earlier.
	 */
	private static Context sContext = null;
	
    private static NativeServicesConnector mInstance = null;
    
    /**
     * Creates the single instance on first call and returns that same object afterwards.
     */
    public static NativeServicesConnector getInstance() {
    	if (null == mInstance) {
    		mInstance = new NativeServicesConnector();
    	}
    	
    	return mInstance;
    }
    
	/**
	 * Stores the Activity so quitGame can cast it back to Activity and the vibration methods can
	 * cast it to ContextWrapper.
	 */
	public void onCreate(Activity activity) {
		sContext = activity;
		
	}
	
	/**
	 * Looks up this app's own package and returns its version code; a failed lookup is rethrown as
	 * an unchecked exception.
	 */
	static int getVersionCode(){
		try {
			PackageInfo packageInfo = sContext
					.getPackageManager().getPackageInfo(
							sContext.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Should never happen because we are looking up
			// ourselves.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	static boolean getDebuggable() {
		int flags = sContext.getApplicationInfo().flags;
		// Tests the debuggable bit of the application flags, which is set when the manifest marks
		// the app debuggable.
		if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public static String getDeviceID() {
		return Settings.System.getString(sContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * With no pause after each 100 ms pulse, repeating the pattern keeps the motor running without
	 * a break.
	 */
	public static void vibrate() {
		Vibrator v = (Vibrator) ((ContextWrapper) sContext).getBaseContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Start immediately, vibrate for 100 milliseconds
		long[] pattern = { 0, 100};
		// Repeat from index 0 until cancleVibrate() is called
		v.vibrate(pattern, 0);
	}

	public static void cancleVibrate() {
		Vibrator v = (Vibrator) ((ContextWrapper) sContext).getBaseContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Stops the repeating pattern that vibrate started.
		v.cancel();
	}
	
	public static void quitGame(){
		((Activity) sContext).finish();
	}
	
	public static String GetDeviceName(){
		return "";
	}
	
	public static String GetModelName(){
		String manufacturer = Build.MANUFACTURER;
		Log.d(TAG, manufacturer);
		String model = Build.MODEL;
		Log.d(TAG, model);
		// For example, manufacturer "Maker" and model "M1" give "Maker_M1".
		return manufacturer + "_" + model;
	}
	
	public static String GetLocation(){
		return "Location";
	}
	
	/**
	 * Returns the same success text whatever the user picks, because showRateDialog returns as
	 * soon as the dialog is shown.
	 */
	public static String Rate(){
		showRateDialog(sContext);
		
		Log.d(TAG, "Rate");
		return "Rate Success";
	}
	
	public static void showRateDialog(final Context context){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_DARK);
		alertDialog.setTitle("Rate Bau cua 2016");
		alertDialog.setMessage("If enjoy Bau cua 2016, would you mind taking a moment to rate it. It will not take more than a minute. Thanks for your support!");
		// Rate button opens the store page
		alertDialog.setPositiveButton("Rate it now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Appends this app's package name to the store details URL and opens it with a
				// VIEW intent.
				String packageName = context.getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
				context.startActivity(intent);
			}
		});

		// The other two buttons and cancelling only dismiss the dialog, so no choice is recorded.
		alertDialog.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		alertDialog.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		// Showing Alert Message
		alertDialog.create().show();
	}
}

/*
 * Robolectric tests pinning down what NativeServicesConnector's static calls do against a live
 * AppActivity. Each test starts a fresh activity, whose onCreate registers it with the connector,
 * then checks the version code, debug flag, device ID, vibration, quitting, model name and the
 * rating dialog. Results are read back through Robolectric shadows, such as the vibrator pattern
 * or the next started intent, rather than through real hardware.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Vibrator;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class NativeServicesConnectorTest {

	private AppActivity activity;

	@Before
	public void start() {
		// setup() drives the activity through create, start and resume, so it is already
		// registered with the connector before any test body runs.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void launcherStartsAppActivityWhichRegistersItself() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		// This activity registers after the one from start(), so quitGame is expected to finish
		// only this newer one while the earlier one stays alive.
		AppActivity launched = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
		NativeServicesConnector.quitGame();
		assertTrue(launched.isFinishing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void versionCodeIsTheManifests() {
		assertEquals(1, NativeServicesConnector.getVersionCode());
	}

	@Test
	public void debuggableFollowsTheApplicationFlag() {
		assertFalse(NativeServicesConnector.getDebuggable());
		// The assertion after this passes only if the debuggable bit is read from ApplicationInfo
		// on each call rather than cached.
		activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		assertTrue(NativeServicesConnector.getDebuggable());
	}

	@Test
	public void deviceIdIsTheAndroidId() {
		// The connector is expected to return this stored ANDROID_ID value unchanged.
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", NativeServicesConnector.getDeviceID());
	}

	@Test
	public void vibrateRepeatsThePatternUntilCancelled() {
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		NativeServicesConnector.cancleVibrate();
		NativeServicesConnector.vibrate();
		// Pattern {0, 100} means no delay, then 100 ms on; repeat index 0 loops from the start, so
		// vibration runs until cancleVibrate.
		assertArrayEquals(new long[] {0, 100}, vibrator.getPattern());
		assertEquals(0, vibrator.getRepeat());
		assertTrue(vibrator.isVibrating());
		NativeServicesConnector.cancleVibrate();
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void quitGameFinishesTheActivity() {
		NativeServicesConnector.quitGame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void modelNameJoinsManufacturerAndModel() {
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("X1");
		assertEquals("Acme_X1", NativeServicesConnector.GetModelName());
		// The second pair shows the name is rebuilt on each call, keeps the space, and joins the
		// two parts with one underscore.
		ShadowBuild.setManufacturer("Other");
		ShadowBuild.setModel("Y 2");
		assertEquals("Other_Y 2", NativeServicesConnector.GetModelName());
	}

	@Test
	public void rateShowsTheDialogWhoseRateButtonOpensTheStorePage() {
		assertEquals("Rate Success", NativeServicesConnector.Rate());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getTitle().toString().startsWith("Rate "));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("rate it"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the click posted to the main thread before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.nb.bc.bautomv2", intent.getDataString());
	}

	@Test
	public void remindMeLaterClosesTheDialogAndStartsNothing() {
		NativeServicesConnector.Rate();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Null means the dialog closed without queuing any activity start.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

/*
 * Drives the lock screen's switch panel under Robolectric. start() builds an activity holding a
 * RootView and plays Android's part by creating the SwitcherService that onStart asked for. It
 * then resumes the view, idles the main looper and finds the SwitchPanel. Each test clicks a row's
 * switch view and compares the panel's switchStates array with device(), which reads the same five
 * settings from the system in slot order.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.SwitcherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** Quick switches from the panel's rows through SwitcherService to the device and back. */
@RunWith(RobolectricTestRunner.class)
public class SwitchPanelTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The lock screen with SwitcherService running, as the host and Android start them. */
	private SwitchPanel start() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RootView root = new RootView(activity);
		activity.setContentView(root);
		root.onStart(new Bundle());
		Intent started = shadowOf(app).getNextStartedService();
		// onStart must have asked for SwitcherService first. Robolectric only records that
		// request, so the test creates the service from the recorded intent, and does so before
		// onResume.
		assertEquals(SwitcherService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(SwitcherService.class, started).create();
		root.onResume();
		idle();
		return LockScreenTest.find(root, SwitchPanel.class);
	}

	private static void idle() {
		// Runs every task due on the paused main looper, including broadcast deliveries and posted
		// work, before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's airplane, gps, mobile data, Bluetooth and Wi-Fi states, in slot order. */
	private boolean[] device() {
		// getDefaultAdapter can give null when Bluetooth is unsupported, as the second test sets
		// up; the null check then reads that slot as false.
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		return new boolean[] {
				Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1,
				((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
						.isProviderEnabled(LocationManager.GPS_PROVIDER),
				((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled(),
				bluetooth != null && bluetooth.isEnabled(),
				((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()};
	}

	private static SwitchRow row(SwitchPanel panel, int slot) {
		// The rows are the panel's direct children in slot order, so the slot index is the child
		// index.
		return (SwitchRow) panel.getChildAt(slot);
	}

	@Test
	public void eachSwitchChangesItsSettingAndThePanelFollowsTheBroadcast() {
		SwitchPanel panel = start();
		// Before any click the panel must already mirror the device, so every slot in the loop
		// starts from agreeing states.
		assertArrayEquals(device(), panel.switchStates);
		// Changes that Android itself announces for Bluetooth, mobile data and Wi-Fi.
		String[] systemChange = {null, null, ConnectivityManager.CONNECTIVITY_ACTION,
				BluetoothAdapter.ACTION_STATE_CHANGED, WifiManager.WIFI_STATE_CHANGED_ACTION};

		// Slots 0 and 1 (airplane, GPS) get no system broadcast here, so the panel must pick up
		// their new state without one. For slots 2 to 4 the test sends Android's action: Wi-Fi
		// off, click, Wi-Fi on, then WIFI_STATE_CHANGED_ACTION, and the panel must read true.
		for (int slot = 0; slot < 5; slot++) {
			boolean before = device()[slot];
			row(panel, slot).switchView.performClick();
			// The click flipped the slot already; put it back so that only the broadcast moves it.
			panel.switchStates[slot] = before;
			// Lets the service apply the toggle before the system broadcast is sent; sent earlier,
			// the broadcast would report the old setting.
			idle();
			if (systemChange[slot] != null) {
				app.sendBroadcast(new Intent(systemChange[slot]));
				idle();
			}
			// The device must really have flipped, and the panel, whose slot was reset above, must
			// have moved only through the broadcast.
			assertNotEquals(before, device()[slot]);
			assertEquals(device()[slot], panel.switchStates[slot]);
		}
	}

	@Test
	public void aFailedToggleIsRevertedAndOtherBroadcastsAreIgnored() {
		// With Bluetooth unsupported the toggle cannot succeed, so the click takes the failure
		// path.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		SwitchPanel panel = start();
		SwitchRow bluetooth = row(panel, 3);

		bluetooth.switchView.performClick();
		// The click flips the slot at once, before the service has answered.
		assertEquals(true, panel.switchStates[3]);
		idle();
		// After idling, the failure has come back: the slot is false again and the off drawable is
		// shown.
		assertFalse(panel.switchStates[3]);
		assertEquals(R.drawable.switch_off,
				shadowOf(bluetooth.switchView.getDrawable()).getCreatedFromResId());

		// The clone is compared after two intents whose actions the panel must ignore;
		// handleUpdate and handleAction are called directly rather than through a broadcast.
		boolean[] states = panel.switchStates.clone();
		SwitchPanel.handleUpdate(panel, new Intent("topfood_switch_ringer_change").putExtra("STATUS1", 1));
		SwitchPanel.handleAction(panel, new Intent("topfood_failed_ring_change"));
		assertArrayEquals(states, panel.switchStates);
	}
}

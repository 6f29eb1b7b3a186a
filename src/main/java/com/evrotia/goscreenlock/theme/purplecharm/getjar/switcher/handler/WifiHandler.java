/*
 * Wi-Fi switch with id 20, re-sending its state on each Wi-Fi state change; setWifiEnabled's
 * result decides whether toggle reports failure.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Wi-Fi switch. */
final class WifiHandler extends SettingSwitchHandler {

	private final WifiManager wifiManager;

	public WifiHandler(Context context) {
		super(context, "wifi", 20, WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The WifiManager comes from the application context, not from the context passed in.
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	final boolean isOn() {
		return wifiManager.isWifiEnabled();
	}

	@Override
	final boolean setOn(boolean on) {
		return wifiManager.setWifiEnabled(on);
	}
}

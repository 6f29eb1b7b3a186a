/*
 * Mobile data switch with id 11, re-sending its state on each connectivity change, reading and
 * writing through TelephonyManager.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/** Mobile data switch; changing it needs MODIFY_PHONE_STATE. */
final class GprsHandler extends SettingSwitchHandler {

	private final TelephonyManager telephonyManager;

	public GprsHandler(Context context) {
		super(context, "gprs", 11, ConnectivityManager.CONNECTIVITY_ACTION);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	final boolean isOn() {
		return telephonyManager.isDataEnabled();
	}

	@Override
	final boolean setOn(boolean on) {
		telephonyManager.setDataEnabled(on);
		// setDataEnabled returns nothing, so success is judged by reading the state back. A
		// missing permission throws instead, and toggle then reports failure.
		return telephonyManager.isDataEnabled() == on;
	}
}

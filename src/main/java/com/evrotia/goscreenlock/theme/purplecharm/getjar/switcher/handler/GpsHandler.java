/*
 * GPS switch with id 15, re-sending its state on each location mode change. The state is read from
 * the GPS provider, but it is written as the whole location mode.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

/** GPS switch, through the location mode setting; writing it needs WRITE_SECURE_SETTINGS. */
final class GpsHandler extends SettingSwitchHandler {

	private final LocationManager locationManager;

	public GpsHandler(Context context) {
		super(context, "gps", 15, LocationManager.MODE_CHANGED_ACTION);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	final boolean isOn() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	final boolean setOn(boolean on) {
		// On writes high accuracy and off writes location off. putInt's result is returned, so a
		// false makes toggle broadcast the failure.
		return Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
				on ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Passes the weather that WeatherService broadcasts to the root view's layout. */
final class WeatherReceiver extends BroadcastReceiver {

	final RootView owner;

	WeatherReceiver(RootView owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getExtras() != null) {
			owner.forwardToPreviewLayout(intent.getExtras());
		}
	}
}

/*
 * Receiver that, on any broadcast it gets, hands its AirplaneModeHandler and the context to
 * AirplaneModeHandler.broadcastState; the intent itself is not read.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AirplaneModeReceiver extends BroadcastReceiver {
	final AirplaneModeHandler handler;

	AirplaneModeReceiver(AirplaneModeHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AirplaneModeHandler.broadcastState(handler, context);
	}
}

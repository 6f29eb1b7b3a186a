package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Re-sends a handler's state on each system change it was registered for. */
final class SwitchChangeReceiver extends BroadcastReceiver {
	final SwitchHandler handler;

	SwitchChangeReceiver(SwitchHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		handler.updateState();
	}
}

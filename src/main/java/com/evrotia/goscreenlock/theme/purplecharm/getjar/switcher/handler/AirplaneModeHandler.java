/*
 * Reads and flips the airplane mode system setting and announces its state through a custom
 * broadcast whose STATUS1 extra is 1 for on and 0 for off. The constructor registers a receiver
 * for the platform's airplane-mode-changed action, and release unregisters it, so each handler
 * should be released when no longer used. Depending on a config flag, toggle either launches a
 * separate hide intent or writes the setting itself.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.SwitcherConfig;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.util.IntentLauncher;

final class AirplaneModeHandler implements SwitchHandler {

	private Context context;
	private BroadcastReceiver receiver;

	// Broadcasts the current airplane mode state through the given context
	static void broadcastState(AirplaneModeHandler handler, Context context) {
		Intent intent = new Intent("topfood_switch_airplane_change");
		if (handler.isAirplaneModeOn()) {
			intent.putExtra("STATUS1", 1);
		} else {
			intent.putExtra("STATUS1", 0);
		}
		context.sendBroadcast(intent);
	}

	public AirplaneModeHandler(Context context) {
		this.context = context;
		final IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		receiver = new AirplaneModeReceiver(this);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * A missing setting falls back to 0, so only a stored value of exactly 1 counts as on.
	 */
	final boolean isAirplaneModeOn() {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				0) == 1;
	}

	@Override
	public final void toggle() {

		if (context != null) {
			int currentState = isAirplaneModeOn() ? 1 : 0;
			// With the flag set, the setting is left untouched and only the hide intent is
			// launched; a launch failure is printed and swallowed.
			if (SwitcherConfig.useHideIntent) {
				try {
					Intent hideIntent = new Intent("com.evrotia.goscreenlock.theme.loveisback.hide");
					hideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IntentLauncher.launch(context, null, hideIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Writes the inverse of the state read above: reading 0 writes 1, and the
				// broadcast then carries state=true.
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
						currentState == 0 ? 1 : 0);
				final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", currentState == 0);
				context.sendBroadcast(intent);
			}
		}
	}

	@Override
	public final void updateState() {
		Intent intent = new Intent("topfood_switch_airplane_change");
		if (isAirplaneModeOn()) {
			intent.putExtra("STATUS1", 1);
		} else {
			intent.putExtra("STATUS1", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
		// Nulling the receiver makes a second release a no-op instead of a second unregister.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public final int getId() {
		return 19;
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A system switch: toggle flips the system state and broadcasts "topfood_failed_<name>_change"
 * when the system refuses; each system change re-sends the state.
 */
abstract class SettingSwitchHandler implements SwitchHandler {

	final Context context;
	private final String name;
	private final int id;
	private BroadcastReceiver receiver;

	SettingSwitchHandler(Context context, String name, int id, String changeAction) {
		this.context = context;
		this.name = name;
		this.id = id;
		receiver = new SwitchChangeReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(changeAction));
	}

	abstract boolean isOn();

	/** Sets the system state; false when the system refused. */
	abstract boolean setOn(boolean on);

	@Override
	public final void toggle() {
		boolean done;
		try {
			done = setOn(!isOn());
		} catch (RuntimeException e) {
			// A missing permission throws SecurityException
			done = false;
		}
		if (!done) {
			context.sendBroadcast(new Intent("topfood_failed_" + name + "_change"));
		}
	}

	@Override
	public final void updateState() {
		Intent intent = new Intent("topfood_switch_" + name + "_change");
		intent.putExtra("STATUS1", isOn() ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public final int getId() {
		return id;
	}
}

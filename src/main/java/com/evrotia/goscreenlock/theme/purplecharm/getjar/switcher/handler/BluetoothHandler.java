/*
 * Bluetooth switch with id 21 on top of SettingSwitchHandler, re-sending its state on each adapter
 * state change; both reads and writes go through the default adapter.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/** Bluetooth switch; a device without Bluetooth reads off and refuses. */
final class BluetoothHandler extends SettingSwitchHandler {

	private final BluetoothAdapter adapter;

	public BluetoothHandler(Context context) {
		super(context, "bluetooth", 21, BluetoothAdapter.ACTION_STATE_CHANGED);
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	final boolean isOn() {
		return adapter != null && adapter.isEnabled();
	}

	@Override
	final boolean setOn(boolean on) {
		// A refused enable or disable returns false, and so does a missing adapter, so toggle
		// broadcasts the failure.
		return adapter != null && (on ? adapter.enable() : adapter.disable());
	}
}

/*
 * Broadcast receiver holding a SwitchCallback field; onReceive checks only whether that field is
 * set.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SwitchBroacastReceiver extends BroadcastReceiver {
	private SwitchCallback switchCallback;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (switchCallback != null) {
			// SwitchCallback declares no method to invoke
		}
	}

}

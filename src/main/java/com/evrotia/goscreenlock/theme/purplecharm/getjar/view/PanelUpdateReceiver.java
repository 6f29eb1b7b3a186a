/*
 * Broadcast receiver bound to one SwitchPanel that passes each intent it gets, together with that
 * panel, to SwitchPanel.handleUpdate, ignoring the context.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PanelUpdateReceiver extends BroadcastReceiver {

    final SwitchPanel panel;

    PanelUpdateReceiver(SwitchPanel panel) {
		this.panel = panel;
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
		SwitchPanel.handleUpdate(panel, intent);
	}
}

/*
 * Broadcast receiver bound to one SwitchPanel that passes each intent it gets, together with that
 * panel, to SwitchPanel.handleAction, ignoring the context.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PanelActionReceiver extends BroadcastReceiver {

    final SwitchPanel panel;

    PanelActionReceiver(SwitchPanel panel) {
		this.panel = panel;
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
		SwitchPanel.handleAction(panel, intent);
	}
}

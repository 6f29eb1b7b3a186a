/*
 * Forwards ringer-mode-changed broadcasts to its RingerHandler's updateState; other actions are
 * ignored.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class RingerModeReceiver extends BroadcastReceiver {
    final RingerHandler handler;

    RingerModeReceiver(RingerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
            handler.updateState();
        }
    }
}

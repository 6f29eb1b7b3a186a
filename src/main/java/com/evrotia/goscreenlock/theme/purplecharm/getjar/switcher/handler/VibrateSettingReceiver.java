/*
 * Forwards vibrate-setting-changed broadcasts to its VibrateHandler's updateState; other actions
 * are ignored.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class VibrateSettingReceiver extends BroadcastReceiver {
    final VibrateHandler handler;

    VibrateSettingReceiver(VibrateHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AudioManager.VIBRATE_SETTING_CHANGED_ACTION.equals(intent.getAction())) {
            handler.updateState();
        }
    }
}

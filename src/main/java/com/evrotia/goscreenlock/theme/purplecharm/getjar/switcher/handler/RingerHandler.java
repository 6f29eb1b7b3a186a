/*
 * Cycles the phone's ringer mode and reports it through broadcasts. The constructor registers a
 * RingerModeReceiver for ringer-mode-changed broadcasts, and that receiver calls updateState, so a
 * mode change, whether made by toggle or elsewhere, leads to a status broadcast with STATUS1 set
 * to 1 for normal and 0 for silent or vibrate. release unregisters the receiver and must be called
 * once the handler is done.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class RingerHandler implements SwitchHandler {

    private Context context;

    private RingerModeReceiver receiver;

    private AudioManager audioManager;

    private IntentFilter filter;

    public RingerHandler(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        receiver = new RingerModeReceiver(this);
        filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public final void toggle() {
        // Sent on every call, before any attempt to change the mode.
        Intent intent = new Intent("topfood_failed_ring_clickable");
        context.sendBroadcast(intent);
        try {
            int currentMode = audioManager.getRingerMode();

            // From normal the next mode depends on the vibrate settings: if either notification or
            // ringer vibration is on it goes to vibrate, otherwise to silent; silent and vibrate
            // both return to normal.
            if (currentMode == AudioManager.RINGER_MODE_NORMAL) {
                boolean vibOn = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON
                        || audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
                if (vibOn) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            } else if (currentMode == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else if (currentMode == AudioManager.RINGER_MODE_VIBRATE) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        } catch (Exception e) {
            // Any exception while reading or setting the mode is reported through this broadcast
            // instead of propagating.
            Intent failedIntent = new Intent("topfood_failed_ring_change");
            context.sendBroadcast(failedIntent);
        }
    }

    @Override
    public final void updateState() {
        Intent statusIntent = new Intent("topfood_switch_ringer_change");
        int currentMode = audioManager.getRingerMode();
        // A mode outside the three known values sends the broadcast without a STATUS1 extra.
        if (currentMode == AudioManager.RINGER_MODE_NORMAL) {
            statusIntent.putExtra("STATUS1", 1);
        } else if (currentMode == AudioManager.RINGER_MODE_SILENT
                || currentMode == AudioManager.RINGER_MODE_VIBRATE) {
            statusIntent.putExtra("STATUS1", 0);
        }
        context.sendBroadcast(statusIntent);
    }

    @Override
    public final void release() {
        if (receiver != null) {
            // An unregister failure is swallowed and the receiver is still nulled, so release can
            // be called repeatedly.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            receiver = null;
        }

    }

    @Override
    public final int getId() {
        return 5;
    }
}

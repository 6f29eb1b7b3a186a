/*
 * Switches vibration on or off and reports whether it is on, counting it on when either
 * notification or ringer vibration is enabled. The constructor registers a VibrateSettingReceiver,
 * which calls updateState on vibrate-setting-changed broadcasts, so the status broadcast follows
 * each change; STATUS1 is 1 for on and 0 for off. release unregisters that receiver once.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class VibrateHandler implements SwitchHandler {
    private Context mContext;
    private VibrateSettingReceiver mReceiver;
    private AudioManager mAudioManager;
    private IntentFilter mFilter;

    public VibrateHandler(Context context) {
        this.mContext = context;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mReceiver = new VibrateSettingReceiver(this);
        mFilter = new IntentFilter();
        mFilter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        context.registerReceiver(mReceiver, mFilter);
    }

    /**
     * True if either type is on, so mixed settings (one on, one off) count as on.
     */
    private boolean isVibrateOn() {
        return mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON
                || mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
    }

    @Override
    public final void toggle() {
        // The ringer mode decides the action: silent goes to vibrate with both settings on,
        // vibrate goes to silent with both settings off, and any other mode keeps the ringer mode
        // and only flips the settings.
        int currentMode = mAudioManager.getRingerMode();
        if (currentMode == AudioManager.RINGER_MODE_SILENT) {
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                    AudioManager.VIBRATE_SETTING_ON);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_ON);
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (currentMode == AudioManager.RINGER_MODE_VIBRATE) {
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                    AudioManager.VIBRATE_SETTING_OFF);
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            boolean vibrateOn = isVibrateOn();
            // Both settings are always written together, so mixed settings, which read as on, both
            // become off.
            if (!vibrateOn) {
                mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_ON);
                mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_ON);
            } else {
                mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        AudioManager.VIBRATE_SETTING_OFF);
                mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
            }
        }
    }

    @Override
    public final void updateState() {
        Intent vibrateChangeIntent = new Intent("topfood_switch_vibrate_change");
        if (isVibrateOn()) {
            vibrateChangeIntent.putExtra("STATUS1", 1);
        } else {
            vibrateChangeIntent.putExtra("STATUS1", 0);
        }
        mContext.sendBroadcast(vibrateChangeIntent);
    }

    @Override
    public final void release() {
        // Nulling the receiver makes a repeated release skip the unregister call.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public final int getId() {
        return 6;
    }
}

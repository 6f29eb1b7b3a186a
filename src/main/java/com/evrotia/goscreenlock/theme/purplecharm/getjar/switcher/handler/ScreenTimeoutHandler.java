/*
 * Steps the screen-off timeout through six fixed values and reports the current step as an index.
 * A TimeoutObserver on the setting's URI posts to a TimeoutHandler, which calls updateState, and
 * updateState re-derives timeoutIndex from the stored value. toggle therefore advances from the
 * real setting once an update has run; before that, timeoutIndex is 0 and the first toggle writes
 * 30000.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class ScreenTimeoutHandler implements SwitchHandler {
    private Context context;
    private TimeoutObserver observer;
    private Handler handler;
    private String timeoutKey;
    private ContentResolver resolver;
    private int[] timeouts;
    private int timeoutIndex;

    public ScreenTimeoutHandler(Context context) {
        // Timeout steps in milliseconds; index 5 holds -1.
        this.timeouts = new int[]{15000, 30000, 60000, 300000,
                600000, -1};
        this.context = context;
        handler = new TimeoutHandler(this);
        resolver = context.getContentResolver();
        timeoutKey = Settings.System.SCREEN_OFF_TIMEOUT;
        observer = new TimeoutObserver(this, this.handler);
        Uri timeoutUri = Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT);
        context.getContentResolver().registerContentObserver(timeoutUri, true, observer);
    }

    @Override
    public final void toggle() {
        // Index 5 wraps to 0, so from 600000 (index 4) one toggle writes -1 and the next writes
        // 15000.
        if (timeoutIndex >= 5) {
            timeoutIndex = 0;
        } else {
            timeoutIndex = timeoutIndex + 1;
        }
        Settings.System.putInt(resolver, timeoutKey, timeouts[timeoutIndex]);
    }

    @Override
    public final void release() {
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public final void updateState() {
        Intent screenTimeoutChangeIntent = new Intent("topfood_switch_timeout_change");
        try {
            int currentTimeout = Settings.System.getInt(resolver, timeoutKey);
            // 分别更新不同的图标界面
            if (currentTimeout <= 15000 && currentTimeout > 0) {
                timeoutIndex = 0;
            } else if (currentTimeout > 15000 && currentTimeout <= 30000) {
                timeoutIndex = 1;
            } else if (currentTimeout > 30000 && currentTimeout <= 60000) {
                timeoutIndex = 2;
            } else if (currentTimeout > 60000 && currentTimeout <= 300000) {
                timeoutIndex = 3;
            } else if (currentTimeout > 300000) {
                timeoutIndex = 4;
            } else if (currentTimeout == -1) {
                timeoutIndex = 5;
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        screenTimeoutChangeIntent.putExtra("STATUS1", timeoutIndex);
        context.sendBroadcast(screenTimeoutChangeIntent);
    }

    @Override
    public final int getId() {
        return 2;
    }
}

/*
 * Calls its owner's updateState for any message, on the thread whose looper created this handler.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
    final ScreenTimeoutHandler owner;

    TimeoutHandler(ScreenTimeoutHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.updateState();
    }
}

/*
 * Turns each content change into an empty message 0 on the given handler, so the owner's
 * updateState runs on that handler's thread and not inside onChange.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class TimeoutObserver extends ContentObserver {
    final ScreenTimeoutHandler owner;
    private final Handler handler;

    public TimeoutObserver(ScreenTimeoutHandler owner, Handler handler) {
        super(handler);
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onChange(boolean selfChange) {
        handler.sendEmptyMessage(0);
    }
}

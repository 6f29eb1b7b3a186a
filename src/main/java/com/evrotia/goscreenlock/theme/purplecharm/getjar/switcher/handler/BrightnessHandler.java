/*
 * Handler that finishes its BrightnessSettingActivity when a message whose what is 1 arrives; any
 * other message is ignored.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

/** Finishes the brightness activity on message 1. */
final class BrightnessHandler extends Handler {
	final BrightnessSettingActivity activity;

	BrightnessHandler(BrightnessSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			activity.finish();
		}
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;

/**
 * Starts apps for the lock screen and tells the host what the user did, by broadcasts named
 * "com.evrotia.goscreenlock.action." + what.
 */
public final class IntentLauncher {

	private static final String HOST_ACTION = "com.evrotia.goscreenlock.action.";

	/** Starts the activity; a missing app is only logged. */
	public static void launch(Context context, Bundle options, Intent intent) {
		try {
			context.startActivity(intent, options);
		} catch (ActivityNotFoundException e) {
			DebugLog.log(null, "no activity for " + intent);
		}
	}

	/** Asks the host to unlock; "phone", "sms" and "camera" then open the dialer, messaging or camera. */
	public static void openPanel(Context context, String type) {
		context.sendBroadcast(new Intent(HOST_ACTION + "unlock"));
		Intent app = null;
		if ("phone".equals(type)) {
			app = new Intent(Intent.ACTION_DIAL);
		} else if ("sms".equals(type)) {
			app = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
					Intent.CATEGORY_APP_MESSAGING);
		} else if ("camera".equals(type)) {
			app = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		}
		if (app != null) {
			app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch(context, null, app);
		}
	}

	/** Tells the host to show the theme preview. */
	public static void openThemePreview(Context context, String name, Bundle extras) {
		Intent intent = new Intent(HOST_ACTION + name);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
	}

	/** A short vibration. */
	public static void startFeedback(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(40);
		}
	}
}

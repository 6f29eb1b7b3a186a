package com.evrotia.goscreenlock.theme.purplecharm.getjar.util;

import android.util.Log;

/** Debug logging, silent unless LogUtil found a debuggable build. */
public final class DebugLog {

	public static void log(String tag, String msg) {
		if (LogUtil.enabled) {
			Log.d(tag == null ? "purplecharm" : tag, msg);
		}
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Turns DebugLog on only in a debuggable build. */
public final class LogUtil {

	static boolean enabled;

	public static void init(Context context) {
		enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}

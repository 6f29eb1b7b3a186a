package com.evrotia.goscreenlock.theme.purplecharm.getjar.util;

import java.util.HashMap;

/** Process-wide cache of the theme, emptied when the lock screen is destroyed. */
public final class ThemeCache {

	private static final ThemeCache INSTANCE = new ThemeCache();

	private final HashMap<String, Object> entries = new HashMap<String, Object>();

	public static ThemeCache getInstance() {
		return INSTANCE;
	}

	public final void clear() {
		entries.clear();
	}
}

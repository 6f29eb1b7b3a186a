package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher;

/** Build switches of the quick-switch code. */
public final class SwitcherConfig {

	/** When set, the airplane switch fires the hide intent instead of writing the setting. */
	public static boolean useHideIntent = false;
}

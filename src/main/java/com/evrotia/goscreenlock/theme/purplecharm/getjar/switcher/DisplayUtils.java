/*
 * Static display settings shared by the switcher views, with a dip-to-pixel conversion driven by
 * the shared density.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher;

import java.lang.reflect.Method;

public final class DisplayUtils {
	public static float density = 1;
	public static int defaultTextSize = 15;
	private static Class reflectClass = null;
	private static Method widthMethod = null;
	private static Method heightMethod = null;
	
	public static float fixedWidth = -1;
	public static float fixedHeight = -1;
	
	/**
	 * Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. density 1.5
	 * and 12 dip give 18.5, stored as 18; with the default density 1 the input is simply rounded.
	 */
	public static int dipToPx(float dip) {
        return (int)(density * dip + 0.5f);
    }
}

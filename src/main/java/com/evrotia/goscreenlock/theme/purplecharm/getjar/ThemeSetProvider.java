package com.evrotia.goscreenlock.theme.purplecharm.getjar;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.view.ThemePreviewLayout;

/** Owns the static state that outlives the theme's views. */
public final class ThemeSetProvider {

	/** Drops the shared typefaces; the next layout loads them again. */
	public static void release() {
		ThemePreviewLayout.regularTypeface = null;
		ThemePreviewLayout.thinTypeface = null;
		ThemePreviewLayout.placeTypeface = null;
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Host state shared by the theme's views, plus the screen size and its scale against the 720×1280
 * design.
 */
public final class LockSettings {

	public static boolean visible;
	public static int batteryState;
	public static int batteryLevel;
	public static int callState;
	public static int smsState;
	public static boolean displayDate;
	public static String dateFormat;
	public static boolean lockSound;
	public static boolean unlockSound;
	public static boolean quake;
	public static int time24;
	public static boolean fullScreen;
	public static boolean themePreview;

	public static int screenWidth;
	public static int screenHeight;
	public static int fullWidth;
	public static int fullHeight;
	public static float widthScale;
	public static float heightScale;
	/** The width scale, so sizes given as 580 × density match scaleWidth(580). */
	public static float density;

	/**
	 * Reads the display size. fullHeight leaves out the status bar unless fullScreen is set, so
	 * it is called again once the host's "isfullscreen" is known.
	 */
	public static void loadSettings(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		widthScale = screenWidth / 720f;
		heightScale = screenHeight / 1280f;
		density = widthScale;
		fullWidth = screenWidth;
		fullHeight = screenHeight;
		if (!fullScreen) {
			int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) {
				fullHeight -= context.getResources().getDimensionPixelSize(id);
			}
		}
	}
}

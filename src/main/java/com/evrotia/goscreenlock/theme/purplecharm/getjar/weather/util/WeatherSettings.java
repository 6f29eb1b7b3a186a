package com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The theme's weather settings, kept in its SharedPreferences "weather_settings" and written by
 * the host's settings screen.
 */
public final class WeatherSettings {

	public static final String PREFS = "weather_settings";
	/** 0 follows the locale, 1 Fahrenheit, 2 Celsius. */
	public static final String TEMP_UNIT = "temp_unit";
	/** 1 is the single-city mode. */
	public static final String CITY_MODE = "city_mode";
	public static final String CITY_COUNT = "city_count";
	public static final String SELECTED_CITY = "selected_city";
	/** Base address of the weather server, ending in "/": it serves "<city id>.json". */
	public static final String SERVER = "server";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getTempUnit(Context context) {
		return prefs(context).getInt(TEMP_UNIT, 0);
	}

	public static int getCityMode(Context context) {
		return prefs(context).getInt(CITY_MODE, 1);
	}

	public static int getCityCount(Context context) {
		return prefs(context).getInt(CITY_COUNT, 0);
	}

	public static City getSelectedCity(Context context) {
		return new City(prefs(context).getString(SELECTED_CITY, ""));
	}

	public static String getServer(Context context) {
		return prefs(context).getString(SERVER, "http://localhost:8000/");
	}

	/**
	 * The unit rule of every weather path: served values are Fahrenheit, converted for setting 2,
	 * or for setting 0 in a locale other than English.
	 */
	public static boolean needsConversion(Context context) {
		int unitType = getTempUnit(context);
		return (2 == unitType) || (0 == unitType
				&& !Locale.getDefault().getLanguage().equalsIgnoreCase("en"));
	}

	/** A stored city; its id is "" when none is selected. */
	public static final class City {

		private final String cityId;

		City(String cityId) {
			this.cityId = cityId;
		}

		public String getCityId() {
			return cityId;
		}
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the weather that WeatherService saved last, in SharedPreferences "weather_cache". */
public final class WeatherFetcher {

	private final SharedPreferences cache;

	public WeatherFetcher(Context context) {
		cache = context.getSharedPreferences("weather_cache", Context.MODE_PRIVATE);
	}

	/** The saved weather, or null when none is saved. */
	public WeatherDataBean fetch() {
		String json = cache.getString("json", null);
		if (json == null) {
			return null;
		}
		try {
			return WeatherDataBean.parse(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	/** When the saved weather was saved, 0 when none is. */
	final long savedAt() {
		return cache.getLong("time", 0);
	}

	final void save(String json, long time) {
		cache.edit().putString("json", json).putLong("time", time).commit();
	}
}

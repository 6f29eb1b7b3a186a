package com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.convert;

/** The weather values are Fahrenheit; this gives Celsius. */
public final class TemperatureConverter {

	public static float convert(float fahrenheit) {
		return (fahrenheit - 32f) * 5f / 9f;
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One city's weather in Fahrenheit, with its forecast list: entry 0 today, then the next days.
 * The list travels between views as a byte array.
 */
public class WeatherDataBean {

	private String mCityName;
	private String mCityId;
	private int mWeatherType;
	private float mWeatherCurrT;
	private float mWeatherHighT;
	private float mWeatherLowT;
	private ArrayList<WeatherDataBean> weaterThemePreList = new ArrayList<WeatherDataBean>();

	public WeatherDataBean() {
	}

	/** Reads the server's form: cityid, cityname, type, curr, high, low and a forecast array. */
	static WeatherDataBean parse(JSONObject json) throws JSONException {
		WeatherDataBean bean = new WeatherDataBean();
		bean.mCityId = json.getString("cityid");
		bean.mCityName = json.getString("cityname");
		bean.mWeatherType = json.getInt("type");
		bean.mWeatherCurrT = (float) json.getDouble("curr");
		bean.mWeatherHighT = (float) json.getDouble("high");
		bean.mWeatherLowT = (float) json.getDouble("low");
		JSONArray forecast = json.optJSONArray("forecast");
		for (int i = 0; forecast != null && i < forecast.length(); i++) {
			JSONObject item = forecast.getJSONObject(i);
			WeatherDataBean day = new WeatherDataBean();
			day.mWeatherType = item.getInt("type");
			day.mWeatherHighT = (float) item.getDouble("high");
			day.mWeatherLowT = (float) item.getDouble("low");
			bean.weaterThemePreList.add(day);
		}
		return bean;
	}

	public String getmCityName() {
		return mCityName;
	}

	public String getmCityId() {
		return mCityId;
	}

	public int getmWeatherType() {
		return mWeatherType;
	}

	public float getmWeatherCurrT() {
		return mWeatherCurrT;
	}

	public float getmWeatherHighT() {
		return mWeatherHighT;
	}

	public float getmWeatherLowT() {
		return mWeatherLowT;
	}

	public ArrayList<WeatherDataBean> getWeaterThemePreList() {
		return weaterThemePreList;
	}

	/** The forecast list as a count, then type, high and low of each day; null when empty. */
	public byte[] getWeatherPreByteArray() {
		if (weaterThemePreList.isEmpty()) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(weaterThemePreList.size());
			for (WeatherDataBean day : weaterThemePreList) {
				out.writeInt(day.mWeatherType);
				out.writeFloat(day.mWeatherHighT);
				out.writeFloat(day.mWeatherLowT);
			}
		} catch (IOException e) {
			// A byte array stream does not fail
		}
		return bytes.toByteArray();
	}

	/** Replaces the forecast list; a cut-off array keeps the days read before the cut. */
	public void setWeatherPreByByteArray(byte[] buf) {
		weaterThemePreList = new ArrayList<WeatherDataBean>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf));
		try {
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				WeatherDataBean day = new WeatherDataBean();
				day.mWeatherType = in.readInt();
				day.mWeatherHighT = in.readFloat();
				day.mWeatherLowT = in.readFloat();
				weaterThemePreList.add(day);
			}
		} catch (IOException e) {
			// Ends the list at the cut
		}
	}
}

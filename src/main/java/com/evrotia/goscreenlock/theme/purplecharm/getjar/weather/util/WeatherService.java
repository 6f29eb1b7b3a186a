package com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.util.DebugLog;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.convert.TemperatureConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the weather server for the selected city when started and on each "weatherreflush"
 * broadcast, saves the answer for WeatherFetcher and broadcasts it to the lock screen.
 */
public class WeatherService extends Service {

	static final String REFLUSH_ACTION = "com.evrotia.goscreenlock.theme.purplecharm.getjar.weatherreflush";
	static final String WEATHER_ACTION = "com.evrotia.goscreenlock.theme.purplecharm.getjar.weatherdfilter";

	/** An ordinary refresh asks again only when the saved weather is this old, in ms. */
	static final long MAX_AGE = 60 * 60 * 1000L;

	/** Downloads run here, off the main thread. */
	final ExecutorService worker = Executors.newSingleThreadExecutor();

	private BroadcastReceiver reflushReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		reflushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refresh(intent.getBooleanExtra("weather_isforce_reflush", false));
			}
		};
		registerReceiver(reflushReceiver, new IntentFilter(REFLUSH_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		refresh(true);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reflushReceiver);
		worker.shutdownNow();
		super.onDestroy();
	}

	/** Forced, or when nothing is saved, or what is saved is MAX_AGE old. */
	static boolean shouldAsk(boolean force, long savedAt, long now) {
		return force || savedAt == 0 || now - savedAt >= MAX_AGE;
	}

	final void refresh(boolean force) {
		final WeatherFetcher fetcher = new WeatherFetcher(this);
		if (!shouldAsk(force, fetcher.savedAt(), System.currentTimeMillis())) {
			return;
		}
		final String server = WeatherSettings.getServer(this);
		final String city = WeatherSettings.getSelectedCity(this).getCityId();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				ask(server, city, fetcher);
			}
		});
	}

	/**
	 * Asks for "<city id>.json", or "default.json" with no city selected. A server that is down,
	 * an unknown city or a bad answer leaves the saved weather and the screen as they are.
	 */
	final void ask(String server, String city, WeatherFetcher fetcher) {
		try {
			String name = city.length() == 0 ? "default" : URLEncoder.encode(city, "UTF-8");
			String json = download(new URL(server + name + ".json"));
			WeatherDataBean bean = WeatherDataBean.parse(new JSONObject(json));
			fetcher.save(json, System.currentTimeMillis());
			sendBroadcast(new Intent(WEATHER_ACTION).putExtras(toBundle(this, bean)));
		} catch (IOException | JSONException e) {
			DebugLog.log(null, "weather not updated: " + e);
		}
	}

	private static String download(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** The weather for the lock screen, in the scale the unit setting asks for. */
	public static Bundle toBundle(Context context, WeatherDataBean bean) {
		float curr = bean.getmWeatherCurrT();
		float high = bean.getmWeatherHighT();
		float low = bean.getmWeatherLowT();
		if (WeatherSettings.needsConversion(context)) {
			curr = TemperatureConverter.convert(curr);
			high = TemperatureConverter.convert(high);
			low = TemperatureConverter.convert(low);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("issucced", true);
		bundle.putString("msg", "");
		bundle.putString("cityname", bean.getmCityName());
		bundle.putInt("type", bean.getmWeatherType());
		bundle.putFloat("curr", curr);
		bundle.putFloat("high", high);
		bundle.putFloat("low", low);
		bundle.putString("unit", "\u00b0");
		bundle.putByteArray("preivew", bean.getWeatherPreByteArray());
		return bundle;
	}
}

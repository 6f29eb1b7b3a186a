/*
 * Tests the weather path: WeatherService downloads a city's JSON from the server URL stored in
 * WeatherSettings, WeatherFetcher saves and reads it back, and RootView shows it as text. Before
 * each test, serve() starts an HttpServer on a free loopback port and writes its URL into the
 * preferences. The server answers each path from the files map, with 404 when a path is absent,
 * and counts every hit in requests. start() builds a fresh activity and RootView on each call,
 * replacing root, and startService() plays Android's part for the WeatherService the lock screen
 * asked for. await() is the sync point after which request counts, saved data and shown text are
 * checked.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.view.RootView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Weather from the theme's own service, with a local server answering from a map of files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Response bodies keyed by request path, such as "/paris.json", filled by each test before the
	 * service asks.
	 */
	private final Map<String, String> files = new HashMap<>();
	/**
	 * Atomic because the handler runs on the server's thread, not the test's. It counts every
	 * request that reaches the server, found or not; a request made after the server has stopped
	 * never arrives and is not counted.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;
	private RootView root;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the URL; a backlog
		// of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			String file = files.get(exchange.getRequestURI().getPath());
			byte[] body = file == null ? new byte[0] : file.getBytes(StandardCharsets.UTF_8);
			// For a missing file, -1 tells HttpServer there is no body; for a found one, the exact
			// length is sent. An empty string would give length 0, which HttpServer takes to mean
			// chunked.
			exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// commit writes synchronously, so the URL is stored before the test body runs.
		settings().putString(WeatherSettings.SERVER,
				"http://localhost:" + server.getAddress().getPort() + "/").commit();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private android.content.SharedPreferences.Editor settings() {
		return app.getSharedPreferences(WeatherSettings.PREFS, Context.MODE_PRIVATE).edit();
	}

	/** A server answer in Fahrenheit; forecast day 1 is rain, 59 / 41. */
	private static String city(String id, String name, int curr) {
		// With curr 14 this gives high 23 and low 5; forecast day 0 is type 2 at 50/32, and day 1
		// is type 3 at 59/41.
		return "{\"cityid\":\"" + id + "\",\"cityname\":\"" + name + "\",\"type\":2,\"curr\":"
				+ curr + ",\"high\":" + (curr + 9) + ",\"low\":" + (curr - 9) + ",\"forecast\":["
				+ "{\"type\":2,\"high\":50,\"low\":32},{\"type\":3,\"high\":59,\"low\":41}]}";
	}

	private void start() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new RootView(activity);
		activity.setContentView(root);
		root.onStart(new Bundle());
		root.onResume();
		// Runs whatever onStart and onResume posted to the main looper before any check looks at
		// the screen.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean shows(String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// findViewsWithText matches any text containing the query, ignoring case, so "10°"
			// would also find "-10°"; only exact matches count here. Each found view is cast to
			// TextView.
			if (((TextView) view).getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** Android's part: creates the service the lock screen started and runs its start. */
	private WeatherService startService() {
		// Other started services are taken off the queue and dropped; if none of them is
		// WeatherService, the test fails.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			if (intent.getComponent().getClassName().equals(WeatherService.class.getName())) {
				// startCommand(0, 1) runs onStartCommand with flags 0 and start id 1.
				return Robolectric.buildService(WeatherService.class, intent).create()
						.startCommand(0, 1).get();
			}
		}
		throw new AssertionError("WeatherService was not started");
	}

	private static void await(WeatherService service) throws Exception {
		// Submitting an empty task and waiting on its Future blocks until the worker reaches that
		// task. Idling afterwards runs what the worker posted to the main looper.
		service.worker.submit(() -> { }).get();
		idle();
	}

	private boolean weatherBroadcast() {
		// Scans every broadcast recorded since the test began, so a WEATHER_ACTION sent by any
		// earlier step counts.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (WeatherService.WEATHER_ACTION.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void savedWeatherShowsAtStartThenTheServiceDeliversTheServersAnswer() throws Exception {
		long now = System.currentTimeMillis();
		// Saved twice MAX_AGE ago, which is old enough that the service must fetch, yet the test
		// expects it on screen at start.
		new WeatherFetcher(app).save(city("oslo", "Oslo", 14), now - 2 * WeatherService.MAX_AGE);
		settings().putInt(WeatherSettings.TEMP_UNIT, 2)
				.putString(WeatherSettings.SELECTED_CITY, "paris").commit();
		// With paris selected, the service is expected to ask for this path.
		files.put("/paris.json", city("paris", "Paris", 50));

		start();
		assertTrue(shows("Oslo"));
		// The Fahrenheit value 14 is expected as (14 − 32) × 5 / 9 = −10.
		assertTrue(shows("-10\u00b0"));

		WeatherService service = startService();
		await(service);
		// One request: paris was served and saved, replacing the oslo answer.
		assertEquals(1, requests.get());
		assertEquals("paris", new WeatherFetcher(app).fetch().getmCityId());
		assertTrue(shows("Paris"));
		// Here 50 gives 10, and 59/41 give 15 and 5.
		assertTrue(shows("10\u00b0"));
		assertTrue(shows("15\u00b0 / 5\u00b0"));

		// onPause asks for an ordinary refresh: the answer just saved is fresh, so none is made.
		root.onPause();
		idle();
		await(service);
		assertEquals(1, requests.get());
	}

	@Test
	public void savedWeatherFollowsTheCityRules() {
		// Saved now, so in this test only the city settings decide whether Oslo shows, not its
		// age.
		new WeatherFetcher(app).save(city("oslo", "Oslo", 14), System.currentTimeMillis());

		// Single-city mode shows it only while no city is stored.
		start();
		assertTrue(shows("Oslo"));
		settings().putInt(WeatherSettings.CITY_COUNT, 1).commit();
		// Each start builds a new RootView, which reads the settings just committed.
		start();
		assertFalse(shows("Oslo"));

		// Other modes show it only for the selected city.
		settings().putInt(WeatherSettings.CITY_MODE, 2)
				.putString(WeatherSettings.SELECTED_CITY, "paris").commit();
		start();
		assertFalse(shows("Oslo"));
		settings().putString(WeatherSettings.SELECTED_CITY, "oslo").commit();
		start();
		assertTrue(shows("Oslo"));
	}

	@Test
	public void forecastBytesRoundTrip() throws Exception {
		// parse reads the server JSON; getWeatherPreByteArray packs its forecast list into bytes,
		// which setWeatherPreByByteArray unpacks into a new bean.
		byte[] bytes = WeatherDataBean.parse(new JSONObject(city("oslo", "Oslo", 14)))
				.getWeatherPreByteArray();
		WeatherDataBean copy = new WeatherDataBean();
		copy.setWeatherPreByByteArray(bytes);
		assertEquals(2, copy.getWeaterThemePreList().size());
		WeatherDataBean day = copy.getWeaterThemePreList().get(1);
		assertEquals(3, day.getmWeatherType());
		assertEquals(59f, day.getmWeatherHighT(), 0f);
		assertEquals(41f, day.getmWeatherLowT(), 0f);

		// A cut-off array keeps the days before the cut; no forecast gives no bytes.
		copy.setWeatherPreByByteArray(Arrays.copyOf(bytes, bytes.length - 1));
		assertEquals(1, copy.getWeaterThemePreList().size());
		// The regex cuts everything from the forecast key to the end and closes the object with
		// "}", so this JSON has no forecast at all.
		assertNull(WeatherDataBean.parse(new JSONObject(city("a", "A", 1).replaceAll(
				",\"forecast.*", "}"))).getWeatherPreByteArray());
	}

	@Test
	public void refreshAsksWhenForcedOrWhenTheSavedWeatherIsOldOrMissing() throws Exception {
		long now = System.currentTimeMillis();
		// A save time of 0 asks, weather 1000 ms old does not, weather exactly MAX_AGE old counts
		// as old, and force asks even for weather saved at now.
		assertTrue(WeatherService.shouldAsk(false, 0, now));
		assertFalse(WeatherService.shouldAsk(false, now - 1000, now));
		assertTrue(WeatherService.shouldAsk(false, now - WeatherService.MAX_AGE, now));
		assertTrue(WeatherService.shouldAsk(true, now, now));

		// No city is selected in this test, so the answer is placed at /default.json.
		files.put("/default.json", city("paris", "Paris", 50));
		new WeatherFetcher(app).save(city("oslo", "Oslo", 14), now - WeatherService.MAX_AGE);
		// The service is only created, with no start command, so every request here comes from the
		// REFLUSH_ACTION broadcasts below.
		WeatherService service = Robolectric.buildService(WeatherService.class).create().get();
		Intent reflush = new Intent(WeatherService.REFLUSH_ACTION);
		reflush.putExtra("weather_isforce_reflush", false);
		app.sendBroadcast(reflush);
		idle();
		await(service);
		assertEquals(1, requests.get());
		// The first answer was just saved, so an unforced refresh finds it fresh and makes no
		// request.
		app.sendBroadcast(reflush);
		idle();
		await(service);
		assertEquals(1, requests.get());
		// putExtra changes the same intent, turning it into a forced refresh that asks even though
		// the data is fresh.
		app.sendBroadcast(reflush.putExtra("weather_isforce_reflush", true));
		idle();
		await(service);
		assertEquals(2, requests.get());
	}

	@Test
	public void unknownCityBadAnswerOrServerDownChangeNothing() throws Exception {
		// "nowhere" has no file and gets a 404, and "bad" gets cut-off JSON. After server.stop the
		// connection fails and the server counts nothing, so two requests are expected.
		settings().putString(WeatherSettings.SELECTED_CITY, "nowhere").commit();
		files.put("/bad.json", "{\"cityid\":");
		start();
		WeatherService service = startService();
		await(service);
		settings().putString(WeatherSettings.SELECTED_CITY, "bad").commit();
		service.refresh(true);
		await(service);
		server.stop(0);
		service.refresh(true);
		await(service);

		assertEquals(2, requests.get());
		// None of the three outcomes saved weather, sent WEATHER_ACTION or put a degree sign on
		// screen.
		assertNull(new WeatherFetcher(app).fetch());
		assertFalse(weatherBroadcast());
		ArrayList<View> temperatures = new ArrayList<>();
		root.findViewsWithText(temperatures, "\u00b0", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(temperatures.isEmpty());
	}
}

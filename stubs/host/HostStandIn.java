/*
 * Stand-in for the lock-screen host program, not the host itself. Run under Robolectric, it does
 * the host's part and no more: it writes the theme's weather settings as the host's settings
 * screen would, puts a RootView in an activity, calls onStart with a start bundle built from -D
 * options, onResume and onMonitor for each message, plays Android's part for the services the
 * theme starts, touches the screen as asked, writes the screen to a PNG, prints the broadcasts and
 * activities the theme sent, then calls onPause, onStop and onDestroy. README.md lists the options.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.view.CalendarPanel;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.view.CameraButton;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.view.PhoneBadgeView;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.view.SmsBadgeView;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStandIn {

	private final List<ServiceController<? extends Service>> services = new ArrayList<>();

	private static String opt(String key, String fallback) {
		return System.getProperty(key, fallback);
	}

	private static int optInt(String key) {
		return Integer.parseInt(opt(key, "0"));
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Locale.setDefault(Locale.forLanguageTag(opt("locale", "en-US")));
		app.getSharedPreferences(WeatherSettings.PREFS, Context.MODE_PRIVATE).edit()
				.putInt(WeatherSettings.TEMP_UNIT, optInt("unit"))
				.putInt(WeatherSettings.CITY_MODE, Integer.parseInt(opt("citymode", "1")))
				.putInt(WeatherSettings.CITY_COUNT, optInt("citycount"))
				.putString(WeatherSettings.SELECTED_CITY, opt("city", ""))
				.putString(WeatherSettings.SERVER, opt("server", "http://localhost:8000/"))
				.commit();

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RootView root = new RootView(activity);
		activity.setContentView(root);

		Bundle start = new Bundle();
		for (String key : new String[] {"call", "sms", "batterystate", "batterylevel", "istime24"}) {
			start.putInt(key, optInt(key));
		}
		for (String key : new String[] {"isdisplaydate", "isquake", "isfullscreen",
				"isweatherserviceopened"}) {
			start.putBoolean(key, Boolean.parseBoolean(opt(key, "false")));
		}
		start.putString("dateformat", opt("dateformat", null));
		putHostWeather(start);
		root.onStart(start);
		startServices(app);
		root.onResume();

		awaitWeather(app);
		idle(100);

		String drag = opt("drag", "");
		if (!drag.isEmpty()) {
			drag(root, drag);
		}
		String panel = opt("panel", "");
		if (!panel.isEmpty()) {
			click(root.findViewWithTag(panel + "_view"));
			if (panel.equals("calendar")) {
				int months = optInt("month");
				ViewGroup calendar = find(root, CalendarPanel.class);
				for (int i = 0; i < Math.abs(months); i++) {
					click(calendar.getChildAt(months < 0 ? 1 : 2));
				}
			}
			if (Boolean.parseBoolean(opt("back", "false"))) {
				ArrayList<View> back = new ArrayList<>();
				root.findViewsWithText(back, "BACK", View.FIND_VIEWS_WITH_TEXT);
				click((View) back.get(0).getParent());
			}
		}
		idle(100);

		// Messages come last: the loading icon's endless animation would keep the idle loops going.
		for (String message : opt("monitor", "").split(",")) {
			if (message.isEmpty()) {
				continue;
			}
			String[] parts = message.split("=");
			Bundle bundle = new Bundle();
			bundle.putString("type", parts[0]);
			bundle.putInt("param", parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
			putHostWeather(bundle);
			root.onMonitor(bundle);
		}

		String png = opt("png", "target/lockscreen.png");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " -> " + png);

		root.onPause();
		root.onStop();
		root.onDestroy();
		idle(0);
		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			System.out.println("broadcast " + intent.getAction() + " " + extras(intent));
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("activity " + intent);
		}
	}

	private static void putHostWeather(Bundle bundle) {
		bundle.putString("cityname", opt("cityname", null));
		bundle.putInt("weathertype", optInt("weathertype"));
		for (String key : new String[] {"currtemperature", "hightemperature", "lowtemperature"}) {
			bundle.putFloat(key, Float.parseFloat(opt(key, "0")));
		}
	}

	/** Android's part: creates and starts each service the theme asked for. */
	@SuppressWarnings("unchecked")
	private void startServices(Application app) throws Exception {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(
					intent.getComponent().getClassName());
			services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
		}
	}

	/** Gives WeatherService's download up to three seconds to broadcast its answer. */
	private static void awaitWeather(Application app) throws InterruptedException {
		for (int i = 0; i < 30 && !Boolean.parseBoolean(opt("isweatherserviceopened", "false")); i++) {
			idle(0);
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				if (intent.getAction().endsWith("weatherdfilter")) {
					idle(0);
					return;
				}
			}
			Thread.sleep(100);
		}
	}

	/** Drags a widget up by a third of the screen, as a finger would, and lets the animation end. */
	private static void drag(RootView root, String what) {
		View target = root.getChildAt(0);
		if (what.equals("phone")) {
			target = find(root, PhoneBadgeView.class);
		} else if (what.equals("sms")) {
			target = find(root, SmsBadgeView.class);
		} else if (what.equals("camera")) {
			target = find(root, CameraButton.class);
		}
		int[] at = new int[2];
		int[] origin = new int[2];
		target.getLocationInWindow(at);
		root.getLocationInWindow(origin);
		at[0] -= origin[0];
		at[1] -= origin[1];
		float x = what.equals("strip") ? root.getWidth() / 4f : at[0] + target.getWidth() / 2f;
		float y = what.equals("strip") ? root.getHeight() - 10 : at[1] + target.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(root, down, MotionEvent.ACTION_DOWN, x, y);
		float endY = y - Float.parseFloat(opt("distance", String.valueOf(root.getHeight() / 3f)));
		touch(root, down, MotionEvent.ACTION_MOVE, x, endY);
		touch(root, down, MotionEvent.ACTION_UP, x, endY);
		idle(1000);
	}

	private static void touch(View root, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void click(View view) {
		view.performClick();
		idle(600);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String extras(Intent intent) {
		Bundle extras = intent.getExtras();
		StringBuilder text = new StringBuilder();
		if (extras != null) {
			for (String key : extras.keySet()) {
				text.append(key).append('=').append(extras.get(key)).append(' ');
			}
		}
		return text.toString().trim();
	}
}

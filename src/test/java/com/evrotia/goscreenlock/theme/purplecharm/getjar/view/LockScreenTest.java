/*
 * Robolectric tests that drive the lock screen the way the host does, on a fixed 360x640dp xhdpi
 * screen. start places a RootView in a plain activity, calls onStart with a bundle and then
 * onResume, and keeps the ThemePreviewLayout that becomes its first child; later messages go
 * through onMonitor. The tests inspect the view tree, the broadcasts and the started activities,
 * and drag views with synthetic touches. LockSettings, ThemePreviewLayout.thinTypeface and the
 * default Locale are static state that every start rewrites or that persists across tests. The
 * weather in startBundle is in Fahrenheit: 212, 230 and 32 become 100, 110 and 0 under conversion.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherService;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The lock screen as the host drives it: RootView, onStart, onResume, onMonitor and the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private RootView root;
	private ThemePreviewLayout layout;

	/** Host weather keys and the start keys the tests need; isweatherserviceopened is true. */
	private static Bundle startBundle() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isweatherserviceopened", true);
		bundle.putBoolean("isdisplaydate", true);
		bundle.putString("cityname", "Paris");
		bundle.putInt("weathertype", 1);
		bundle.putFloat("currtemperature", 212);
		bundle.putFloat("hightemperature", 230);
		bundle.putFloat("lowtemperature", 32);
		return bundle;
	}

	private void start(Bundle bundle) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new RootView(activity);
		activity.setContentView(root);
		root.onStart(bundle);
		root.onResume();
		// The layout is expected to be RootView's first child; idle(0) runs work that is already
		// posted without moving the clock forward.
		layout = (ThemePreviewLayout) root.getChildAt(0);
		idle(0);
	}

	private void monitor(String type, int param) {
		// Each message is built on startBundle, so the weather keys ride along even on battery or
		// badge messages.
		Bundle bundle = startBundle();
		bundle.putString("type", type);
		bundle.putInt("param", param);
		root.onMonitor(bundle);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private boolean shows(String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches case-insensitive substrings, so the exact equals check and the
		// isShown check narrow the result to visible exact matches.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/** A finger on the view, moved up by distance, then lifted; the fly-out is let run. */
	private void drag(View target, float distance, boolean lift) {
		// Each drag starts a new touch at y 1000, so a positive distance moves up and a negative
		// one moves down.
		float y = 1000;
		target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y - distance, 0));
		if (lift) {
			target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y - distance, 0));
			// The second of clock time lets the release animation, either the fly-out or the
			// bounce back, finish before the caller asserts.
			idle(1000);
		}
	}

	private static TextView badge(ViewGroup widget) {
		// The widget's last child is a group whose first child is the count text.
		return (TextView) ((ViewGroup) widget.getChildAt(widget.getChildCount() - 1)).getChildAt(0);
	}

	@Test
	public void startBuildsTheWholeScreen() {
		Bundle bundle = startBundle();
		bundle.putInt("batterystate", 1);
		bundle.putInt("batterylevel", 40);
		// The time is taken both before start and after it, so a minute that turns over during
		// start still matches.
		String time = new SimpleDateFormat("h:mm").format(new Date());
		start(bundle);

		assertNotNull(layout.getBackground());
		assertNotNull(ThemePreviewLayout.thinTypeface);
		assertTrue(find(root, BatteryLevelBar.class).isShown());
		assertTrue(find(root, PhoneBadgeView.class).isShown());
		assertTrue(find(root, SmsBadgeView.class).isShown());
		assertTrue(find(root, CameraButton.class).isShown());
		assertTrue(shows(time) || shows(new SimpleDateFormat("h:mm").format(new Date())));
		assertTrue(shows(new SimpleDateFormat("EEEE, MMMM d").format(new Date())));
		assertTrue(shows("Paris"));
		for (String tag : new String[] {"weather_view", "switch_view", "calendar_view"}) {
			assertTrue(root.findViewWithTag(tag).isShown());
		}
	}

	@Test
	public void hostMessagesShowOnBadgesBatteryLoadingIconAndWeather() {
		start(startBundle());
		PhoneBadgeView phone = find(root, PhoneBadgeView.class);
		SmsBadgeView sms = find(root, SmsBadgeView.class);
		BatteryLevelBar battery = find(root, BatteryLevelBar.class);

		monitor("call", 3);
		monitor("sms", 2);
		monitor("batterystate", 1);
		monitor("batterylevel", 57);
		monitor("themepreview", 1);
		Bundle weather = startBundle();
		weather.putString("type", "weather");
		weather.putFloat("currtemperature", 99);
		root.onMonitor(weather);

		assertEquals("3", badge(phone).getText().toString());
		assertTrue(badge(phone).isShown());
		assertEquals("2", badge(sms).getText().toString());
		assertTrue(badge(sms).isShown());
		assertTrue(battery.isShown());
		SeekBar bar = battery.findViewById(1301);
		// The progress is integer-scaled: with a max of 100, 57% gives 100 * 57 / 100 = 57.
		assertEquals(bar.getMax() * 57 / 100, bar.getProgress());
		assertEquals(View.VISIBLE, layout.loadingIcon.getVisibility());
		assertNotNull(layout.loadingIcon.getAnimation());
		assertTrue(shows("99\u00b0"));
	}

	@Test
	public void badgesAndBatteryFollowTheirRules() {
		Bundle bundle = startBundle();
		bundle.putInt("batterystate", 1);
		bundle.putInt("batterylevel", 100);
		start(bundle);
		BatteryLevelBar battery = find(root, BatteryLevelBar.class);
		SeekBar bar = battery.findViewById(1301);

		// A full battery fills the whole bar, and no count shows no badge.
		assertEquals(bar.getMax(), bar.getProgress());
		assertFalse(badge(find(root, PhoneBadgeView.class)).isShown());
		assertFalse(badge(find(root, SmsBadgeView.class)).isShown());

		// Not charging hides the bar; a call count does not touch the sms badge.
		monitor("batterystate", 0);
		assertFalse(battery.isShown());
		monitor("call", 4);
		assertFalse(badge(find(root, SmsBadgeView.class)).isShown());

		// While paused the bar stays hidden even when charging.
		root.onPause();
		monitor("batterystate", 1);
		assertFalse(battery.isShown());
	}

	@Test
	public void draggingThePhoneWidgetPastAQuarterUnlocksAndOpensTheDialer() {
		Bundle bundle = startBundle();
		bundle.putBoolean("isquake", true);
		start(bundle);

		// A third of the height is past the quarter threshold; "isquake" adds a 40 ms vibration to
		// the unlock.
		drag(find(root, PhoneBadgeView.class), LockSettings.fullHeight / 3f, true);

		assertTrue(broadcasts().contains("com.evrotia.goscreenlock.action.unlock"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals(40, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	@Test
	public void dragThresholdIsAQuarterOfTheScreen() {
		start(startBundle());
		View strip = layout.contentLayer.getChildAt(4);
		int quarter = LockSettings.fullHeight / 4;

		// One pixel short of a quarter moves topMargin by the same amount but does not pass the
		// threshold; exactly a quarter does.
		drag(strip, quarter - 1, false);
		assertFalse(layout.pastThreshold);
		assertEquals(-(quarter - 1), layout.layoutParams.topMargin);
		drag(strip, quarter, false);
		assertTrue(layout.pastThreshold);
		// Downward movement does not move the layout.
		drag(strip, -50, false);
		assertEquals(0, layout.layoutParams.topMargin);

		// A short drag bounces back: no unlock, no vibration without "isquake".
		drag(strip, quarter - 1, true);
		assertEquals(0, layout.layoutParams.topMargin);
		assertFalse(broadcasts().contains("com.evrotia.goscreenlock.action.unlock"));
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.isVibrating());

		// The strip only unlocks; sms and camera open their apps.
		drag(strip, quarter, true);
		assertTrue(broadcasts().contains("com.evrotia.goscreenlock.action.unlock"));
		// The strip only sends the unlock broadcast and starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Pausing resets the layout between drags, as the last test checks.
		root.onPause();
		drag(find(root, SmsBadgeView.class), quarter, true);
		assertTrue(shadowOf(app).getNextStartedActivity().getSelector()
				.hasCategory(Intent.CATEGORY_APP_MESSAGING));
		root.onPause();
		drag(find(root, CameraButton.class), quarter, true);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
				shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void loadingIconSpinsOnTheFirstTapAndTellsTheHostOnTheSecond() {
		start(startBundle());
		monitor("themepreview", 1);

		// The first tap only starts the spin; the second sends the themepreview broadcast.
		layout.loadingIcon.performClick();
		assertTrue(layout.spinnerStarted);
		assertSame(layout.spinAnimation, layout.loadingIcon.getAnimation());
		assertFalse(broadcasts().contains("com.evrotia.goscreenlock.action.themepreview"));

		layout.loadingIcon.performClick();
		assertTrue(broadcasts().contains("com.evrotia.goscreenlock.action.themepreview"));
	}

	@Test
	public void eachEntryOpensItsPanelAndBackReturns() {
		start(startBundle());
		Class<?>[] panels = {WeatherPreviewPanel.class, SwitchPanel.class, CalendarPanel.class};
		String[] tags = {"weather_view", "switch_view", "calendar_view"};
		for (int i = 0; i < tags.length; i++) {
			root.findViewWithTag(tags[i]).performClick();
			// 600 ms covers the switch between the content layer and the detail layer in both
			// directions.
			idle(600);
			ArrayList<View> back = new ArrayList<>();
			root.findViewsWithText(back, "BACK", View.FIND_VIEWS_WITH_TEXT);
			assertEquals(View.GONE, layout.contentLayer.getVisibility());
			for (Class<?> panel : panels) {
				assertEquals(panel == panels[i],
						find(root, (Class<? extends View>) panel).isShown());
			}
			((View) back.get(0).getParent()).performClick();
			idle(600);
			assertTrue(layout.contentLayer.isShown());
			assertEquals(View.GONE, layout.detailLayer.getVisibility());
		}
	}

	/** Records the month title and the today mark that the grid draws. */
	private static final class RecordingCanvas extends Canvas {
		final List<String> texts = new ArrayList<>();
		int marks;

		/**
		 * The bitmap has the same size as the grid's layout below; drawText records each text, and
		 * drawRoundRect counts the today marks.
		 */
		RecordingCanvas() {
			super(Bitmap.createBitmap(651, 760, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
			marks++;
		}
	}

	private static RecordingCanvas drawGrid(CalendarView calendar) {
		View grid = calendar.getChildAt(0);
		grid.layout(0, 0, 651, 760);
		RecordingCanvas canvas = new RecordingCanvas();
		grid.draw(canvas);
		return canvas;
	}

	private static String title(Calendar month) {
		// The title is the English month name in upper case, two spaces, then the year.
		return month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
				.toUpperCase() + "  " + month.get(Calendar.YEAR);
	}

	@Test
	public void calendarMarksTodayAndMovesAMonthEachWay() {
		start(startBundle());
		CalendarPanel panel = find(root, CalendarPanel.class);
		CalendarView calendar = find(panel, CalendarView.class);
		Calendar month = Calendar.getInstance();

		RecordingCanvas canvas = drawGrid(calendar);
		assertEquals(title(month), canvas.texts.get(0));
		assertTrue(canvas.texts.contains("" + month.get(Calendar.DATE)));
		assertEquals(1, canvas.marks);

		// Child 2 moves to the next month and child 1 to the previous one; the next month has no
		// today mark.
		panel.getChildAt(2).performClick();
		month.add(Calendar.MONTH, 1);
		canvas = drawGrid(calendar);
		assertEquals(title(month), canvas.texts.get(0));
		assertEquals(0, canvas.marks);

		panel.getChildAt(1).performClick();
		panel.getChildAt(1).performClick();
		// Two steps back from the next month land one month before the current one.
		month.add(Calendar.MONTH, -2);
		assertEquals(title(month), drawGrid(calendar).texts.get(0));

		// Every month shows its last date, also one spread over six weeks.
		for (int i = 0; i < 24; i++) {
			assertTrue(drawGrid(calendar).texts.contains("" + month.getActualMaximum(Calendar.DATE)));
			panel.getChildAt(2).performClick();
			month.add(Calendar.MONTH, 1);
		}
	}

	@Test
	public void hostWeatherIsConvertedByTheUnitRule() {
		// Unit 2 always converts: (212 - 32) * 5 / 9 = 100, (230 - 32) * 5 / 9 = 110, and 32
		// becomes 0.
		app.getSharedPreferences(WeatherSettings.PREFS, Context.MODE_PRIVATE).edit()
				.putInt(WeatherSettings.TEMP_UNIT, 2).commit();
		start(startBundle());
		assertTrue(shows("Paris"));
		assertTrue(shows("100\u00b0"));
		assertTrue(shows("110\u00b0 / 0\u00b0"));

		// Setting 0 follows the locale: English shows the served values, others convert them.
		app.getSharedPreferences(WeatherSettings.PREFS, Context.MODE_PRIVATE).edit()
				.putInt(WeatherSettings.TEMP_UNIT, 0).commit();
		// Language "en" leaves 212 as served and "fr" converts it to 100; the locale is set back
		// to US because it is shared across tests.
		Locale.setDefault(Locale.US);
		monitor("weather", 0);
		assertTrue(shows("212\u00b0"));
		Locale.setDefault(Locale.FRANCE);
		monitor("weather", 0);
		assertTrue(shows("100\u00b0"));
		Locale.setDefault(Locale.US);
	}

	@Test
	public void fullScreenDecidesWhetherTheStatusBarIsLeftOut() {
		Bundle bundle = startBundle();
		bundle.putBoolean("isfullscreen", true);
		start(bundle);
		// In full screen the usable height is the whole screen and widthScale equals density;
		// without full screen the height is smaller, and the layout takes exactly that height.
		assertEquals(LockSettings.screenHeight, LockSettings.fullHeight);
		assertEquals(LockSettings.widthScale, LockSettings.density, 0f);

		start(startBundle());
		assertTrue(LockSettings.fullHeight < LockSettings.screenHeight);
		assertEquals(LockSettings.fullHeight, layout.layoutParams.height);
	}

	@Test
	public void pauseResetsTheLayoutAndDestroyReleasesEverything() throws Exception {
		start(startBundle());
		root.findViewWithTag("calendar_view").performClick();
		idle(600);
		root.onPause();
		assertTrue(layout.contentLayer.isShown());
		assertEquals(View.GONE, layout.detailLayer.getVisibility());
		assertEquals(0, layout.layoutParams.topMargin);
		// The default of true makes the assertion fail if pause sends the refresh without the
		// force extra.
		Intent reflush = shadowOf(app).getBroadcastIntents().get(broadcasts().indexOf(
				"com.evrotia.goscreenlock.theme.purplecharm.getjar.weatherreflush"));
		assertFalse(reflush.getBooleanExtra("weather_isforce_reflush", true));

		// Stop and destroy must unregister every receiver from the view package and stop both
		// services.
		int receivers = shadowOf(app).getRegisteredReceivers().size();
		root.onStop();
		root.onDestroy();
		assertTrue(shadowOf(app).getRegisteredReceivers().size() < receivers);
		for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
				: shadowOf(app).getRegisteredReceivers()) {
			assertFalse(wrapper.broadcastReceiver.getClass().getName().contains(".view."));
		}
		List<String> stopped = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
			stopped.add(intent.getComponent().getClassName());
		}
		assertTrue(stopped.contains(WeatherService.class.getName()));
		assertTrue(stopped.contains(
				com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.SwitcherService.class.getName()));
		// The divider bitmap is read by reflection to check that destroy recycled it.
		java.lang.reflect.Field divider = CalendarGridView.class.getDeclaredField("headerDivider");
		divider.setAccessible(true);
		assertTrue(((Bitmap) divider.get(find(root, CalendarGridView.class))).isRecycled());
	}
}

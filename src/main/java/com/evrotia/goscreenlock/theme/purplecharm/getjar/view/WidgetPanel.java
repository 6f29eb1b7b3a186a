/*
 * Widget area laid out in design pixels: large time and date labels, a weather block that stays
 * hidden until setExtraData first fills it, and three entries tagged weather_view, switch_view and
 * calendar_view. A tap passes the entry's tag and the owner's content and detail layers to
 * ThemePreviewLayout.switchPanel. updateTime writes the time on initViews and on startLoading.
 * startLoading also registers one receiver for minute ticks and for time or time-zone changes.
 * resetState and dispatchDetach unregister it, so startLoading can register it again afterwards.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The draggable widget area: time, date, the current weather and the entries that open the
 * weather, switch and calendar panels. The time is kept current between startLoading and
 * resetState.
 */
public final class WidgetPanel extends FrameLayout
		implements ThemeComponent, ExtraReceiver, View.OnClickListener {

	/** Weather type codes 0 to 4: unknown, sunny, cloudy, rain, snow. */
	private static final int[] WEATHER_ICONS = {R.drawable.weather_unknown,
			R.drawable.weather_sunny, R.drawable.weather_cloudy,
			R.drawable.weather_rain, R.drawable.weather_snow};

	private final ThemePreviewLayout owner;
	private TextView timeView;
	private TextView dateView;
	private FrameLayout weatherLayout;
	private ImageView weatherIcon;
	private TextView currView;
	private TextView highLowView;
	private TextView cityView;
	private BroadcastReceiver tickReceiver;

	public WidgetPanel(Context context, ThemePreviewLayout owner) {
		super(context);
		this.owner = owner;

		// The time sits at the top left; the date sits 200 design pixels down, below it.
		timeView = addText(this, ThemePreviewLayout.thinTypeface, 150, 20, 0);
		dateView = addText(this, ThemePreviewLayout.regularTypeface, 36, 30, 200);

		// Hidden until the first weather bundle arrives.
		weatherLayout = new FrameLayout(context);
		weatherLayout.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				ImageScaler.scaleHeight(240), Gravity.TOP);
		// The weather block starts 270 design pixels down and is 240 tall, under the date.
		params.topMargin = ImageScaler.scaleHeight(270);
		addView(weatherLayout, params);

		weatherIcon = new ImageView(context);
		// The height also uses scaleWidth, so the icon stays square.
		params = new LayoutParams(ImageScaler.scaleWidth(120),
				ImageScaler.scaleWidth(120), Gravity.LEFT | Gravity.TOP);
		params.leftMargin = ImageScaler.scaleWidth(30);
		weatherLayout.addView(weatherIcon, params);
		// Inside the block, the current temperature sits right of the icon, the high and low sit
		// 120 below it, and the city sits at the left edge 170 down.
		currView = addText(weatherLayout, ThemePreviewLayout.thinTypeface, 90, 170, 0);
		highLowView = addText(weatherLayout, ThemePreviewLayout.regularTypeface, 30, 170, 120);
		cityView = addText(weatherLayout, ThemePreviewLayout.placeTypeface, 34, 30, 170);

		String[] tags = {"weather_view", "switch_view", "calendar_view"};
		String[] titles = {"WEATHER", "SWITCH", "CALENDAR"};
		for (int i = 0; i < tags.length; i++) {
			// The entries sit 640 design pixels down, starting 10, 186 and 362 across. At 150 wide
			// each, they are 176 apart with 26-pixel gaps.
			TextView entry = addText(this, ThemePreviewLayout.regularTypeface, 24,
					10 + 176 * i, 640);
			entry.setText(titles[i]);
			entry.setTag(tags[i]);
			entry.setGravity(Gravity.CENTER);
			entry.setBackgroundResource(R.drawable.entry_bg);
			// The new width and height replace addText's wrap-content size on the params object
			// already attached to the view.
			entry.getLayoutParams().width = ImageScaler.scaleWidth(150);
			entry.getLayoutParams().height = ImageScaler.scaleHeight(110);
			entry.setOnClickListener(this);
		}
	}

	/** Adds a white label at a design position, in design pixels. */
	private TextView addText(FrameLayout parent, Typeface typeface, int size,
			int left, int top) {
		TextView text = new TextView(getContext());
		text.setTextColor(Color.WHITE);
		text.setTypeface(typeface);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageScaler.scaleWidth(size));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		params.leftMargin = ImageScaler.scaleWidth(left);
		params.topMargin = ImageScaler.scaleHeight(top);
		parent.addView(text, params);
		return text;
	}

	/** Icon for a weather type; unknown codes get the unknown icon. */
	static int weatherIcon(int type) {
		// Codes 1 to 4 map directly. Zero, negative codes and codes of 5 or more fall back to the
		// unknown icon, so 7 gives weather_unknown.
		return type > 0 && type < WEATHER_ICONS.length ? WEATHER_ICONS[type]
				: WEATHER_ICONS[0];
	}

	/** Shows the time and, when the host asks for it, the date. */
	final void updateTime() {
		Date now = new Date();
		// A time24 of 1 gives a 24-hour time such as "14:05"; any other value gives "2:05", with
		// no AM/PM marker.
		timeView.setText(new SimpleDateFormat(LockSettings.time24 == 1 ? "HH:mm"
				: "h:mm").format(now));
		if (LockSettings.displayDate) {
			// A null dateFormat falls back to the full weekday, the full month name and the day of
			// the month. A malformed host pattern makes SimpleDateFormat throw
			// IllegalArgumentException.
			String pattern = LockSettings.dateFormat == null ? "EEEE, MMMM d"
					: LockSettings.dateFormat;
			dateView.setText(new SimpleDateFormat(pattern).format(now));
			dateView.setVisibility(View.VISIBLE);
		} else {
			dateView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View entry) {
		// The tag set in the constructor picks the panel, and the owner's two layers are passed
		// through unchanged.
		owner.switchPanel((String) entry.getTag(), owner.contentLayer,
				owner.detailLayer);
	}

	@Override
	public final void setExtraData(Bundle data) {
		// The unit is appended after each rounded value, so curr 23.4 with unit "°C" gives "23°C".
		// High 25.5 with low 18.2 gives "26°C / 18°C".
		String unit = data.getString("unit");
		weatherIcon.setImageResource(weatherIcon(data.getInt("type")));
		currView.setText(Math.round(data.getFloat("curr")) + unit);
		highLowView.setText(Math.round(data.getFloat("high")) + unit + " / "
				+ Math.round(data.getFloat("low")) + unit);
		cityView.setText(data.getString("cityname"));
		weatherLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void initViews() {
		updateTime();
	}

	@Override
	public final void startLoading() {
		updateTime();
		// The null check keeps repeated startLoading calls from registering a second receiver.
		if (tickReceiver == null) {
			tickReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// ACTION_TIME_TICK arrives once a minute and is delivered only to receivers
					// registered in code, which is why the receiver is registered here.
					updateTime();
				}
			};
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			getContext().registerReceiver(tickReceiver, filter);
		}
	}

	@Override
	public final void resetState() {
		// Resetting drops the tick receiver, so the time stops updating until startLoading runs
		// again.
		dispatchDetach();
	}

	@Override
	public final void dispatchDetach() {
		// Clearing the field lets a later startLoading register again and turns a second detach
		// into a no-op.
		if (tickReceiver != null) {
			getContext().unregisterReceiver(tickReceiver);
			tickReceiver = null;
		}
	}
}

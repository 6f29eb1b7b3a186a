/*
 * One row of WeatherPreviewPanel: a square weather icon, the high and low text, and a divider
 * along the bottom edge. bind fills the row from a WeatherDataBean. It converts both temperatures
 * when WeatherSettings says so and picks the icon through WidgetPanel.weatherIcon. The thin
 * typeface is read from ThemePreviewLayout when the row is built, so a row built while it is null
 * keeps the default typeface.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.convert.TemperatureConverter;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherSettings;

/**
 * One forecast row of WeatherPreviewPanel: the day's weather icon and its high and low, converted
 * by the same unit rule as the current weather.
 */
final class ForecastItemView extends FrameLayout {

	final WeatherPreviewPanel panel;

	private ImageView typeView;

	private TextView temperatureView;

	ForecastItemView(WeatherPreviewPanel panel, Context context) {
		super(context);
		this.panel = panel;

		typeView = new ImageView(context);
		// The width-scaled size is used for both sides, so the icon stays square whatever the
		// screen's aspect.
		int size = ImageScaler.scaleWidth(90);
		LayoutParams typeParam = new LayoutParams(size, size,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		typeParam.leftMargin = ImageScaler.scaleWidth(80);
		addView(typeView, typeParam);

		temperatureView = new TextView(context);
		temperatureView.setTextColor(Color.WHITE);
		temperatureView.setTypeface(ThemePreviewLayout.thinTypeface);
		temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageScaler.scaleWidth(40));
		LayoutParams temperatureParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The text starts 220 design pixels in, right of the icon, which ends at 80 + 90 = 170.
		temperatureParam.leftMargin = ImageScaler.scaleWidth(220);
		addView(temperatureView, temperatureParam);

		ImageView divider = new ImageView(context);
		divider.setImageResource(R.drawable.weather_divider);
		addView(divider, new LayoutParams(ImageScaler.scaleWidth(483),
				ImageScaler.scaleHeight(3), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	final void bind(WeatherDataBean bean) {
		float high = bean.getmWeatherHighT();
		float low = bean.getmWeatherLowT();
		// Both values go through the same check, so the high and the low always share one unit.
		if (WeatherSettings.needsConversion(getContext())) {
			high = TemperatureConverter.convert(high);
			low = TemperatureConverter.convert(low);
		}
		typeView.setImageResource(WidgetPanel.weatherIcon(bean.getmWeatherType()));
		// Each value is rounded to whole degrees: 21.6 and 14.4 give "22° / 14°". Math.round
		// rounds halves up, so -0.5 gives 0.
		temperatureView.setText(Math.round(high) + "\u00b0 / " + Math.round(low) + "\u00b0");
	}
}

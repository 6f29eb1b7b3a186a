/*
 * Weather panel with a location icon and city name at the top and six forecast rows stacked below,
 * on a background decoded from a raw resource. Data arrives through setExtraData from the
 * ExtraReceiver interface. The city name is shown directly. The "preivew" byte array, when
 * present, is decoded into a WeatherDataBean whose preview list fills the six rows from entries 1
 * to 6. Entry 0 is never shown, and rows without a matching entry keep what they showed before.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherDataBean;

import java.util.ArrayList;

public final class WeatherPreviewPanel extends FrameLayout
	implements ExtraReceiver {

	/**
	 * Holds the icon and city name, so one top and left margin places both.
	 */
	private FrameLayout locationLayout;

	private TextView cityNameView;
	
	private ForecastItemView forecastItem1;
	private ForecastItemView forecastItem2;
	private ForecastItemView forecastItem3;
	private ForecastItemView forecastItem4;
	private ForecastItemView forecastItem5;
	private ForecastItemView forecastItem6;
	
	public WeatherPreviewPanel(Context context){
		super(context);

		setBackgroundDrawable(new BitmapDrawable(ImageScaler.loadRawBitmap(context, R.drawable.child_bg)));
		
		locationLayout = new FrameLayout(context);
		LayoutParams locationParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		locationParam.topMargin = ImageScaler.scaleHeight(60);
		locationParam.leftMargin = ImageScaler.scaleWidth(80);
		addView(locationLayout, locationParam);
	
		int size = ImageScaler.scaleWidth(59);
		ImageView locationIcon = new ImageView(context);	
		locationIcon.setBackgroundResource(R.drawable.location);
		// Square icon sized by the width scale in both directions.
		locationLayout.addView(locationIcon, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));

		cityNameView = new TextView(getContext());
		cityNameView.setTextColor(Color.WHITE);
		// Placeholder until setExtraData supplies a name.
		cityNameView.setText("Location");
		cityNameView.setSingleLine(true);
		// A fixed 350-unit width with a single line and an end ellipsis keeps long names from
		// growing the panel; on a 1080-wide screen that is 525 pixels.
		cityNameView.setWidth(ImageScaler.scaleWidth(350));
		cityNameView.setEllipsize(TextUtils.TruncateAt.END);
		cityNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageScaler.scaleWidth(40));
		cityNameView.setTypeface(ThemePreviewLayout.placeTypeface);
		FrameLayout.LayoutParams cityParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		// 70 units from the left clears the 59-unit icon.
		cityParam.leftMargin = ImageScaler.scaleWidth(70);
		locationLayout.addView(cityNameView, cityParam);

		// Rows are 130 units high but their tops step by 120, from 100 to 700, so neighbours
		// overlap by 10. On a 1920-high screen rows are 195 pixels high with tops at 150, 330,
		// 510, 690, 870 and 1050.
		int forecastItemHeight = ImageScaler.scaleHeight(130);
		forecastItem1 = new ForecastItemView(this, context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, forecastItemHeight, Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(100);
		addView(forecastItem1, params);
		
		forecastItem2 = new ForecastItemView(this, context);
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, forecastItemHeight, Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(220);
		addView(forecastItem2, params);
		
		forecastItem3 = new ForecastItemView(this, context);
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, forecastItemHeight, Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(340);
		addView(forecastItem3, params);
		
		forecastItem4 = new ForecastItemView(this, context);
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, forecastItemHeight, Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(460);
		addView(forecastItem4, params);
		
		forecastItem5 = new ForecastItemView(this, context);
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, forecastItemHeight, Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(580);
		addView(forecastItem5, params);
		
		forecastItem6 = new ForecastItemView(this, context);
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, forecastItemHeight, Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(700);
		addView(forecastItem6, params);
	}


	@Override
	public void setExtraData(Bundle extraData) {

		// Replaced even when the key is missing; a TextView shows empty text for null.
		String cityName = extraData.getString("cityname");
		cityNameView.setText(cityName);

		// Null when absent, which leaves every forecast row unchanged.
		byte[] buf = extraData.getByteArray("preivew");

		builtForecastWeatherInfo(buf);
	}
	
	private void builtForecastWeatherInfo(byte[] buf){
	
		if(buf != null){

			WeatherDataBean bean = new WeatherDataBean();
            bean.setWeatherPreByByteArray(buf);

            ArrayList<WeatherDataBean> weaterThemePreList = bean.getWeaterThemePreList();
            
            // Row n shows entry n. A four-entry list fills rows 1 to 3 and leaves rows 4 to 6 as
            // they were; entries past index 6 are ignored.
            if (weaterThemePreList.size() > 1) {
                forecastItem1.bind(weaterThemePreList.get(1));
            }

            if (weaterThemePreList.size() > 2) {
                forecastItem2.bind(weaterThemePreList.get(2));
            }

            if (weaterThemePreList.size() > 3) {
                forecastItem3.bind(weaterThemePreList.get(3));
            }

            if (weaterThemePreList.size() > 4) {
                forecastItem4.bind(weaterThemePreList.get(4));
            }
            if (weaterThemePreList.size() > 5) {
                forecastItem5.bind(weaterThemePreList.get(5));
            }
            
            if (weaterThemePreList.size() > 6) {
                forecastItem6.bind(weaterThemePreList.get(6));
            }
            
		}
	}
}

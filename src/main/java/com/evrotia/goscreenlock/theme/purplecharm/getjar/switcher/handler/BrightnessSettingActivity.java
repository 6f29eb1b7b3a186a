/*
 * Copies the system screen brightness setting onto this activity's own window, then schedules
 * message 1 on a BrightnessHandler to run 10 ms later.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessSettingActivity extends Activity {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int brightnessValue = getScreenBrightness(this);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The setting is on a 0–255 scale and the window expects a 0–1 fraction, e.g. 128 / 255 ≈
		// 0.50; a failed read gives 0.
		layoutParams.screenBrightness = brightnessValue / 255.0f;
		getWindow().setAttributes(layoutParams);

		this.handler = new BrightnessHandler(this);
		handler.sendEmptyMessageDelayed(1, 10l);
	}

	/**
	 * 获取屏幕亮度
	 */
	private static int getScreenBrightness(Context context) {

		ContentResolver resolver = context.getContentResolver();
		// Any exception, including a missing setting, is printed and leaves the result at 0.
		int brightness = 0;
		try {
			brightness = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brightness;
	}

}

/*
 * Top-level lock screen view that takes host lifecycle calls and data bundles, copies their values
 * into the static LockSettings, and passes page and weather data to a ThemePreviewLayout child.
 * Construction loads settings, registers a weather receiver and broadcasts a lock action. onStart
 * then builds the layout and either fetches weather itself and starts WeatherService, or converts
 * the weather the host put in the bundle. Monitor messages update LockSettings before the layout
 * receives them, and onResume, onPause and onStop switch LockSettings.visible. onDestroy clears
 * the theme cache, releases the provider, unregisters the receiver and stops the service.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.util.LogUtil;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.util.ThemeCache;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.convert.TemperatureConverter;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherFetcher;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherService;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.weather.util.WeatherSettings;

public class RootView extends FrameLayout {

    /**
     * Registered in init and unregistered in onDestroy; WeatherReceiver is given this view.
     */
    private BroadcastReceiver weatherReceiver;

    /**
     * Null until onStart gets a non-null bundle.
     */
    private ThemePreviewLayout previewLayout;

    public RootView(Context context) {
        super(context);
        init(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LockSettings.loadSettings(context);
        LogUtil.init(context);

        weatherReceiver = new WeatherReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrotia.goscreenlock.theme.purplecharm.getjar.weatherdfilter");
        getContext().registerReceiver(weatherReceiver, filter);

        Intent intent = new Intent("com.evrotia.goscreenlock.action.islock");
        context.sendBroadcast(intent);
        // Cleared after the broadcast; a later "themepreview" monitor message can set it again.
        LockSettings.themePreview = false;
    }

    public void updateBG(int index) {

    }

    /**
     * The bundle must carry a "type" string, or type.equals throws. Every message, including
     * unknown types, is then passed to previewLayout.setPageData, so onStart must already have run
     * with a non-null bundle.
     */
    public void onMonitor(Bundle bundle) {
        String type = bundle.getString("type");
        if (type.equals("call")) {
            LockSettings.callState = bundle.getInt("param");
        } else if (type.equals("sms")) {
            LockSettings.smsState = bundle.getInt("param");
        } else if (type.equals("weather")) {
            applyWeatherBundle(bundle);
        } else if (type.equals("batterystate")) {
            LockSettings.batteryState = bundle.getInt("param");
        } else if (type.equals("batterylevel")) {
            LockSettings.batteryLevel = bundle.getInt("param");
        } else if (type.equals("themepreview")) {
            // Any non-zero param turns preview on.
            LockSettings.themePreview = bundle.getInt("param") != 0;
        }
        previewLayout.setPageData(bundle);
    }

    /**
     * A null bundle does nothing and leaves previewLayout null. The layout is created and initViews
     * runs before any weather is forwarded, because forwardToPreviewLayout silently drops data while
     * the layout is null.
     */
    public void onStart(Bundle bundle) {
        if (bundle != null) {
            LockSettings.displayDate = bundle.getBoolean("isdisplaydate");
            LockSettings.dateFormat = bundle.getString("dateformat");
            LockSettings.lockSound = bundle.getBoolean("islocksound");
            LockSettings.unlockSound = bundle.getBoolean("isunlocksound");
            LockSettings.quake = bundle.getBoolean("isquake");
            LockSettings.time24 = bundle.getInt("istime24");
            LockSettings.callState = bundle.getInt("call");
            LockSettings.smsState = bundle.getInt("sms");
            int lockbg = bundle.getInt("lockbg");
            LockSettings.fullScreen = bundle.getBoolean("isfullscreen");
            LockSettings.batteryState = bundle.getInt("batterystate");
            LockSettings.batteryLevel = bundle.getInt("batterylevel");

            LockSettings.loadSettings(getContext());

            // When false, this view fetches weather itself and starts WeatherService; when true,
            // the weather fields are read from this same bundle.
            boolean isWeatherServiceOpened = bundle.getBoolean("isweatherserviceopened");
            updateBG(lockbg);

            previewLayout = new ThemePreviewLayout(getContext());
            addView(previewLayout);

            previewLayout.initViews();

            if (!isWeatherServiceOpened){
                // A null result forwards nothing, but the service is still started below.
                WeatherDataBean bean = new WeatherFetcher(getContext()).fetch();
                if (bean != null){
                    // The bundle WeatherService broadcasts: the unit rule applied, the bare degree
                    // sign as unit and the forecast under "preivew", as WeatherPreviewPanel reads it.
                    Bundle weatherBundle = WeatherService.toBundle(getContext(), bean);

                    // A city mode of 1 selects the single-city branch; any saved city counts as
                    // selected.
                    boolean isSingleCityMode = WeatherSettings.getCityMode(getContext()) == 1;
                    boolean isSelectedCity = false;
                    if(WeatherSettings.getCityCount(getContext()) > 0){
                        isSelectedCity = true;
                    }

                    // Multi-city mode forwards only when the fetched city id equals the selected
                    // city's, ignoring case. Single-city mode forwards only when no city is saved,
                    // so single-city mode with one saved city drops the fetched data.
                    if(!isSingleCityMode){
                        if(WeatherSettings.getSelectedCity(getContext()).getCityId().equalsIgnoreCase(bean.getmCityId())){
                            forwardToPreviewLayout(weatherBundle);
                        }
                    }else {
                        if(!isSelectedCity){
                            forwardToPreviewLayout(weatherBundle);
                        }
                    }
                }

                Intent intent = new Intent();
                intent.setClass(getContext(), WeatherService.class);
                getContext().startService(intent);

            }else{
                applyWeatherBundle(bundle);
            }

        }
    }

    /**
     * previewLayout is not null-checked here, so onStart must have created it first.
     */
    public void onResume() {
        // Set first, so anything startLoading triggers that reads LockSettings.visible, as
        // BatteryLevelBar does, sees true.
        LockSettings.visible = true;
        previewLayout.startLoading();
    }

    public void onPause() {
        LockSettings.visible = false;
        // Each pause broadcasts a non-forced weather refresh request.
        reflushWeatherInfo(false);

        // Unlike onResume, this checks for null, so a pause before the layout exists only clears
        // visible and sends the refresh.
        if(previewLayout!=null){
            previewLayout.resetState();
        }
    }

    public void onStop() {
        LockSettings.visible = false;
    }

    public void onDestroy() {
        // clear the cache
        ThemeCache.getInstance().clear();

        ThemeSetProvider.release();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so onDestroy is meant to run once per constructed view.
        getContext().unregisterReceiver(weatherReceiver);
        Intent intent = new Intent();
        intent.setClass(getContext(), WeatherService.class);
        getContext().stopService(intent);

        if(previewLayout != null){
            previewLayout.dispatchDetach();
        }
    }

    /**
     * Renames the host keys to the keys the layout reads ("weathertype" to "type", "currtemperature"
     * to "curr", and so on). Unlike the onStart path, it sets no "issucced", "msg" or "preivew"
     * entry.
     */
    private void applyWeatherBundle(Bundle bundle){
        String cityName = bundle.getString("cityname");
        int type = bundle.getInt("weathertype");
        float curr = bundle.getFloat("currtemperature");
        float high = bundle.getFloat("hightemperature");
        float low = bundle.getFloat("lowtemperature");

        // All three temperatures are converted together or not at all, so they stay in one scale.
        if (WeatherSettings.needsConversion(getContext())) {
            curr = TemperatureConverter.convert(curr);
            high = TemperatureConverter.convert(high);
            low = TemperatureConverter.convert(low);
        }

        // The bare degree sign is used whichever scale the values are in.
        String unit = "\u00b0";

        Bundle weatherBundle = new Bundle();
        weatherBundle.putString("cityname", cityName);
        weatherBundle.putInt("type", type);
        weatherBundle.putFloat("curr", curr);
        weatherBundle.putFloat("high", high);
        weatherBundle.putFloat("low", low);
        weatherBundle.putString("unit", unit);
        forwardToPreviewLayout(weatherBundle);

    }

    /**
     * Does nothing before onStart has created the layout.
     */
    final void forwardToPreviewLayout(Bundle bundle){
        if(previewLayout != null){
            previewLayout.setExtraData(bundle);
        }
    }

    public void reflushWeatherInfo(boolean isForceReflush) {
        Intent intent = new Intent(
                "com.evrotia.goscreenlock.theme.purplecharm.getjar.weatherreflush");
        Bundle bundle = new Bundle();
        // Fire-and-forget broadcast; onPause always passes false.
        bundle.putBoolean("weather_isforce_reflush", isForceReflush);
        intent.putExtras(bundle);
        getContext().sendBroadcast(intent);
    }
}

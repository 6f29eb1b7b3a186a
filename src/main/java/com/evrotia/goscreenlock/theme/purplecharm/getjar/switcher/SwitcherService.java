/*
 * Unbound service that owns the switch handlers and the torch surface. onCreate builds five
 * handlers from type codes and adds a one-pixel torch overlay window. It then registers
 * SwitchStateReceiver, which reads these package-private fields. onDestroy removes the window,
 * turns the torch off if lit, unregisters the receiver and releases the handlers.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler.FlashTorchSurface;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler.SwitchHandler;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler.SwitchHandlerFactory;

public class SwitcherService extends Service {
	/**
	 * Static so SwitchStateReceiver can read and set it through the class rather than through an
	 * instance.
	 */
	public static boolean flashOn = false;
	SwitchHandler wifiSwitch;
	SwitchHandler bluetoothSwitch;
	SwitchHandler gpsSwitch;
	SwitchHandler gprsSwitch;
	SwitchHandler airplaneSwitch;
	LayoutParams overlayParams;
	WindowManager windowManager;
	BroadcastReceiver switchReceiver;
	FlashTorchSurface flashTorchSurface = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The factory may return null; every use in this file and in the receiver checks for null
		// first.
		wifiSwitch = SwitchHandlerFactory.getInstance().createHandler(this, 20);
		bluetoothSwitch = SwitchHandlerFactory.getInstance().createHandler(this, 21);
		gpsSwitch = SwitchHandlerFactory.getInstance().createHandler(this, 15);
		airplaneSwitch = SwitchHandlerFactory.getInstance().createHandler(this, 19);
		gprsSwitch = SwitchHandlerFactory.getInstance().createHandler(this, 11);

		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		// The torch surface must be attached to a window before the receiver can call turnOn on
		// it.
		flashTorchSurface = new FlashTorchSurface(this);
		flashTorchSurface.setBackgroundColor(Color.BLACK);
		overlayParams = new LayoutParams();
		// A system alert window requires the overlay permission. At 1x1 pixel in the top-right
		// corner it is barely visible.
		overlayParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		overlayParams.format = PixelFormat.RGBA_8888;
		overlayParams.width = 1;
		overlayParams.height = 1;
		// Not focusable and not touch modal, so the overlay takes no focus and touches outside it
		// reach other windows.
		overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;
		overlayParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;

		windowManager.addView(flashTorchSurface, overlayParams);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.theme.purplecharm.getjar.switch");
		switchReceiver = new SwitchStateReceiver(this);
		// Registered last, so a broadcast arriving right away finds the handlers and the surface
		// already built.
		registerReceiver(switchReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// The surface is removed first. It is turned off and cleared only when flashOn says the
		// torch is lit.
		windowManager.removeView(flashTorchSurface);
		if (flashOn) {
			if (flashTorchSurface != null) {
				flashTorchSurface.turnOff();
				flashTorchSurface = null;
			}
			flashOn = false;
		}
		unregisterReceiver(switchReceiver);
		// A release that throws skips the releases after it; the error is printed and onDestroy
		// still finishes.
		try {
			if (wifiSwitch != null) {
				wifiSwitch.release();
			}

			if (bluetoothSwitch != null) {
				bluetoothSwitch.release();
			}

			if (gpsSwitch != null) {
				gpsSwitch.release();
			}

			if (gprsSwitch != null) {
				gprsSwitch.release();
			}

			if (airplaneSwitch != null) {
				airplaneSwitch.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

/*
 * Singleton that turns a switch id into a new handler. Each shown handler registers its change
 * receiver in its constructor, so every handler created here holds a registration until its
 * release is called.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.Context;

/** Makes the handler for a switch id. */
public final class SwitchHandlerFactory {

	private static final SwitchHandlerFactory INSTANCE = new SwitchHandlerFactory();

	public static SwitchHandlerFactory getInstance() {
		return INSTANCE;
	}

	/** Null for an id that no handler has. */
	public final SwitchHandler createHandler(Context context, int id) {
		// SwitchPanel's slots use ids 19, 15, 11, 21 and 20. Ids 2, 5 and 6 also get handlers, and
		// any other id returns null.
		switch (id) {
			case 2 :
				return new ScreenTimeoutHandler(context);
			case 5 :
				return new RingerHandler(context);
			case 6 :
				return new VibrateHandler(context);
			case 11 :
				return new GprsHandler(context);
			case 15 :
				return new GpsHandler(context);
			case 19 :
				return new AirplaneModeHandler(context);
			case 20 :
				return new WifiHandler(context);
			case 21 :
				return new BluetoothHandler(context);
			default :
				return null;
		}
	}
}

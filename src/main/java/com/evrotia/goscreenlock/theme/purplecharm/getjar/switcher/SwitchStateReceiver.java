/*
 * Receives the switch action broadcast registered by SwitcherService and acts on that service's
 * handlers. The "switch_state" extra picks the operation. Operation 0 refreshes every existing
 * handler, 1 toggles the one named by "switch_type", and other values are ignored. Any exception
 * is printed, not rethrown.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SwitchStateReceiver extends BroadcastReceiver {
	final SwitcherService service;

	SwitchStateReceiver(SwitcherService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Bundle.getInt returns 0 for a missing key, so extras lacking "switch_state" are treated
		// as a refresh.
		final Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		try {
			int operation = bundle.getInt("switch_state");
			switch (operation) {
				case 0 :
					if (service.wifiSwitch != null) {
						service.wifiSwitch.updateState();
					}

					if (service.bluetoothSwitch != null) {
						service.bluetoothSwitch.updateState();
					}

					if (service.gpsSwitch != null) {
						service.gpsSwitch.updateState();
					}

					if (service.gprsSwitch != null) {
						service.gprsSwitch.updateState();
					}

					if (service.airplaneSwitch != null) {
						service.airplaneSwitch.updateState();
					}
					break;
				case 1 :
					// These type codes match the ones SwitcherService passes to the factory, e.g.
					// 20 for wifiSwitch. A missing type reads as 0 and matches no case.
					int type = bundle.getInt("switch_type");
					switch (type) {
						case 20 : {
							if (service.wifiSwitch != null) {
								service.wifiSwitch.toggle();
							}
							break;
						}
						case 21 : {
							if (service.bluetoothSwitch != null) {
								service.bluetoothSwitch.toggle();
							}
							break;
						}
						case 15 : {
							if (service.gpsSwitch != null) {
								service.gpsSwitch.toggle();
							}
							break;
						}
						case 11 : {
							if (service.gprsSwitch != null) {
								service.gprsSwitch.toggle();
							}
							break;
						}
						case 19 : {
							if (service.airplaneSwitch != null) {
								service.airplaneSwitch.toggle();
							}
							break;
						}
						case 13 : {

							// flashOn is static and shared with SwitcherService. Storing turnOn's
							// result means a failed turn-on leaves the state off.
							if (!SwitcherService.flashOn) {
								SwitcherService.flashOn = service.flashTorchSurface.turnOn();
							} else {
								SwitcherService.flashOn = false;
								service.flashTorchSurface.turnOff();
							}

							// Each torch toggle announces the new state as STATUS1 (1 on, 0 off).
							Intent i = new Intent("topfood_flash_light_change");
							Bundle b = new Bundle();
							b.putInt("STATUS1", SwitcherService.flashOn ? 1 : 0);
							i.putExtras(b);
							service.sendBroadcast(i);

							break;
						}
					}
					break;
				default :
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

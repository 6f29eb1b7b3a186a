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
		final Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		try {
			int operation = bundle.getInt("switch_state");
			switch (operation) {
				case 0 :
					if (service.firstSwitch != null) {
						service.firstSwitch.updateState();
					}

					if (service.secondSwitch != null) {
						service.secondSwitch.updateState();
					}

					if (service.thirdSwitch != null) {
						service.thirdSwitch.updateState();
					}

					if (service.fourthSwitch != null) {
						service.fourthSwitch.updateState();
					}

					if (service.fifthSwitch != null) {
						service.fifthSwitch.updateState();
					}
					break;
				case 1 :
					int type = bundle.getInt("switch_type");
					switch (type) {
						case 20 : {
							if (service.firstSwitch != null) {
								service.firstSwitch.toggle();
							}
							break;
						}
						case 21 : {
							if (service.secondSwitch != null) {
								service.secondSwitch.toggle();
							}
							break;
						}
						case 15 : {
							if (service.thirdSwitch != null) {
								service.thirdSwitch.toggle();
							}
							break;
						}
						case 11 : {
							if (service.fourthSwitch != null) {
								service.fourthSwitch.toggle();
							}
							break;
						}
						case 19 : {
							if (service.fifthSwitch != null) {
								service.fifthSwitch.toggle();
							}
							break;
						}
						case 13 : {

							if (!SwitcherService.flashOn) {
								SwitcherService.flashOn = service.flashTorchSurface.turnOn();
							} else {
								SwitcherService.flashOn = false;
								service.flashTorchSurface.turnOff();
							}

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

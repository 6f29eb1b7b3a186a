/*
 * Handles taps on a SwitchRow's toggle image. It matches the row's icon resource against five
 * icons (airplane, GPS, GPRS, Bluetooth and Wi-Fi), which map to indexes 0 to 4 of the panel's
 * switchIds and switchStates arrays. For the matching icon it asks SwitchPanel to toggle that
 * switch id, flips the cached state and shows switch_on or switch_off for the new value.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.view.View;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

final class SwitchClickListener implements View.OnClickListener {

    final SwitchRow row;

    final SwitchPanel panel;

    SwitchClickListener(SwitchRow row, SwitchPanel panel) {
		this.row = row;
		this.panel = panel;
	}

	@Override
    public final void onClick(View view) {
		// The state flips right after the request, without waiting for a result. Drawable ids are
		// distinct, so at most one branch runs per click; an icon matching none of the five does
		// nothing.
		if (row.iconRes == R.drawable.airplane) {
			SwitchPanel.toggleSwitch(row.panel, row.panel.switchIds[0]);
			row.panel.switchStates[0] = !row.panel.switchStates[0];
			if (row.panel.switchStates[0]) {
				row.switchView.setImageResource(R.drawable.switch_on);
			} else {
				row.switchView.setImageResource(R.drawable.switch_off);
			}
		}
		if (row.iconRes == R.drawable.gps) {
			SwitchPanel.toggleSwitch(row.panel, row.panel.switchIds[1]);
			row.panel.switchStates[1] = !row.panel.switchStates[1];
			if (row.panel.switchStates[1]) {
				row.switchView.setImageResource(R.drawable.switch_on);
			} else {
				row.switchView.setImageResource(R.drawable.switch_off);
			}
		}
		if (row.iconRes == R.drawable.gprs) {
			SwitchPanel.toggleSwitch(row.panel, row.panel.switchIds[2]);
			row.panel.switchStates[2] = !row.panel.switchStates[2];
			if (row.panel.switchStates[2]) {
				row.switchView.setImageResource(R.drawable.switch_on);
			} else {
				row.switchView.setImageResource(R.drawable.switch_off);
			}
		}
		if (row.iconRes == R.drawable.bluetooth) {
			SwitchPanel.toggleSwitch(row.panel, row.panel.switchIds[3]);
			row.panel.switchStates[3] = !row.panel.switchStates[3];
			if (row.panel.switchStates[3]) {
				row.switchView.setImageResource(R.drawable.switch_on);
			} else {
				row.switchView.setImageResource(R.drawable.switch_off);
			}
		}
		if (row.iconRes == R.drawable.wifi) {
			SwitchPanel.toggleSwitch(row.panel, row.panel.switchIds[4]);
			row.panel.switchStates[4] = !row.panel.switchStates[4];
			if (row.panel.switchStates[4]) {
				row.switchView.setImageResource(R.drawable.switch_on);
			} else {
				row.switchView.setImageResource(R.drawable.switch_off);
			}
		}
	}
}

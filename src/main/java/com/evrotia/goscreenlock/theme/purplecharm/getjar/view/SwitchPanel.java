package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.SwitcherService;

/**
 * Quick switch panel. Taps go to SwitcherService by broadcast; the handlers' state broadcasts
 * come back through PanelUpdateReceiver and their failures through PanelActionReceiver.
 */
public final class SwitchPanel extends FrameLayout implements ThemeComponent {

	static final String SWITCH_ACTION = "com.evrotia.goscreenlock.theme.purplecharm.getjar.switch";

	/** Slot names in SwitchClickListener's order, as the handlers' broadcasts spell them. */
	private static final String[] NAMES = {"airplane", "gps", "gprs", "bluetooth", "wifi"};

	/** The SwitcherService handler ids of slots 0 to 4. */
	int[] switchIds = {19, 15, 11, 21, 20};

	boolean[] switchStates = new boolean[5];

	private SwitchRow[] rows = new SwitchRow[5];

	private BroadcastReceiver updateReceiver;
	private BroadcastReceiver actionReceiver;

	public SwitchPanel(Context context) {
		super(context);
		setBackgroundDrawable(new BitmapDrawable(ImageScaler.loadRawBitmap(
				context, R.drawable.child_bg)));

		int[] icons = {R.drawable.airplane, R.drawable.gps, R.drawable.gprs,
				R.drawable.bluetooth, R.drawable.wifi};
		String[] labels = {"Airplane mode", "GPS", "Mobile data", "Bluetooth", "Wi-Fi"};
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new SwitchRow(this, context, icons[i], labels[i]);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					ImageScaler.scaleHeight(130), Gravity.TOP);
			params.topMargin = ImageScaler.scaleHeight(100 + 140 * i);
			addView(rows[i], params);
		}
	}

	/** Asks SwitcherService to toggle the handler with this id. */
	static void toggleSwitch(SwitchPanel panel, int id) {
		Intent intent = new Intent(SWITCH_ACTION);
		intent.putExtra("switch_state", 1);
		intent.putExtra("switch_type", id);
		panel.getContext().sendBroadcast(intent);
	}

	/** The slot whose action is prefix + name + "_change", or -1. */
	private static int slotOf(String action, String prefix) {
		for (int i = 0; i < NAMES.length; i++) {
			if ((prefix + NAMES[i] + "_change").equals(action)) {
				return i;
			}
		}
		return -1;
	}

	/** A handler's state broadcast: STATUS1 1 is on. */
	static void handleUpdate(SwitchPanel panel, Intent intent) {
		int slot = slotOf(intent.getAction(), "topfood_switch_");
		if (slot >= 0) {
			panel.switchStates[slot] = intent.getIntExtra("STATUS1", 0) == 1;
		}
	}

	/** A failed toggle: the state the click flipped, and its image, go back. */
	static void handleAction(SwitchPanel panel, Intent intent) {
		int slot = slotOf(intent.getAction(), "topfood_failed_");
		if (slot >= 0) {
			panel.switchStates[slot] = !panel.switchStates[slot];
			panel.rows[slot].switchView.setImageResource(panel.switchStates[slot]
					? R.drawable.switch_on : R.drawable.switch_off);
		}
	}

	@Override
	public final void initViews() {
		Context context = getContext();
		context.startService(new Intent(context, SwitcherService.class));

		IntentFilter updates = new IntentFilter();
		IntentFilter failures = new IntentFilter();
		for (String name : NAMES) {
			updates.addAction("topfood_switch_" + name + "_change");
			failures.addAction("topfood_failed_" + name + "_change");
		}
		updateReceiver = new PanelUpdateReceiver(this);
		actionReceiver = new PanelActionReceiver(this);
		context.registerReceiver(updateReceiver, updates);
		context.registerReceiver(actionReceiver, failures);
	}

	/** Every handler re-sends its state. */
	@Override
	public final void startLoading() {
		Intent intent = new Intent(SWITCH_ACTION);
		intent.putExtra("switch_state", 0);
		getContext().sendBroadcast(intent);
	}

	@Override
	public final void resetState() {
	}

	@Override
	public final void dispatchDetach() {
		Context context = getContext();
		if (updateReceiver != null) {
			context.unregisterReceiver(updateReceiver);
			context.unregisterReceiver(actionReceiver);
			updateReceiver = null;
		}
		context.stopService(new Intent(context, SwitcherService.class));
	}
}

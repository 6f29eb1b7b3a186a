/*
 * Robolectric tests for the switch handlers that SwitchHandlerFactory builds, for the torch
 * surface that SwitcherService places in the window manager, for BrightnessSettingActivity and for
 * two manifest-declared receivers. Each test changes device state through the handler or through a
 * broadcast, drains the main looper with idle so that posted work and broadcast receivers run, and
 * then checks the system setting or audio mode together with the STATUS1 extra that lastStatus
 * finds among the broadcasts the application has sent. Torch state is read from the static fields
 * FlashTorchSurface.torchOn and SwitcherService.flashOn.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.music.MusicControlCenter;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.SwitcherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The switch handlers, the torch, the brightness activity and the manifest receivers. */
@RunWith(RobolectricTestRunner.class)
public class SwitchHandlerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** STATUS1 of the last broadcast with this action. */
	private int lastStatus(String action) {
		// -2 means no broadcast with this action was sent, and -1 means one was sent without
		// STATUS1; later matches overwrite earlier ones, so the newest broadcast wins.
		int status = -2;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				status = intent.getIntExtra("STATUS1", -1);
			}
		}
		return status;
	}

	private SwitchHandler handler(int id) {
		// The factory returns null for ids it does not know, as the last test checks for 13 and 0.
		return SwitchHandlerFactory.getInstance().createHandler(app, id);
	}

	private void sendSwitch(int type) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.purplecharm.getjar.switch");
		intent.putExtra("switch_state", 1);
		intent.putExtra("switch_type", type);
		app.sendBroadcast(intent);
		// The broadcast is only delivered once the looper is drained, so callers can assert right
		// after this.
		idle();
	}

	@Test
	public void flashlightTurnsOnAndOffFromTheSwitchBroadcast() {
		// Creating the service is expected to add a FlashTorchSurface to the window manager; if
		// none is found, torch stays null and the test fails at the first surface call.
		ServiceController<SwitcherService> service = Robolectric.buildService(SwitcherService.class)
				.create();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		FlashTorchSurface torch = null;
		for (View view : windows.getViews()) {
			torch = view instanceof FlashTorchSurface ? (FlashTorchSurface) view : torch;
		}

		sendSwitch(13);
		// The surface callback is called by hand, and the torch only reports on after it, with
		// status 1.
		torch.surfaceCreated(torch.getHolder());
		assertEquals(1, lastStatus("topfood_flash_light_change"));
		assertTrue(FlashTorchSurface.torchOn);

		sendSwitch(13);
		assertEquals(0, lastStatus("topfood_flash_light_change"));
		assertFalse(FlashTorchSurface.torchOn);
		assertFalse(SwitcherService.flashOn);

		// A lost surface puts the light out; a service stopped while lit starts the next one dark.
		sendSwitch(13);
		// Losing the surface while lit must turn the torch off; destroying the service must also
		// clear flashOn and remove the surface view.
		torch.surfaceDestroyed(torch.getHolder());
		assertFalse(FlashTorchSurface.torchOn);
		service.destroy();
		assertFalse(SwitcherService.flashOn);
		assertFalse(windows.getViews().contains(torch));
	}

	@Test
	public void ringerVibrateAndTimeoutSwitchesToggleAndBroadcast() {
		SwitchHandler ringer = handler(5);
		SwitchHandler vibrate = handler(6);
		SwitchHandler timeout = handler(2);

		// Starting from normal, a ringer toggle goes to silent (status 0), and a vibrate toggle
		// from silent goes to vibrate.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ringer.toggle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		ringer.updateState();
		assertEquals(0, lastStatus("topfood_switch_ringer_change"));

		vibrate.toggle();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		vibrate.updateState();
		assertEquals(0, lastStatus("topfood_switch_vibrate_change"));

		// Writing the setting directly, with no toggle, is reported once the looper runs: 60000 is
		// step 2 of the cycle 15000, 30000, 60000, 300000, 600000, -1, so the status is 2, and the
		// next toggle moves to 300000, which is step 3.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		idle();
		assertEquals(2, lastStatus("topfood_switch_timeout_change"));
		timeout.toggle();
		idle();
		assertEquals(300000, Settings.System.getInt(app.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(3, lastStatus("topfood_switch_timeout_change"));
	}

	@Test
	public void ringerAndVibrateRules() {
		SwitchHandler ringer = handler(5);
		SwitchHandler vibrate = handler(6);

		// Ringer: silent and vibrate both go back to normal.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ringer.toggle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		ringer.updateState();
		assertEquals(1, lastStatus("topfood_switch_ringer_change"));
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ringer.toggle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// Vibrate: normal keeps the ringer mode; vibrate goes to silent.
		vibrate.toggle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		vibrate.toggle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void timeoutStepsThroughItsCycle() {
		SwitchHandler timeout = handler(2);
		// The cycle wraps around: after -1 comes 15000 again.
		int[] expected = {30000, 60000, 300000, 600000, -1, 15000};
		for (int value : expected) {
			timeout.toggle();
			assertEquals(value, Settings.System.getInt(app.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 0));
		}
		// Read back from the setting, -1 is the last step.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
		// -1 read back from the setting maps to step index 5, the last step.
		timeout.updateState();
		assertEquals(5, lastStatus("topfood_switch_timeout_change"));
		timeout.release();
	}

	@Test
	public void factoryMakesEachKnownIdAndNothingElse() {
		// Switch type 13 is the torch, which SwitcherService handles, so the factory gives no
		// handler for it.
		for (int id : new int[] {2, 5, 6, 11, 15, 19, 20, 21}) {
			SwitchHandler handler = handler(id);
			assertEquals(id, handler.getId());
			handler.release();
		}
		assertNull(handler(13));
		assertNull(handler(0));
	}

	@Test
	public void brightnessActivityAppliesTheSystemBrightnessThenFinishes() {
		// 51 on the 0 to 255 system brightness scale is 51 / 255 = 0.2 as a window brightness.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		ActivityController<BrightnessSettingActivity> controller = Robolectric.buildActivity(
				BrightnessSettingActivity.class).setup();
		BrightnessSettingActivity activity = controller.get();

		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		assertEquals(0.2f, attributes.screenBrightness, 0.001f);
		// After 20 ms on the looper the activity has already called finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void manifestReceiversAreDeclaredAndRun() {
		Intent admin = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
		Intent music = new Intent("com.android.music.metachanged");
		music.putExtra("track", "Song");
		music.putExtra("artist", "Band");

		// Both receivers are resolved from the manifest, so the expected class must come first for
		// each intent.
		List<BroadcastReceiver> admins = shadowOf(app).getReceiversForIntent(admin);
		List<BroadcastReceiver> players = shadowOf(app).getReceiversForIntent(music);
		assertTrue(admins.get(0) instanceof LockScreenReceiver);
		assertTrue(players.get(0) instanceof MusicControlCenter);

		// Sending both broadcasts and draining the looper checks that both receivers run without
		// throwing.
		app.sendBroadcast(admin);
		app.sendBroadcast(music);
		idle();
	}
}

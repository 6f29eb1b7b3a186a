/*
 * Device admin receiver with no overrides, so it keeps DeviceAdminReceiver's default callbacks.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenReceiver extends DeviceAdminReceiver {// 也是一个接收者
}

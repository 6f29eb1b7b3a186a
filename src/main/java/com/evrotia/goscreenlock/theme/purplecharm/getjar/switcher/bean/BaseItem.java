/*
 * Tags an item as wrapping either an app or a system-setting switch.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.bean;

public final class BaseItem {

	public static enum ItemType {
		APP, // 封装一个app
		SWITCH // 封装一个switch系统设置
	}
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher;

/**
 * 开关状态发生变化的回调.
 */
public interface SwitchCallback {
}

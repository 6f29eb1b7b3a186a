package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

/**
 * One quick switch. updateState broadcasts "topfood_switch_<name>_change" with STATUS1; release
 * drops what the handler registered.
 */
public interface SwitchHandler {
	void toggle();

	void updateState();

	void release();

	int getId();
}

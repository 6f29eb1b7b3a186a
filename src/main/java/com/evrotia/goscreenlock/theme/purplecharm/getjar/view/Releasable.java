package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

/** Releases its bitmaps when the lock screen is destroyed. */
public interface Releasable {
	void releaseIcon();
}

package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

/** Refreshed from LockSettings when the lock screen resumes. */
public interface BadgeUpdatable {
	void refreshBadge();
}

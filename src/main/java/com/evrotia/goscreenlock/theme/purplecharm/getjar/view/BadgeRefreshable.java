package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.os.Bundle;

/** Receives each host message bundle. */
public interface BadgeRefreshable {
	void updateFromBundle(Bundle data);
}

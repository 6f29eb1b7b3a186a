package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.os.Bundle;

/** Receives the weather bundle. */
public interface ExtraReceiver {
	void setExtraData(Bundle data);
}

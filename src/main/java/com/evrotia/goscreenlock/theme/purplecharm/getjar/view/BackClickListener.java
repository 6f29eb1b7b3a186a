/*
 * Returns from the detail layer to the content layer when a back button is clicked.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.view.View;

/** Listen to the back buttons' click event */
final class BackClickListener implements View.OnClickListener {

	private final ThemePreviewLayout owner;

	BackClickListener(ThemePreviewLayout pane) {
		owner = pane;
	}

	public final void onClick(View v) {
		// The empty tag leaves every detail panel's visibility as it was.
		owner.switchPanel("", owner.detailLayer, owner.contentLayer);
	}

}

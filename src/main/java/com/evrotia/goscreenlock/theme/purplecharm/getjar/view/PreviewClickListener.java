/*
 * Makes the loading icon a two-step control: the first click replaces its pulse with the endless
 * spin, and a later click opens the theme preview.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.view.View;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.util.IntentLauncher;

final class PreviewClickListener implements View.OnClickListener
{

	private final ThemePreviewLayout owner;
	
	PreviewClickListener(ThemePreviewLayout pane)
	{
		owner = pane;
	}
	
	public void onClick(View v)
	{
		// startLoading clears this flag, so after it the next click starts the spin again.
		if (owner.spinnerStarted)
		{
			IntentLauncher.openThemePreview(owner.getContext(), "themepreview", null);
		}
		else
		{
			owner.loadingIcon.clearAnimation();
			owner.spinnerStarted = true;
			owner.loadingIcon.setBackgroundResource(R.drawable.juhua);
			owner.loadingIcon.startAnimation(owner.spinAnimation);
		}
	}
	
}

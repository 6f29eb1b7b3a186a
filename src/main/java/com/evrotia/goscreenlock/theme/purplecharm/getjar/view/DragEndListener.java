/*
 * Finishes a successful upward drag: when the fly-out animation ends, it opens the panel picked by
 * the drag source and pushes the layout down by a full screen height.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.util.IntentLauncher;

/**
 * Animation listener when the drag ends
 */
final class DragEndListener implements Animation.AnimationListener
{
	
	private final ThemePreviewLayout owner;
	private final int action;
	
	DragEndListener(final ThemePreviewLayout layout, final int  whichAction)
	{
		owner = layout;
		action = whichAction;
	}

	public void onAnimationEnd(Animation animation)
	{
		// Codes follow handleDrag's flag: 0 is the bottom strip, 1 phone, 2 sms and 3 camera. Any
		// other value opens nothing, but the layout still moves.
		if(action == 0)
			IntentLauncher.openPanel(owner.getContext(), "");
		else if (action == 1)
			IntentLauncher.openPanel(owner.getContext(), "phone");
		else if (action == 2)
			IntentLauncher.openPanel(owner.getContext(), "sms");
		else if (action == 3)
			IntentLauncher.openPanel(owner.getContext(), "camera");
		
		owner.layoutParams.bottomMargin = LockSettings.fullHeight;
		owner.setLayoutParams(owner.layoutParams);
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}
}

/*
 * Runs the second half of a panel switch: when the outgoing view's shrink ends, it hides that view
 * and grows the incoming one.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/** Panel switch animation */
final class SwitchAnimationListener implements Animation.AnimationListener {
	private final ThemePreviewLayout owner;
	private final View current;
	private final View next;

	SwitchAnimationListener(ThemePreviewLayout pane, View cur, View nxt) {
		owner = pane;
		current = cur;
		next = nxt;
	}

	public final void onAnimationEnd(Animation animation) {
		current.setVisibility(View.GONE);
		// The shrink uses fillAfter, so its scale to zero must be cleared before the view is shown
		// again.
		current.clearAnimation();
		next.setVisibility(View.VISIBLE);

		// Grows from zero to full size over 400 ms about the point 80% across and down, the same
		// pivot the shrink used.
		Animation switchAnim = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF,
				0.8f);
		switchAnim.setDuration(400);
		switchAnim.setFillAfter(true);
		switchAnim.setInterpolator(new DecelerateInterpolator());
		next.startAnimation(switchAnim);

	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}

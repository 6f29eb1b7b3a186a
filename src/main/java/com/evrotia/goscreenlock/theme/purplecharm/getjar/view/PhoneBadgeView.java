/*
 * Shows the phone launch tile with a count badge in its top-right corner, which appears only while
 * LockSettings.callState is positive. ThemePreviewLayout swaps the tile's background on touch and
 * handles its drags. This view keeps the badge in step, either from a page-data bundle whose type
 * is call or on a plain refresh.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

/**
 * The launchpad for opening system's phone
 * panel.
 */
public final class PhoneBadgeView extends FrameLayout
		implements
			BadgeRefreshable,
			BadgeUpdatable {

	private FrameLayout badgeContainer;
	private TextView badgeCount;

	public PhoneBadgeView(Context context) {
		super(context);
		setBackgroundDrawable(new BitmapDrawable(ImageScaler.loadRawBitmap(
				context, R.drawable.phone_bg)));

		int hintHeight = ImageScaler.scaleHeight(73);

		// Incoming call's hint
		badgeContainer = new FrameLayout(context);
		// Hidden until an update finds a positive call count.
		badgeContainer.setVisibility(View.GONE);
		badgeContainer.setBackgroundDrawable(new BitmapDrawable(ImageScaler
				.loadRawBitmap(context, R.drawable.hint_img)));
		// A square hintHeight wide and high, pinned to the top-right corner.
		LayoutParams params = new LayoutParams(hintHeight, hintHeight,
				Gravity.RIGHT | Gravity.TOP);
		addView(badgeContainer, params);

		badgeCount = new TextView(context);
		badgeCount.setTextColor(Color.BLACK);
		badgeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ImageScaler.scaleWidth(35));
		badgeCount.setTypeface(ThemePreviewLayout.thinTypeface);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		badgeContainer.addView(badgeCount, params);
	}

	@Override
	public final void updateFromBundle(Bundle args) {
		// args and its type string must be non-null, and any other type leaves the badge
		// untouched. The count shown comes from LockSettings, not from the bundle.
		if (args.getString("type").equals("call")) {
			if (LockSettings.callState > 0) {
				badgeCount.setText(LockSettings.callState + "");
				badgeContainer.setVisibility(View.VISIBLE);
			} else {
				badgeContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void refreshBadge() {
		// Example: a callState of 2 shows "2"; zero or a negative value hides the badge.
		if (LockSettings.callState > 0) {
			badgeCount.setText(LockSettings.callState + "");
			badgeContainer.setVisibility(View.VISIBLE);
		} else {
			badgeContainer.setVisibility(View.GONE);
		}
	}
}

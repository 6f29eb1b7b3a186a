/*
 * Messaging launchpad: a full-size leftPanel carrying the sms_bg art, plus an unread-count hint in
 * the top right corner that stays hidden while the count is not positive. The count comes from
 * LockSettings.smsState. Host bundles of type "sms" and lock-screen resumes both refresh it
 * through refreshBadge.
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
 * The launchpad for opening the messaging app. leftPanel carries the art that
 * ThemePreviewLayout swaps while the widget is dragged.
 */
public final class SmsBadgeView extends FrameLayout
		implements
			BadgeRefreshable,
			BadgeUpdatable {

	FrameLayout leftPanel;
	private FrameLayout badgeContainer;
	private TextView badgeCount;

	public SmsBadgeView(Context context) {
		super(context);
		leftPanel = new FrameLayout(context);
		leftPanel.setBackgroundDrawable(new BitmapDrawable(ImageScaler
				.loadRawBitmap(context, R.drawable.sms_bg)));
		addView(leftPanel, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// Unread message hint, the same square as PhoneBadgeView's.
		int hintHeight = ImageScaler.scaleHeight(73);
		badgeContainer = new FrameLayout(context);
		// The hint starts hidden, so no badge shows before the first refresh.
		badgeContainer.setVisibility(View.GONE);
		badgeContainer.setBackgroundDrawable(new BitmapDrawable(ImageScaler
				.loadRawBitmap(context, R.drawable.hint_img)));
		addView(badgeContainer, new LayoutParams(hintHeight, hintHeight,
				Gravity.RIGHT | Gravity.TOP));

		badgeCount = new TextView(context);
		badgeCount.setTextColor(Color.BLACK);
		badgeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ImageScaler.scaleWidth(35));
		// The typeface is read here, at construction; if ThemePreviewLayout has not loaded it yet,
		// the count is drawn in the default typeface.
		badgeCount.setTypeface(ThemePreviewLayout.thinTypeface);
		badgeContainer.addView(badgeCount, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	@Override
	public final void updateFromBundle(Bundle args) {
		// Only bundles of type "sms" cause a refresh. The count itself is read from LockSettings,
		// not from the bundle.
		if (args.getString("type").equals("sms")) {
			refreshBadge();
		}
	}

	@Override
	public final void refreshBadge() {
		// A positive count is shown as it is, so 3 shows "3". Zero or a negative count hides the
		// hint.
		if (LockSettings.smsState > 0) {
			badgeCount.setText(LockSettings.smsState + "");
			badgeContainer.setVisibility(View.VISIBLE);
		} else {
			badgeContainer.setVisibility(View.GONE);
		}
	}
}

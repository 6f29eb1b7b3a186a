/*
 * Shows the battery level as a disabled seek bar with "0%" and "100%" labels on either side. It is
 * visible only while LockSettings.visible is true and LockSettings.batteryState equals 1. The
 * constructor builds the children once and leaves the bar hidden. refreshBadge and
 * updateFromBundle both apply that visibility rule from the shared LockSettings statics and, when
 * showing, call updateProgress to map batteryLevel onto the bar's maximum. LockSettings.density
 * must be set before construction, since the bar width, maximum and padding are multiplied by it.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

public final class BatteryLevelBar extends FrameLayout
	implements BadgeRefreshable, BadgeUpdatable {

    private SeekBar seekBar = null;

    /**
     * Last position given to the seek bar. It is still 0 when the constructor applies it, so the
     * thumb starts at the left end.
     */
    private int progress;

    public BatteryLevelBar(Context context) {
		super(context);
		// Hidden until refreshBadge or updateFromBundle finds the visibility rule met.
		setVisibility(View.GONE);

		// Width and maximum both use 580 × density, so progress counts in layout pixels; with
		// density 1.5 both are 870.
		FrameLayout.LayoutParams seekParams =
                new FrameLayout.LayoutParams(
                        (int)(580*LockSettings.density), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		seekBar = (SeekBar) LayoutInflater.from(context).inflate(R.layout.seekbar, null);
		seekBar.setLayoutParams(seekParams);
		seekBar.setThumb(getResources().getDrawable(R.drawable.battery_now));
		seekBar.setPadding((int)(15*LockSettings.density), 0, (int)(15*LockSettings.density), 0);
		seekBar.setMax((int)(580*LockSettings.density));
		seekBar.setProgress(progress);
		// Disabled so touches cannot move the thumb; only updateProgress sets its position.
		seekBar.setEnabled(false);
		seekBar.setId(1301);
		addView(seekBar);

		TextView percent0Tv = new TextView(getContext());
		percent0Tv.setTextColor(Color.WHITE);
		percent0Tv.setText("0%");
		percent0Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageScaler.scaleWidth(18));
		percent0Tv.setTypeface(ThemePreviewLayout.thinTypeface);
		FrameLayout.LayoutParams percent0Param =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// A right margin on a centered child shifts it left of center, putting "0%" toward the
		// bar's left end; "100%" below gets a left margin to sit toward the right end.
		percent0Param.rightMargin = ImageScaler.scaleWidth(300);
		addView(percent0Tv, percent0Param);

		TextView percent100Tv = new TextView(getContext());
		percent100Tv.setTextColor(Color.WHITE);
		percent100Tv.setText("100%");
		percent100Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageScaler.scaleWidth(18));
		percent100Tv.setTypeface(ThemePreviewLayout.thinTypeface);
		FrameLayout.LayoutParams percent100Param =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		percent100Param.leftMargin = ImageScaler.scaleWidth(310);
		addView(percent100Tv, percent100Param);
	}

	@Override
    protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
    public final void refreshBadge() {
		// Both refresh variants behave the same; the Bundle is ignored.
		if (LockSettings.visible && LockSettings.batteryState == 1) {
			setVisibility(View.VISIBLE);
			updateProgress();
		} else {
			setVisibility(View.GONE);
		}
	}

	private void updateProgress() {
		// Multiplying before dividing keeps integer precision. For example, a max of 870 and
		// batteryLevel 50 give 870 × 50 / 100 = 435.
		progress = seekBar.getMax() * LockSettings.batteryLevel / 100;
		seekBar.setProgress(progress);
		invalidate();
	}

	@Override
    public final void updateFromBundle(Bundle data) {
		if (LockSettings.visible && LockSettings.batteryState == 1) {
			setVisibility(View.VISIBLE);
			updateProgress();
		} else {
			setVisibility(View.GONE);
		}
	}
}

/*
 * Detail panel holding a CalendarView and two buttons, "<" at the top left and ">" at the top
 * right, with the panel itself as their click listener. A click is matched against the two stored
 * buttons and moves the calendar one month back or forward. Every size and margin is in design
 * pixels converted by ImageScaler.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

/** Calendar detail panel: the month grid with a control on each side of its title. */
public final class CalendarPanel extends FrameLayout implements View.OnClickListener {

	private CalendarView calendarView;
	private TextView previousButton;
	private TextView nextButton;

	public CalendarPanel(Context context) {
		super(context);
		setBackgroundDrawable(new BitmapDrawable(ImageScaler.loadRawBitmap(
				context, R.drawable.child_bg)));

		calendarView = new CalendarView(context);
		// The grid fills the width and is 760 design pixels tall from 60 down, so on the 720×1280
		// design it spans 60 to 820.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				ImageScaler.scaleHeight(760), Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(60);
		addView(calendarView, params);

		previousButton = addButton(context, "<", Gravity.LEFT | Gravity.TOP);
		nextButton = addButton(context, ">", Gravity.RIGHT | Gravity.TOP);
	}

	private TextView addButton(Context context, String title, int gravity) {
		TextView button = new TextView(context);
		button.setText(title);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageScaler.scaleWidth(40));
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.entry_bg);
		button.setOnClickListener(this);
		LayoutParams params = new LayoutParams(ImageScaler.scaleWidth(90),
				ImageScaler.scaleHeight(66), gravity);
		params.topMargin = ImageScaler.scaleHeight(50);
		// Both margins are set for either gravity. FrameLayout applies only the one on the
		// button's side, which places it 30 design pixels in from its edge.
		params.leftMargin = ImageScaler.scaleWidth(30);
		params.rightMargin = ImageScaler.scaleWidth(30);
		addView(button, params);
		return button;
	}

	@Override
	public final void onClick(View v) {
		// The views are compared by identity, so a click from any other view does nothing.
		if (v == previousButton) {
			calendarView.previousMonth();
		} else if (v == nextButton) {
			calendarView.nextMonth();
		}
	}
}

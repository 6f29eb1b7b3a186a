/*
 * Hosts one CalendarGridView that fills the layout and holds the state it draws from: name arrays,
 * a shared white centred text paint, today's calendar and the shown month. The grid's constructor
 * clones todayCal into currentMonth, so todayCal and the paint must be set before the grid is
 * built. Month navigation shifts currentMonth and redraws the grid.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

import java.util.Calendar;

/**
 * Simple calendar view
 */
public final class CalendarView extends LinearLayout
{

	/**
	 * Text height used in the grid's title and date vertical offsets.
	 */
	protected int headerHeight;
	protected String[] monthNames;

	/** Abbreviated weekday names */
	protected String[] weekdayNames;

	/** Current month data */
	protected Calendar currentMonth;

	protected Calendar todayCal;

	protected Paint textPaint;

	private CalendarGridView gridView;

	public CalendarView(Context context)
	{
		super(context);
		
		weekdayNames = getResources().getStringArray(R.array.abbweek);
		monthNames = getResources().getStringArray(R.array.month);
		
		if (textPaint == null)
		{
			textPaint = new Paint();
		}

		textPaint.setTextSize(ImageScaler.scaleHeight(30));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(ThemePreviewLayout.regularTypeface);
		textPaint.setAntiAlias(true);

		headerHeight = ImageScaler.scaleHeight(30);
		todayCal = Calendar.getInstance();

		// Initialize the grid for holding the data
		gridView = new CalendarGridView(this, getContext());
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(gridView, params);
	}

	/** Navigate to previous month's view */
	public final void previousMonth()
	{
		// currentMonth stays on day 1, so adding or subtracting a month never overflows into
		// another month; invalidate makes the grid run onDraw again.
		currentMonth.add(Calendar.MONTH, -1);
		gridView.invalidate();
	}

	/** Navigate to next month's view */
	public final void nextMonth()
	{
		currentMonth.add(Calendar.MONTH, 1);
		gridView.invalidate();
	}
}

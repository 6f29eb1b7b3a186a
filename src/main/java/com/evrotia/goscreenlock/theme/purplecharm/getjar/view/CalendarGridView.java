/*
 * Draws one month as a grid: a month-and-year title, a divider and a weekday header, then each
 * date placed by its weekday column and week row, with today's cell backed by a translucent
 * rounded rectangle. It reads and writes the owning CalendarView's shared month calendar, text
 * paint and name arrays. Drawing walks currentMonth day by day through the month and then puts it
 * back on day 1, so the owner's month navigation starts from the first.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.Calendar;

final class CalendarGridView extends ImageView implements Releasable
{
	final CalendarView owner;

	private Paint cellPaint;
	private int cellWidth, cellHeight;
	private Bitmap headerDivider;

	/**
	 * Base layout unit; gridTop places the divider five units down.
	 */
	private final int padding = ImageScaler.scaleHeight(20);
	private final int gridTop = padding * 5;

	public CalendarGridView(CalendarView view, Context context)
	{
		super(context);
		owner = view;
		// The clone keeps today's time of day, and adding days keeps it too, so the equals check
		// against todayCal can match the cell for today.
		owner.currentMonth = (Calendar) owner.todayCal.clone();
		cellPaint = new Paint();
		cellPaint.setAntiAlias(true);
		cellPaint.setColor(0x80000000);
		cellPaint.setStyle(Paint.Style.FILL);
		headerDivider = ImageScaler.loadScaledDivider(context);

		// Initialize the time
		owner.currentMonth.set(Calendar.DATE, 1);
	}

	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Seven columns between a padding on each side; the height is split into eight rows, with
		// dates in rows 2 to 7. Example: width 651 and padding 20 give (651-40)/7 = 87.
		cellWidth = (getWidth() - 2 * padding) / 7;
		cellHeight = getHeight() / 8;

		// Display the month and the year
		int year = owner.currentMonth.get(Calendar.YEAR);
		int month = owner.currentMonth.get(Calendar.MONTH);
		owner.textPaint.setTextSize(ImageScaler.scaleWidth(34));
		canvas.drawText(owner.monthNames[month].toUpperCase() + "  " + year, getWidth() / 2, (3 * padding + owner.headerHeight) / 2, owner.textPaint);

		// Display the weekdays
		owner.textPaint.setTextSize(ImageScaler.scaleWidth(25));
		canvas.drawBitmap(headerDivider, (getWidth() - headerDivider.getWidth()) / 2, gridTop, null);
		for (int weekday = 0; weekday < owner.weekdayNames.length; ++weekday)
		{
			// The first and last names are drawn at half alpha, and alpha goes back to full after
			// each name.
			if (weekday == 0 || weekday == owner.weekdayNames.length - 1)
			{
				owner.textPaint.setAlpha(128);
			}
			canvas.drawText(owner.weekdayNames[weekday].toUpperCase(), cellWidth * weekday + cellWidth / 2 + padding, 9 * padding, owner.textPaint);
			owner.textPaint.setAlpha(255);
		}

		owner.textPaint.setTextSize(ImageScaler.scaleWidth(30));
		int row = 2;
		int column;
		int date;
		float dateYOffset = padding;

		while (owner.currentMonth.get(Calendar.MONTH) == month)
		{
			date = owner.currentMonth.get(Calendar.DATE);
			// DAY_OF_WEEK runs 1 to 7, so columns run 0 to 6. Example: a month starting on a
			// Wednesday (4) puts date 1 in column 3, dates 1 to 4 fill row 2, and date 5 opens row
			// 3.
			column = owner.currentMonth.get(Calendar.DAY_OF_WEEK) - 1;
			column = column == -1 ? 6 : column;

			// Draw the current day
			if (owner.currentMonth.equals(owner.todayCal))
			{
				canvas.drawRoundRect(
						new RectF(cellWidth * column + cellWidth / 2 - padding, cellHeight * row + cellHeight / 2 - (5 * padding / 2), cellWidth * column + cellWidth / 2 + 3 * padding, cellHeight * row + cellHeight / 2 + (3 * padding / 2)),
						ImageScaler.scaleWidth(10), ImageScaler.scaleWidth(10), cellPaint);
				canvas.drawText("" + date, cellWidth * column + cellWidth / 2 + padding, cellHeight * row + cellHeight / 2 - owner.headerHeight / 2 + dateYOffset, owner.textPaint);
			}
			else
			{
				canvas.drawText("" + date, cellWidth * column + cellWidth / 2 + padding, cellHeight * row + cellHeight / 2 - owner.headerHeight / 2 + dateYOffset, owner.textPaint);
			}

			owner.textPaint.setAlpha(255);

			// A new row starts after the last column; six rows hold any month.
			if (column == 6)
			{
				++row;
				if (row == 8)
				{
					break;
				}
			}
			owner.currentMonth.add(Calendar.DATE, 1);
		}

		// The loop leaves currentMonth on the next month's first day. Resetting it keeps repeated
		// draws, previousMonth and nextMonth on the shown month.
		owner.currentMonth.set(year, month, 1);
	}

	@Override
	public final void releaseIcon()
	{
		// Frees the divider bitmap loaded in the constructor.
		ImageScaler.recycleBitmap(headerDivider);
	}
}

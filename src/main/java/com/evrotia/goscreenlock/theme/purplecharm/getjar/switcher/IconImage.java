/*
 * Image view with two drawing paths chosen by mode. With mode 2 and style 0x10 it draws a level
 * gauge: an anchor drawable, a fill drawable picked by level and clipped to that percentage, then
 * the level as text. Mode 2 with another style draws as a plain ImageView. Any other mode draws
 * the image, then stretches base, frame and badge bitmaps over the full view in an offscreen
 * layer. Errors while drawing are printed and the rest of that frame is skipped.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconImage extends ImageView {
	private Bitmap baseBitmap;
	private Paint basePaint;
	private Bitmap frameBitmap;
	private Bitmap badgeBitmap;
	private boolean showBadge;
	private float scale = 1.0f;
	private int mode;

	private int style;
	private int level;
	private Drawable[] levelDrawables;
	private Rect textBounds;
	private Paint textPaint;
	private float textTop;

	public IconImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public IconImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Both constructors call this, so text size (9 scaled by density) and the 12dp text offset
	 * from the gauge top are ready before the first draw.
	 */
	private void initPaints() {
		textPaint = new Paint();
		textPaint.setTextSize(9 * DisplayUtils.density);
		textPaint.setColor(Color.argb(0xff, 0xf0, 0xfb, 0xff));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textTop = DisplayUtils.dipToPx(12);
		textBounds = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mode == 2) {
			if (style == 0x10) {
				try {
					// Index 0 is the gauge outline; indices 1 to 3 are fills. A null array or
					// anchor throws here and is caught below.
					Drawable anchor = levelDrawables[0];
					int left = getWidth() / 2 - anchor.getIntrinsicWidth() / 2;
					int top = getHeight() / 2 - anchor.getIntrinsicHeight() / 2;
					int width = anchor.getIntrinsicWidth();
					int height = anchor.getIntrinsicHeight();
					int padding = DisplayUtils.dipToPx(3);
					if (anchor != null) {
						canvas.save();
						canvas.translate(left, top);
						anchor.setBounds(0, 0, width, height);
						anchor.draw(canvas);
						canvas.restore();
					}
					Drawable fill = null;
					// Level 10 or less uses index 3, 11 to 50 uses index 2, and above 50 uses
					// index 1.
					if (level <= 10) {
						fill = levelDrawables[3];
					} else if (level <= 50) {
						fill = levelDrawables[2];
					} else {
						fill = levelDrawables[1];
					}

					if (fill != null) {
						canvas.save();
						// Fill is anchored to the bottom and grows with level. For height 100,
						// padding 3, level 40: usable 91, emptyHeight 54, fill starts 57 px below
						// top and is 45 - 3 = 42 px tall. At level 0 and at level 100 its bottom
						// reaches top + 100.
						int emptyHeight = (int) ((height - padding * 3) * ((100 - level) / 100.0f));
						float fillTop = top + padding + emptyHeight;
						int paddedFillHeight = (int) ((height - padding * 3) * (level / 100.0f) + padding * 3);
						int fillHeight = paddedFillHeight - padding;
						canvas.translate(left, fillTop);
						fill.setBounds(0, 0, width, fillHeight);
						fill.draw(canvas);
						canvas.restore();
					}

					if (textPaint != null) {
						textPaint.getTextBounds(level + "", 0, (level + "").length(), textBounds);
						canvas.save();
						// Centred horizontally using integer halves; the baseline sits textTop
						// plus half the text height below the gauge top.
						float x = getWidth() / 2 - textBounds.width() / 2;
						float y = top + textTop + textBounds.height() / 2;
						canvas.translate(x, y);
						canvas.drawText(level + "", 0, 0, textPaint);
						canvas.restore();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onDraw(canvas);
			}
		} else {
			try {
				super.onDraw(canvas);
				// Base, frame and badge go into a separate layer that restoreToCount at the end
				// merges onto the canvas in one step.
				int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
				if (baseBitmap != null && basePaint != null && !baseBitmap.isRecycled()) {
					canvas.save();
					// Each bitmap is scaled on its own to fill the view, e.g. a 48 px bitmap in a
					// 96 px view gets scale 2. Recycled bitmaps are skipped because drawing them
					// throws.
					float scaleX = getWidth() * 1f / baseBitmap.getWidth();
					float scaleY = getHeight() * 1f / baseBitmap.getHeight();
					canvas.scale(scaleX, scaleY);
					canvas.drawBitmap(baseBitmap, 0, 0, basePaint);
					canvas.restore();
				}

				if (frameBitmap != null && !frameBitmap.isRecycled()) {
					canvas.save();
					float scaleX = getWidth() * 1f / frameBitmap.getWidth();
					float scaleY = getHeight() * 1f / frameBitmap.getHeight();
					canvas.scale(scaleX, scaleY);
					canvas.drawBitmap(frameBitmap, 0, 0, null);
					canvas.restore();
				}

				// Drawn last so the badge sits above base and frame; it also needs showBadge set.
				if (showBadge && badgeBitmap != null && !badgeBitmap.isRecycled()) {
					canvas.save();
					float scaleX = getWidth() * 1f / badgeBitmap.getWidth();
					float scaleY = getHeight() * 1f / badgeBitmap.getHeight();
					canvas.scale(scaleX, scaleY);
					canvas.drawBitmap(badgeBitmap, 0, 0, null);
					canvas.restore();
				}

				canvas.restoreToCount(count);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

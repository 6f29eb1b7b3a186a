/*
 * Static helpers that scale sizes laid out for a 720 × 1280 reference screen to the screen size in
 * LockSettings, and that decode raw bitmap resources. scaleWidth and scaleHeight recompute their
 * ratio on every call and store it in the public widthScale and heightScale fields, which stay 0
 * until the first call. Both loaders decode from a raw resource stream and close it in a finally
 * block, even when decoding fails.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

import java.io.IOException;
import java.io.InputStream;

public final class ImageScaler {

    public static float heightScale = 0;

    public static float widthScale = 0;

    /**
     * Method scale height
     *
     * @param origin
     */
    public static int scaleHeight(int origin) {
		// E.g. a 1920-pixel-high screen gives 1.5, so scaleHeight(130) returns 195.
		heightScale = LockSettings.screenHeight / 1280.0f;
		return Math.round(origin * heightScale);
	}

	
 
	/**
	 * Method scale width.
	 * 
	 * @param origin
	 * @return int
	 */
	public static int scaleWidth(int origin) {
		// E.g. a 1080-pixel-wide screen gives 1.5, so scaleWidth(59) returns 89 after rounding
		// 88.5 up.
		widthScale = LockSettings.screenWidth / 720.0f;
		return Math.round(origin * widthScale);
	}

	/**
	 * Method load bitmap
	 * 
	 * @param context
	 * @param resId
	 * @return Bitmap
	 */
	public static Bitmap loadRawBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		Bitmap bitmap = null;
		InputStream is = context.getResources()
				.openRawResource(resId);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
                e.printStackTrace();
			}
		}
		return bitmap;
	}
	

	/**
	 * Loads the divider bitmap scaled to the screen width.
	 * 
	 * @param context
	 * @return Bitmap
	 */
	public static Bitmap loadScaledDivider(Context context) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		Bitmap bm = null;
		InputStream is = context.getResources().openRawResource(
                R.drawable.weather_divider);
		try {
			bm = BitmapFactory.decodeStream(is, null, opt);
			// At exactly 720 wide the decoded bitmap is returned as is; a null decode returns
			// null.
			if (LockSettings.screenWidth != 720) {
				if (bm == null) {
					return null;
				}
				int width = bm.getWidth();
				int height = bm.getHeight();
				float scale = LockSettings.screenWidth / 720.0f;
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				Bitmap bmpNew = Bitmap.createBitmap(bm, 0, 0, width, height,
						matrix, true);
				// createBitmap can hand back the source itself; only a separate copy allows
				// recycling the original.
				if (bmpNew != bm) {
					bm.recycle();
					return bmpNew;
				}
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
                e.printStackTrace();
			}
		}
		return bm;
	}

	/** Recycle bitmap */
	public static void recycleBitmap(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so calling this twice on one bitmap is
		// harmless.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}	
		}
	}
}

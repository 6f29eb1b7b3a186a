/*
 * Camera launchpad that only draws the camera_bg bitmap, loaded through ImageScaler, as its
 * background; it adds no children or listeners.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

/** The launchpad for opening the camera. */
public final class CameraButton extends FrameLayout {

	public CameraButton(Context context) {
		super(context);
		setBackgroundDrawable(new BitmapDrawable(ImageScaler.loadRawBitmap(
				context, R.drawable.camera_bg)));
	}
}

/*
 * One row of the switch panel: an icon at the left, a text label, a toggle image at the right and
 * a divider along the bottom, all sized by ImageScaler from the 720 × 1280 reference layout.
 * iconRes keeps the icon id because SwitchClickListener uses it to pick the switch index the row
 * controls. switchView is the image that listener swaps between on and off.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;

final class SwitchRow extends FrameLayout {

    final SwitchPanel panel;

    int iconRes;

    ImageView switchView;

    public SwitchRow(SwitchPanel panel, Context context, int imageRes,
                     String content) {
		super(context);
		this.panel = panel;
		iconRes = imageRes;

		ImageView image = new ImageView(context);
		image.setImageResource(imageRes);
		LayoutParams imageParam =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Icon at 55 units and label at 140 from the left, so the text starts past the icon; on a
		// 1080-wide screen that is 83 and 210 pixels.
		imageParam.leftMargin = ImageScaler.scaleWidth(55);
		addView(image, imageParam);

		TextView detail = new TextView(context);
		detail.setTypeface(ThemePreviewLayout.regularTypeface);
		detail.setTextColor(Color.WHITE);
		detail.setText(content);
		detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageScaler.scaleWidth(28));
		int detailWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		int detailHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutParams detailParam =
				new FrameLayout.LayoutParams(detailWidth, detailHeight,
						Gravity.LEFT | Gravity.CENTER_VERTICAL);
		detailParam.leftMargin = ImageScaler.scaleWidth(140);
		addView(detail, detailParam);
		switchView = new ImageView(context);
		// The row always starts showing switch_off, whatever panel.switchStates holds. Only a
		// click, or SwitchPanel.handleAction undoing a failed one, changes the image.
		switchView.setImageResource(R.drawable.switch_off);
		// Only the toggle image is clickable, not the whole row.
		switchView.setOnClickListener(new SwitchClickListener(this, panel));
		int switchWidth = ImageScaler.scaleWidth(152);
		// Width follows screen width and height follows screen height, so the toggle stretches
		// when the aspect ratio differs from 720 × 1280.
		int switchHeight = ImageScaler.scaleHeight(79);
		LayoutParams switchParam =
                new FrameLayout.LayoutParams(switchWidth, switchHeight,
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		switchParam.topMargin = ImageScaler.scaleHeight(10);
		switchParam.rightMargin = ImageScaler.scaleWidth(90);
		addView(switchView, switchParam);

		ImageView margin = new ImageView(context);
		margin.setImageResource(R.drawable.weather_divider);
		int width = ImageScaler.scaleWidth(483);
		int height = ImageScaler.scaleHeight(3);
		LayoutParams marginParam =
                new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		addView(margin, marginParam);
	}
}

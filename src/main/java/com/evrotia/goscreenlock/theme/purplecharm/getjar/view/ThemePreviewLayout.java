/*
 * Builds the lock screen preview as two stacked full-screen layers: a content layer with the
 * widget panel, the phone, camera and sms tiles and a bottom drag strip, and a hidden detail layer
 * with the weather, switch and calendar panels and a back button. Dragging a touch source moves
 * the whole view up through its top margin. A release past a quarter of the screen flies it out so
 * DragEndListener can open a panel; otherwise it bounces back. Lifecycle calls reach every
 * descendant through dispatchEvent with a numeric code. initViews must run before touch handling,
 * switchPanel, startLoading, resetState or setPageData.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.purplecharm.getjar.R;
import com.evrotia.goscreenlock.theme.purplecharm.getjar.util.IntentLauncher;

public final class ThemePreviewLayout extends FrameLayout
		implements View.OnTouchListener, ThemeComponent {

	/** Y- coordinate */
	float touchStartY;
	/**
	 * Package-private so PreviewClickListener can swap its animation and background.
	 */
	ImageView loadingIcon;

	/** Loading animation */
	RotateAnimation spinAnimation;
	/**
	 * An endless pulse that fades to 40% alpha and shrinks to 30% size, reversing every 1200 ms.
	 * startLoading and setPageData play it.
	 */
	private AnimationSet pulseAnimation;

	/** Layout parameters */
	LayoutParams layoutParams;

	/**
	 * The last bundles received are kept, so each setExtraData call delivers both of them again.
	 */
	private Bundle pageData;
	private Bundle extraData;

	/** The interface panel */
	public FrameLayout contentLayer;

	/** Whether the loading icon's spin animation has been started */
	boolean spinnerStarted = false;
	/**
	 * True while the latest move is at least a quarter of the screen height above the down point.
	 */
	boolean pastThreshold;
	/**
	 * Finger offset from the down point, clamped to zero or less so only upward drags move the
	 * view.
	 */
	int dragOffset;

	private WeatherPreviewPanel weatherPanel;
	private SwitchPanel switchView;
	private PhoneBadgeView phoneView;
	private SmsBadgeView smsView;
	private CameraButton cameraView;
	private CalendarPanel calendarView;
	private FrameLayout backButton;

	public FrameLayout detailLayer;
	private FrameLayout dragArea;

	/**
	 * Loaded by the first instance and shared. CalendarView and PhoneBadgeView read them, so they
	 * must be loaded before those views are built.
	 */
	public static Typeface regularTypeface;
	public static Typeface thinTypeface;
	public static Typeface placeTypeface;

	public ThemePreviewLayout(Context context) {
		super(context);
		// This view's own params: handleDrag moves topMargin, resetState zeroes it, and
		// DragEndListener sets bottomMargin.
		layoutParams = new LayoutParams(LockSettings.fullWidth,
				LockSettings.fullHeight, Gravity.TOP);
		setLayoutParams(layoutParams);
		setBackgroundDrawable(new BitmapDrawable(ImageScaler.loadRawBitmap(
				context, R.drawable.background)));

		if (thinTypeface == null) {
			thinTypeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/fzlt_thin.ttf");
		}
		if (regularTypeface == null) {
			regularTypeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/fzlt_regular.ttf");
		}

		if (placeTypeface == null) {
			placeTypeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/place.ttf");
		}

		// Interface elements
		LayoutParams params = null;

		contentLayer = new FrameLayout(context);
		params = new LayoutParams(LockSettings.fullWidth,
				LockSettings.fullHeight, Gravity.TOP);
		addView(contentLayer, params);

		detailLayer = new FrameLayout(context);
		params = new LayoutParams(LockSettings.fullWidth,
				LockSettings.fullHeight, Gravity.TOP);
		detailLayer.setVisibility(View.GONE);
		addView(detailLayer, params);

		// An endless, even full turn every 1500 ms about the icon's centre; PreviewClickListener
		// starts it on the first click.
		spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setFillAfter(true);
		spinAnimation.setDuration(1500);
		spinAnimation.setInterpolator(new LinearInterpolator());

		// false keeps each child's own interpolator; the duration set on the set applies to both
		// children.
		pulseAnimation = new AnimationSet(false);
		Animation pulse_anim = new AlphaAnimation(1, 0.4f);
		pulse_anim.setRepeatCount(Animation.INFINITE);
		pulse_anim.setRepeatMode(Animation.REVERSE);

		Animation pulse_scale = new ScaleAnimation(1, 0.3f, 1, 0.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		pulse_scale.setRepeatCount(Animation.INFINITE);
		pulse_scale.setRepeatMode(Animation.REVERSE);

		pulseAnimation.addAnimation(pulse_anim);
		pulseAnimation.addAnimation(pulse_scale);
		pulseAnimation.setDuration(1200);
	}

	/**
	 * Shrinks current over 100 ms toward the point 80% across and down, then
	 * SwitchAnimationListener hides it and grows next. The tag must be non-null and picks the one
	 * detail panel left visible: weather_view, switch_view or calendar_view. Any other tag, such
	 * as the back button's empty string, leaves the panels as they are. The panels are toggled at
	 * once, but next stays hidden until the shrink ends.
	 */
	public final void switchPanel(String tag, View current, View next) {

		Animation switchAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF,
				0.8f);
		switchAnim.setDuration(100);
		switchAnim.setFillAfter(true);
		switchAnim.setInterpolator(new AccelerateInterpolator());
		switchAnim.setAnimationListener(new SwitchAnimationListener(this,
				current, next));
		current.startAnimation(switchAnim);

		// Determine which panel to display
		if (tag.equals("weather_view")) {
			weatherPanel.setVisibility(View.VISIBLE);
			switchView.setVisibility(View.GONE);
			calendarView.setVisibility(View.GONE);
		}

		if (tag.equals("switch_view")) {
			switchView.setVisibility(View.VISIBLE);
			weatherPanel.setVisibility(View.GONE);
			calendarView.setVisibility(View.GONE);
		}

		if (tag.equals("calendar_view")) {
			calendarView.setVisibility(View.VISIBLE);
			switchView.setVisibility(View.GONE);
			weatherPanel.setVisibility(View.GONE);
		}
	}

	/** Listen to the touch operation */
	@Override
	public final boolean onTouch(View target, MotionEvent event) {
		// Maps the touched view to handleDrag's flag. It returns true so the down event is
		// consumed and the moves and release that follow also arrive here.
		if (target == dragArea) {
			handleDrag(event, 0);
		}
		if (target == phoneView) {
			handleDrag(event, 1);
		}
		if (target == smsView) {
			handleDrag(event, 2);
		}
		if (target == cameraView) {
			handleDrag(event, 3);
		}
		return true;
	}

	/**
	 * Listen to the drag-related operations
	 * 
	 * @param event
	 *            Touch event
	 * @param flag
	 *            The drag flag, 1 means handling with the PhoneWidget,2 means
	 *            handling with the SmsWidget, 3 means handling with the Camera
	 *            and 0 means handling with the bottom part
	 */
	private boolean handleDrag(MotionEvent event, int flag) {
		// Raw screen Y is used because the view itself moves during the drag, which would shift
		// coordinates measured against it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getRawY();
			pastThreshold = false;

			// Highlight the touched widget
			if (flag == 1) {
				// Only flags 1 to 3 swap in a selected background; the bottom strip (flag 0) has
				// none.
				phoneView.setBackgroundDrawable(new BitmapDrawable(
						ImageScaler.loadRawBitmap(getContext(),
								R.drawable.phone_selected)));
			}

			if (flag == 2) {
				smsView.leftPanel.setBackgroundDrawable(new BitmapDrawable(
						ImageScaler.loadRawBitmap(getContext(),
								R.drawable.sms_selected)));
			}

			if (flag == 3) {
				cameraView.setBackgroundDrawable(new BitmapDrawable(
						ImageScaler.loadRawBitmap(getContext(),
								R.drawable.camera_selected)));
			}
			break;

		// A cancel restores the highlight too, but only a release past the threshold flies out.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The margin is cleared first so the animation alone carries the layout.
			layoutParams.topMargin = 0;
			setLayoutParams(layoutParams);
			// Determine which animation to play
			if (pastThreshold && event.getAction() == MotionEvent.ACTION_UP) {
				// Starts at the finger's current offset and runs to a full screen height above,
				// over 240 ms. Example: with fullHeight 1280, a release 500 px up runs from -500
				// to -1280. fillAfter holds the view off screen until DragEndListener opens the
				// panel.
				TranslateAnimation outAnim = new TranslateAnimation(0f, 0f,
						event.getRawY() - touchStartY, -LockSettings.fullHeight);

				outAnim.setFillAfter(true);
				outAnim.setDuration(240);
				outAnim.setInterpolator(new LinearInterpolator());
				outAnim.setAnimationListener(new DragEndListener(this, flag));
				startAnimation(outAnim);
			} else {
				// Bounces back from the release offset. A release at or below the start point has
				// no offset to return from, so a fixed 60-unit lift is bounced instead. Example: a
				// release 200 px up, short of the threshold, bounces from -200 to 0 over 900 ms.
				float delta = event.getRawY() - touchStartY;
				if (delta >= 0) {
					delta = ImageScaler.scaleHeight(-60);
				}
				TranslateAnimation bumpAnim = new TranslateAnimation(0, 0,
						delta, 0);
				bumpAnim.setFillAfter(true);
				bumpAnim.setDuration(900);
				bumpAnim.setInterpolator(new BounceInterpolator());
				startAnimation(bumpAnim);
			}

			// The release restores the tile's normal background, whichever animation played.
			if (flag == 1) {
				phoneView.setBackgroundDrawable(new BitmapDrawable(
						ImageScaler.loadRawBitmap(getContext(),
								R.drawable.phone_bg)));
			}

			if (flag == 2) {
				smsView.leftPanel.setBackgroundDrawable(new BitmapDrawable(
						ImageScaler.loadRawBitmap(getContext(),
								R.drawable.sms_bg)));
			}

			if (flag == 3) {
				cameraView.setBackgroundDrawable(new BitmapDrawable(
						ImageScaler.loadRawBitmap(getContext(),
								R.drawable.camera_bg)));
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Example: a fullHeight of 1280 makes the threshold 320. A finger 400 px above the
			// start gives -400, which is past it, while a move below the start gives 0.
			dragOffset = (int) (event.getRawY() - touchStartY);
			dragOffset = dragOffset > 0 ? 0 : dragOffset;

			// Dragged past a quarter of the screen height
			if (Math.abs(dragOffset) >= LockSettings.fullHeight / 4) {
				// Give some feedback
				if (!pastThreshold && LockSettings.quake) {
					// Feedback fires only on crossing into the threshold while LockSettings.quake
					// is set. Dropping back below and crossing again fires it again.
					IntentLauncher.startFeedback(getContext());
				}

				pastThreshold = true;
			} else {
				pastThreshold = false;
			}

			// Moving the top margin shifts the whole layout with the finger.
			layoutParams.topMargin = dragOffset;
			setLayoutParams(layoutParams);
			break;
		}
		return true;
	}

	@Override
	public final void initViews() {
		Context ctx = getContext();
		// Sizes and offsets pass through ImageScaler or the LockSettings scales. Child order sets
		// drawing order, so the loading icon and status bar, added after both layers, draw above
		// them.
		LayoutParams params = null;

		// Loading animation
		params = new LayoutParams((int) (60.0f * LockSettings.widthScale),
				(int) (60.0f * LockSettings.widthScale), Gravity.TOP
						| Gravity.RIGHT);
		params.rightMargin = (int) (20.0f * LockSettings.heightScale);
		params.topMargin = (int) (80.0f * LockSettings.heightScale);
		loadingIcon = new ImageView(getContext());
		// Hidden until setPageData gets a themepreview bundle with a nonzero param.
		loadingIcon.setOnClickListener(new PreviewClickListener(this));
		addView(loadingIcon, params);
		loadingIcon.setVisibility(View.GONE);

		// Status bar
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				ImageScaler.scaleHeight(120), Gravity.CENTER_HORIZONTAL
						| Gravity.TOP);
		addView(new BatteryLevelBar(ctx), params);

		// Draggable layer
		params = new LayoutParams(ImageScaler.scaleWidth(523),
				ImageScaler.scaleHeight(828), Gravity.LEFT | Gravity.TOP);
		params.leftMargin = ImageScaler.scaleWidth(50);
		params.topMargin = ImageScaler.scaleHeight(120);
		contentLayer.addView(new WidgetPanel(ctx, this), params);

		params = new LayoutParams(ImageScaler.scaleWidth(183),
				ImageScaler.scaleHeight(203), Gravity.LEFT | Gravity.TOP);
		params.leftMargin = ImageScaler.scaleWidth(385);
		params.topMargin = ImageScaler.scaleHeight(915);
		phoneView = new PhoneBadgeView(ctx);
		// The phone, camera and sms tiles and the bottom strip all send their touches to onTouch.
		phoneView.setOnTouchListener(this);
		contentLayer.addView(phoneView, params);

		params = new LayoutParams(ImageScaler.scaleWidth(127),
				ImageScaler.scaleHeight(140), Gravity.LEFT | Gravity.TOP);
		params.leftMargin = ImageScaler.scaleWidth(542);
		params.topMargin = ImageScaler.scaleHeight(797);
		cameraView = new CameraButton(ctx);
		cameraView.setOnTouchListener(this);
		contentLayer.addView(cameraView, params);

		params = new LayoutParams(ImageScaler.scaleWidth(166),
				ImageScaler.scaleHeight(161), Gravity.LEFT | Gravity.TOP);
		params.leftMargin = ImageScaler.scaleWidth(541);
		params.topMargin = ImageScaler.scaleHeight(914);
		smsView = new SmsBadgeView(ctx);
		smsView.setOnTouchListener(this);
		contentLayer.addView(smsView, params);

		// Bottom drag area
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				ImageScaler.scaleHeight(150), Gravity.BOTTOM);
		dragArea = new FrameLayout(ctx);
		dragArea.setOnTouchListener(this);
		contentLayer.addView(dragArea, params);

		params = new LayoutParams(ImageScaler.scaleWidth(51),
				ImageScaler.scaleHeight(21), Gravity.CENTER | Gravity.BOTTOM);
		params.bottomMargin = ImageScaler.scaleHeight(20);
		ImageView pointView = new ImageView(ctx);
		pointView.setImageResource(R.drawable.point);
		contentLayer.addView(pointView, params);

		// Detail layer
		weatherPanel = new WeatherPreviewPanel(ctx);
		weatherPanel.setVisibility(View.GONE);
		// The three detail panels share this one params object, so they fill the same box, and
		// switchPanel shows one of them.
		params = new LayoutParams(ImageScaler.scaleWidth(651),
				ImageScaler.scaleHeight(1017), Gravity.LEFT | Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(80);
		params.leftMargin = ImageScaler.scaleWidth(40);
		detailLayer.addView(weatherPanel, params);

		switchView = new SwitchPanel(ctx);
		switchView.setVisibility(View.GONE);
		detailLayer.addView(switchView, params);

		calendarView = new CalendarPanel(ctx);
		calendarView.setVisibility(View.GONE);
		detailLayer.addView(calendarView, params);

		// Back button
		backButton = new FrameLayout(ctx);
		// Clicks run switchPanel from the detail layer back to the content layer.
		backButton.setOnClickListener(new BackClickListener(this));
		backButton.setBackgroundDrawable(new BitmapDrawable(ImageScaler
				.loadRawBitmap(ctx, R.drawable.back_bg)));
		params = new LayoutParams(ImageScaler.scaleWidth(163),
				ImageScaler.scaleHeight(187), Gravity.LEFT | Gravity.TOP);
		params.topMargin = ImageScaler.scaleHeight(1046);
		params.leftMargin = ImageScaler.scaleWidth(498);
		detailLayer.addView(backButton, params);

		TextView backTitle = new TextView(ctx);
		backTitle.setTypeface(regularTypeface);
		backTitle.setText("BACK");
		backTitle.setTextColor(Color.WHITE);
		backTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ImageScaler.scaleWidth(32));
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER);
		params.leftMargin = ImageScaler.scaleWidth(50);
		params.topMargin = ImageScaler.scaleHeight(10);
		backButton.addView(backTitle, params);

		// Runs after every child exists, so descendant ThemeComponents initialise against the
		// complete tree.
		dispatchEvent(this, 1);
	}

	@Override
	public final void startLoading() {
		// The pulse replaces any spin only while the icon is visible. Code 2 then starts loading
		// in descendant ThemeComponents and refreshes BadgeUpdatable ones.
		spinnerStarted = false;
		if (!spinnerStarted && loadingIcon.getVisibility() == View.VISIBLE) {
			loadingIcon.clearAnimation();
			loadingIcon.startAnimation(pulseAnimation);
			loadingIcon.setBackgroundResource(R.drawable.juhua);
		}

		dispatchEvent(this, 2);
	}

	@Override
	public final void resetState() {
		// Clears any drag animation held by fillAfter and resets the top margin, so the view
		// returns to rest with the content layer shown.
		this.clearAnimation();
		detailLayer.setVisibility(View.GONE);
		detailLayer.clearAnimation();
		contentLayer.setVisibility(View.VISIBLE);
		layoutParams.topMargin = 0;
		setLayoutParams(layoutParams);
		loadingIcon.clearAnimation();
		// Cancel and reset rewind the pulse so its next start begins from full size and alpha.
		pulseAnimation.cancel();
		pulseAnimation.reset();

		dispatchEvent(this, 3);
	}

	@Override
	public final void dispatchDetach() {
		// Code 4: descendant ThemeComponents detach, and Releasable views free their bitmaps.
		dispatchEvent(this, 4);
	}

	/**
	 * data and its "type" string must be non-null. The pulse plays only when themePreview is
	 * set. The bundle is kept, so a later setExtraData delivers it again.
	 */
	public final void setPageData(Bundle data) {
		if (data.getString("type").equals("themepreview")) {
			// A zero param leaves the icon as it was.
			if (data.getInt("param") != 0) {
				loadingIcon.setBackgroundResource(R.drawable.juhua);
				loadingIcon.setVisibility(View.VISIBLE);
				if (LockSettings.themePreview) {
					loadingIcon.startAnimation(pulseAnimation);
				}
			}
		}

		pageData = data;

		// Code 6 hands the bundle to BadgeRefreshable descendants; PhoneBadgeView, for example,
		// reacts only to the call type.
		dispatchEvent(this, 6);
	}

	public final void setExtraData(Bundle data) {
		// A null bundle is stored but not delivered; code 5 still passes the stored page data on.
		extraData = data;
		dispatchEvent(this, 5);
	}

	/** Process external data */
	private void dispatchEvent(ViewGroup root, int flag) {
		// Handle each child well
		for (int i = 0; i < root.getChildCount(); ++i) {
			// Walks the tree depth first, handling each child before recursing into it; the root
			// itself is skipped. Codes: 1 initViews, 2 startLoading, 3 resetState, 4 detach, 5
			// extra data, 6 page data.
			final View current = root.getChildAt(i);

			// An exception from one child is swallowed, so its siblings and its own subtree are
			// still visited.
			try {
				// In codes 2 and 4, the else means a view that is also a ThemeComponent gets only
				// its ThemeComponent call.
				switch (flag) {
				case 1:
					if (current instanceof ThemeComponent) {
						((ThemeComponent) current).initViews();
					} else if (current instanceof StaticView) {
						// Static views need no initialisation
					}
					break;

				case 2:
					if (current instanceof ThemeComponent) {
						((ThemeComponent) current).startLoading();
					} else if (current instanceof BadgeUpdatable) {
						((BadgeUpdatable) current).refreshBadge();
					}
					break;

				case 3:
					if (current instanceof ThemeComponent) {
						((ThemeComponent) current).resetState();
					} else if (current instanceof PassiveView) {
						// Passive views keep their state
					}
					break;

				case 4:
					if (current instanceof ThemeComponent) {
						((ThemeComponent) current).dispatchDetach();
					} else if (current instanceof Releasable) {
						((Releasable) current).releaseIcon();
					}
					break;

				case 5:
					if (current instanceof ExtraReceiver) {
						ExtraReceiver receiver = (ExtraReceiver) current;
						if (extraData != null) {
							receiver.setExtraData(extraData);
						}
					}
					// Falls through so the page data is delivered as well

				case 6:
					if (current instanceof BadgeRefreshable) {
						BadgeRefreshable updatable = (BadgeRefreshable) current;
						// Nothing is delivered before the first setPageData.
						if (pageData != null) {
							updatable.updateFromBundle(pageData);
						}
					}
					break;
				}
			} catch (Exception e) {
				// Ignore any exception for making sure the program is safe
			}

			// If the child is another group, recursively dispatch the event
			if (current instanceof ViewGroup) {
				// Groups are recursed into whatever their type, ThemeComponents included.
				dispatchEvent((ViewGroup) current, flag);
			}
		}
	}
}

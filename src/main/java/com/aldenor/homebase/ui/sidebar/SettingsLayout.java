/*
 * Builds the sidebar's settings panel as a vertical stack: close button, title, two subtitles,
 * then one or two switch rows separated by 1dp dividers. The panel acts as both state provider and
 * change listener for its own SwitchLayout rows. It tells the rows apart by reference, forwards
 * each query to SettingsCallbacks and each toggle to SettingsSwitchListener. All text is filled by
 * a single bindViews call once every row exists, and compact mode then hides both subtitles.
 */
package com.aldenor.homebase.ui.sidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenor.homebase.ui.util.DisplayUtils;

@SuppressLint("ViewConstructor")
public class SettingsLayout extends LinearLayout implements
		SwitchStateProvider,
		SwitchChangeListener {
	private final SettingsCallbacks settingsCallbacks;
	private final SettingsSwitchListener listener;
	/**
	 * Shared left and right inset (16dp) for text and switch rows; it is set before any create
	 * helper runs, since those helpers read it.
	 */
	private int horizontalPadding;
	/**
	 * secondSwitch stays null when hasSecondSwitch returns false, so comparisons against it never
	 * match a real row.
	 */
	private SwitchLayout firstSwitch, secondSwitch;
	private ImageView closeButton;

	public SettingsLayout(Context c, SettingsCallbacks callbacks,
			SettingsSwitchListener switchListener) {
		super(c);
		settingsCallbacks = callbacks;
		listener = switchListener;
		horizontalPadding = DisplayUtils.dpToPx(getContext(), 16);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(0xFF273238);

		closeButton = createCloseButton(c);
		TextView titleView = createTitleView(c);
		TextView subtitleView = createSubtitleView(c);
		TextView subtitle2View = createSubtitleView(c);

		addView(closeButton);
		addView(titleView);
		addView(subtitleView);
		addView(subtitle2View);

		addView(createDivider(c));
		firstSwitch = createSwitchLayout(c, this, this);
		addView(firstSwitch);

		addView(createDivider(c));
		TextView firstSwitchNameTV = firstSwitch.getTextView();
		TextView firstSwitchStateTV = firstSwitch.getStateTextView();
		TextView secondSwitchNameTV = null;
		TextView secondSwitchStateTV = null;

		// The second row and its trailing divider are added only when asked for; otherwise its two
		// text views stay null and are passed to bindViews as null.
		if (callbacks.hasSecondSwitch(c)) {
			secondSwitch = createSwitchLayout(c, this, this);
			addView(secondSwitch);
			addView(createDivider(c));
			secondSwitchNameTV = secondSwitch.getTextView();
			secondSwitchStateTV = secondSwitch.getStateTextView();
		}

		callbacks.bindViews(titleView,subtitleView,subtitle2View,
				firstSwitchNameTV, secondSwitchNameTV,
				firstSwitchStateTV, secondSwitchStateTV,
				closeButton);

		// Runs after bindViews, so compact mode hides the subtitles even if the callbacks set text
		// or visibility on them.
		if (callbacks.isCompactMode(c)) {
			subtitleView.setVisibility(View.GONE);
			subtitle2View.setVisibility(View.GONE);
		}

	}

	/**
	 * A 40dp square pinned to the right edge with 8dp padding, leaving a 24dp icon area; no click
	 * handler is set here, and SidebarLayout attaches one through getCloseButton.
	 */
	private ImageView createCloseButton(Context c) {
		ImageView view = new ImageView(c);
		final int s = DisplayUtils.dpToPx(c, 40);
		LayoutParams lp = new LayoutParams(s, s);
		lp.gravity = Gravity.RIGHT;
		view.setLayoutParams(lp);
		final int p = DisplayUtils.dpToPx(c, 8);
		view.setPadding(p, p, p, p);
		view.setClickable(true);
		return view;
	}

	private SwitchLayout createSwitchLayout(Context c,
			SwitchStateProvider stateProvider,
			SwitchChangeListener changeListener) {
		SwitchLayout v = new SwitchLayout(c, stateProvider, changeListener);
		v.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		v.setPadding(horizontalPadding,
				DisplayUtils.dpToPx(getContext(), 24), horizontalPadding,
				DisplayUtils.dpToPx(getContext(), 24));
		return v;
	}

	private TextView createTitleView(Context c) {
		TextView view = new TextView(c);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		view.setTextColor(0xFFFFFFFF);
		view.setPadding(horizontalPadding,
				0,
				horizontalPadding,
				DisplayUtils.dpToPx(getContext(), 24));

		return view;
	}

	private TextView createSubtitleView(Context c) {
		TextView view = new TextView(c);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		view.setTextColor(0xFFFFFFFF);
		view.setPadding(horizontalPadding,
				0,
				horizontalPadding,
				DisplayUtils.dpToPx(getContext(), 24));

		return view;
	}

	private View createDivider(Context c) {
		View line = new View(c);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(c, 1));
		line.setLayoutParams(lp);
		line.setBackgroundColor(0xFF0D9492);
		return line;
	}

	/**
	 * Routes a row's toggle to the matching listener method by identity; a row that is neither
	 * field is ignored.
	 */
	@Override
	public void onSwitchChanged(Context c, SwitchLayout switchLayout,
			boolean isOn) {
		if (switchLayout == firstSwitch) {
			listener.onFirstSwitchChanged(c, isOn);
		} else if (switchLayout == secondSwitch) {
			listener.onSecondSwitchChanged(c, isOn);
		}
	}

	/**
	 * Rows other than the two fields report unchecked, and getStateText below returns null for
	 * them.
	 */
	@Override
	public boolean isChecked(Context c, SwitchLayout switchLayout) {
		if (switchLayout == firstSwitch) {
			return settingsCallbacks.isFirstEnabled(c);
		} else if (switchLayout == secondSwitch) {
			return settingsCallbacks.isSecondEnabled(c);
		}
		return false;
	}

	@Override
	public String getStateText(Context c, SwitchLayout switchLayout) {
		if (switchLayout == firstSwitch) {
			return settingsCallbacks.getFirstStateText(c);
		} else if (switchLayout == secondSwitch) {
			return settingsCallbacks.getSecondStateText(c);
		}
		return null;
	}

	public View getCloseButton() {
		return closeButton;
	}
}

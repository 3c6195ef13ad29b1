/*
 * Shows one settings row: a left-aligned column with a title and a state caption, and a toggle on
 * the right. The row keeps no state of its own. It asks SwitchStateProvider for the checked value
 * and caption and reports toggles to SwitchChangeListener, passing itself so a shared handler can
 * tell rows apart.
 */
package com.aldenor.homebase.ui.sidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

@SuppressLint("ViewConstructor")
public class SwitchLayout extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener {
	private final SwitchStateProvider stateProvider;
	private final SwitchChangeListener changeListener;
	private TextView titleView;
	private TextView stateView;
	private CompoundButton toggle;

	public SwitchLayout(Context c, SwitchStateProvider stateProvider,
			SwitchChangeListener changeListener) {
		super(c);
		this.stateProvider = stateProvider;
		this.changeListener = changeListener;

		LinearLayout verticalLayout = createContentLayout(c);
		addView(verticalLayout);

		titleView = createTextView(c, 0xFFFFFFFF, false);
		verticalLayout.addView(titleView);

		// The state caption keeps the default text size; only the title is set to 16dip.
		stateView = createTextView(c, 0xFF2DB4B2, true);
		verticalLayout.addView(stateView);

		toggle = createToggle(c);
		addView(toggle);
	}

	private LinearLayout createContentLayout(Context c) {
		LinearLayout verticalLayout = new LinearLayout(c);	
		verticalLayout.setOrientation(LinearLayout.VERTICAL);
	
		LayoutParams lpLinearLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		verticalLayout.setLayoutParams(lpLinearLayout);

		return verticalLayout;
	}

	private TextView createTextView(Context c, int textColor, boolean small) {
		TextView textView = new TextView(c);
		LayoutParams lpText = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lpText);
		if (!small) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		textView.setTextColor(textColor);
		return textView;
	}

	@SuppressLint("InlinedApi")
	private CompoundButton createToggle(Context c) {
		CompoundButton toggleButton;
		// API 14 and later get a Switch themed with the device default; older versions fall back
		// to ToggleButton, and both are used through CompoundButton.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			toggleButton = new Switch(new ContextThemeWrapper(c,
					android.R.style.Theme_DeviceDefault));
		} else {
			toggleButton = new ToggleButton(c);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		toggleButton.setLayoutParams(lp);
		toggleButton.setOnCheckedChangeListener(this);
		return toggleButton;
	}

	public TextView getStateTextView() {
		return stateView;
	}

	public TextView getTextView() {
		return titleView;
	}

	/**
	 * The listener is told first and the caption refreshed after, so the caption is read once the
	 * new value has been passed on.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isOn) {
		changeListener.onSwitchChanged(getContext(), this, isOn);
		stateView.setText(stateProvider.getStateText(getContext(), this));
	}

	/**
	 * The toggle starts unchecked and is synced from the provider only when the window gains
	 * focus; if the stored value differs, setChecked fires onCheckedChanged, which reports that
	 * same value back to the change listener.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			boolean isOn = stateProvider.isChecked(getContext(), this);
			toggle.setChecked(isOn);
			stateView.setText(stateProvider.getStateText(getContext(), this));
		}
	}
}

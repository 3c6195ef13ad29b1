package com.aldenor.homebase.controllers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.aldenor.homebase.util.MenuKeyChecker;

public abstract class FullscreenController extends BaseActivityController {

	/**
	 * Set by finishActivity. FullscreenRunnable checks it so a delayed pass does not touch a
	 * finishing activity.
	 */
	boolean finished;
	private Handler handler;
	/**
	 * The same instance is posted and removed, so removeCallbacks in finishActivity cancels a
	 * pending run.
	 */
	private Runnable hideRunnable = new FullscreenRunnable(this);

	private int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension by name and returns 0 when it is not found.
		int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getActivity().getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	void hideKeyboard() {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Needs onCreate to have run, since handler is created there. Passing 0,0 to
	 * overridePendingTransition suppresses the exit animation.
	 */
	protected void finishActivity() {
		finished = true;
		handler.removeCallbacks(hideRunnable);
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void applyFullscreen() {
		// Applies only on API 14 and up, when a content root exists, and on devices without a
		// hardware menu key.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) &&
				getContentRoot() != null && !MenuKeyChecker.hasMenuKey(getActivity())) {
			int newUiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
			newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				// The content is laid out under the system bars, so top padding keeps it below the
				// status bar.
				getContentRoot().setPadding(0, getStatusBarHeight(), 0, 0);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);
		// The theme and no-title feature must be set before setContentView, which subclasses call
		// after super.onCreate.
		activity.setTheme(android.R.style.Theme_Holo_NoActionBar);
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		activity.getWindow().setWindowAnimations(0);
		handler = new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyFullscreen();
		hideKeyboard();
		// A second pass 1500 ms after resume applies the flags and hides the keyboard again.
		handler.postDelayed(hideRunnable, 1500);
	}
}

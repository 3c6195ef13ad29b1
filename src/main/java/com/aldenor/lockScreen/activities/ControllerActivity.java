package com.aldenor.lockScreen.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldenor.Ioc.DependencyManager;
import com.aldenor.shell.IActivityController;

/**
 * The shell's activity: DependencyManager picks the controller by this class's name, and the
 * callbacks that controllers act on are handed to it.
 */
public abstract class ControllerActivity extends Activity {

	private IActivityController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = DependencyManager.resolve(IActivityController.class, getClass().getName());
		controller.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Set first, so getIntent in the controller already returns the new intent.
		setIntent(intent);
		controller.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	protected void onDestroy() {
		// The controller is told before the platform's own teardown in super.onDestroy.
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		controller.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does only what the controller does; the activity does not
		// finish by itself.
		controller.onBackPressed();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		controller.onLowMemory();
	}
}

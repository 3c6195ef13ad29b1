package com.aldenor.homebase.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

public class LockScreenIntent extends Intent {

	@SuppressLint("InlinedApi")
	public LockScreenIntent(Context context) {
		// The target is named by string, so renaming that class is not caught at compile time.
		setClassName(context, "com.aldenor.lockScreen.activities.MainActivity");
		setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
				Intent.FLAG_ACTIVITY_NO_ANIMATION |
				Intent.FLAG_ACTIVITY_NEW_TASK);

		// Combined with NEW_TASK, this clears the existing task before the activity starts. The
		// lint suppression covers this flag.
		addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	public LockScreenIntent(Context context, boolean firstTime, boolean forceOnTop) {
		this(context);
		if (firstTime) withFirstRun();
		if (forceOnTop) withForceOnTop();
	}

	public LockScreenIntent(Intent intentFromBroadcast) {
		super(intentFromBroadcast);
	}

	public LockScreenIntent withExit() {
		putExtra("exit", true);
		return this;
	}

	public LockScreenIntent withForceOnTop() {
		putExtra("forceOnTop", true);
		return this;
	}

	public LockScreenIntent withFirstRun() {
		putExtra("firstRun", true);
		return this;
	}

	/**
	 * These flags are tested by presence only, so an extra set to false still counts as set.
	 */
	public boolean isExit() {
		return hasExtra("exit");
	}

	public boolean isFirstRun() {
		return hasExtra("firstRun");
	}

	public boolean isForceOnTop() {
		return hasExtra("forceOnTop");
	}
}

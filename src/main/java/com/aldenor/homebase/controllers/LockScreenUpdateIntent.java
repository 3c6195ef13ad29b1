package com.aldenor.homebase.controllers;

import android.content.Intent;

public class LockScreenUpdateIntent extends Intent {

	public static String updateAction() {
		return "com.aldenor.homebase.ui.UPDATE";
	}

	public LockScreenUpdateIntent() {
		super(updateAction());
	}

	/**
	 * Stored as a Serializable extra; hasError only checks that it is present.
	 */
	public LockScreenUpdateIntent(Throwable updateError) {
		this();
		putExtra("err", updateError);
	}

	public LockScreenUpdateIntent(int screenOrArticle) {
		this();
		putExtra("scr", screenOrArticle);
	}

	public LockScreenUpdateIntent(Intent intentFromBroadcast) {
		super(intentFromBroadcast);
	}

	public LockScreenUpdateIntent withDismissed() {
		putExtra("dis", true);
		return this;
	}

	/**
	 * An error takes precedence, so "scr" is ignored whenever "err" is present.
	 */
	public boolean hasScreen() {
		return !hasError() && hasExtra("scr");
	}

	public boolean hasError() {
		return hasExtra("err");
	}

	public boolean isDismissed() {
		return hasExtra("dis");
	}

}

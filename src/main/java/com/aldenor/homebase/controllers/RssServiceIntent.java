package com.aldenor.homebase.controllers;

import android.content.Context;
import android.content.Intent;

public class RssServiceIntent extends Intent {

	/**
	 * The target service is named by string; the ids travel under "cat".
	 */
	public RssServiceIntent(Context context, int[] ids) {
		setClassName(context, "com.aldenor.lockScreen.service.HomeBaseService");
		putExtra("cat", ids);
	}

	public RssServiceIntent(Intent fromServiceComm) {
		super(fromServiceComm);
	}

	/**
	 * Returns 0 when no width was set.
	 */
	public int getWidth() {
		return getIntExtra("w", 0);
	}

	public RssServiceIntent setWidth(int pxWidth) {
		putExtra("w", pxWidth);
		return this;
	}

	public int getHeight() {
		return getIntExtra("h", 0);
	}

	public RssServiceIntent setHeight(int pxHeight) {
		putExtra("h", pxHeight);
		return this;
	}

	/**
	 * Returns null when no "cat" extra is present.
	 */
	public int[] getCategoryIds() {
		return getIntArrayExtra("cat");
	}

}

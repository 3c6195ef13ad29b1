/*
 * Holds one size in both pixels and density-independent pixels, converting once at construction
 * with the display density of the given Context. The protected no-argument constructor gives the
 * zero size returned by empty().
 */
package com.aldenor.mraid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewSize {
	
	private final int widthPx;
	private final int heightPx;
	private final float widthDp;
	private final float heightDp;
	
	protected ViewSize() {
		this.heightPx = 0;
		this.widthPx = 0;
		this.heightDp = 0;
		this.widthDp = 0;
	}
	
	public ViewSize(Context context, int widthPx, int heightPx) {
		this.widthPx = widthPx;
		this.heightPx = heightPx;
		this.widthDp = toDp(context, widthPx);
		this.heightDp = toDp(context, heightPx);
	}
	
	public ViewSize(View view) {
		this(view.getContext(), view.getMeasuredWidth(), view.getMeasuredHeight());
	}
	
	/**
	 * Divides by density; at density 2.0, 720 px gives 360.0 dp, while toPx turns 360.4 dp into
	 * 720.8 and rounds it to 721.
	 */
	public static float toDp(Context context, int i) {
		return i / getDisplayMetrics(context).density;
	}
	
	public static int toPx(Context context, float f) {
		return Math.round(getDisplayMetrics(context).density * f);
	}
	
	protected static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
	
	public static ViewSize empty() {
		return new ViewSize();
		
	}
	
	public float getWidthDp() {
		return widthDp;
		
	}
	
	public float getHeightDp() {
		return heightDp;
		
	}

}

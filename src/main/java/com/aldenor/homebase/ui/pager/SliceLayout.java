/*
 * Holds one image from the BackgroundProvider and sizes itself without measuring children. Under
 * an AT_MOST constraint it takes a sixth of the offered width and half the offered height;
 * otherwise it takes the exact size offered.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SliceLayout extends RelativeLayout {

	private ImageView image;

	public SliceLayout(Context context, BackgroundProvider backgrounds) {
		super(context);

		image = new ImageView(context);
		addView(image);

		image.setImageDrawable(backgrounds.getBackground(context));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (changed) {
			// The image is placed over the full slice only when the bounds change, for example 180
			// by 960px for an AT_MOST offer of 1080 by 1920.
			image.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int newWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? width / 6
				: width;
		int newHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? height / 2
				: height;
		setMeasuredDimension(newWidth, newHeight);
	}

}

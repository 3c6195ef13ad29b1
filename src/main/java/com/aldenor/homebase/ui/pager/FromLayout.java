/*
 * Horizontal row of two single-line, 14dp white text views placed side by side in creation order;
 * the getters hand them to an ArticleBinder, which sets their text.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FromLayout extends LinearLayout  {

	private TextView fromTextView;
	private TextView sourceTextView;

	public FromLayout(Context context) {
		super(context);
        setOrientation(HORIZONTAL);
		
		fromTextView = createTextView(context);
		addView(fromTextView);
		
		sourceTextView = createTextView(context);
		addView(sourceTextView);
	}

	private TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(Color.WHITE);
		// setLines(1) fixes each view at exactly one line tall, whatever its text.
		textView.setLines(1);
		return textView;
	}

	public TextView getFromTextView() {
		return fromTextView;
	}

	public TextView getSourceTextView() {
		return sourceTextView;
	}

}

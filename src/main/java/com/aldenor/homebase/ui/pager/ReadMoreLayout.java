/*
 * Vertical stack of a 1dp white line, a centred 14dp white action text and another 1dp white line.
 * The text stays empty until a binder sets it through getActionTextView.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenor.homebase.ui.util.DisplayUtils;

public class ReadMoreLayout extends LinearLayout  {

	private TextView actionTextView;

	public ReadMoreLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		
		addView(createDivider(context));

		actionTextView = createActionText(context);
		addView(actionTextView);

		addView(createDivider(context));
	}

	private View createDivider(Context context) {
		View view = new View(context);
		// Inside a vertical LinearLayout that wraps its content, a match-parent divider takes the
		// width of the widest child, so the lines span the text plus its 2dp margins.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(context, 1)));
		view.setBackgroundColor(Color.WHITE);
		return view;
	}

	private TextView createActionText(Context context) {
		int margin = DisplayUtils.dpToPx(context, 2);
		TextView actionTextView = new TextView(context);
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// 2dp on every side keeps the text from touching either line.
		params.setMargins(margin, margin, margin, margin);
		actionTextView.setLayoutParams(params);
		actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		actionTextView.setTextColor(Color.WHITE);
		return actionTextView;
	}

	public TextView getActionTextView() {
		return actionTextView;
	}

}

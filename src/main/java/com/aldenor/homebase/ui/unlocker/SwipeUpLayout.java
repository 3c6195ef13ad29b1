package com.aldenor.homebase.ui.unlocker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "swipe up" hint at the bottom of the lock screen: the text and its arrow in one row.
 */
@SuppressLint("ViewConstructor")
public class SwipeUpLayout extends LinearLayout {

    public SwipeUpLayout(Context context, UnlockerResources resources) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A quarter of the icon size on each side; e.g. an icon size of 48 gives 12.
        int padding = resources.getIconSize(context) / 4;
        setPadding(padding, padding, padding, padding);

        TextView hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        addView(hint);

        TextView arrow = new TextView(context);
        arrow.setTextColor(Color.WHITE);
        addView(arrow);

        // The hint and arrow texts are set by resources after both views are in the row.
        resources.setSwipeHint(hint, arrow);
    }
}

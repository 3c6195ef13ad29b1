package com.aldenor.homebase.ui.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenor.homebase.ui.category.CategoryLayout;
import com.aldenor.homebase.ui.category.CategorySelectListener;
import com.aldenor.homebase.ui.sidebar.SidebarCallbacks;
import com.aldenor.homebase.ui.util.DisplayUtils;

/**
 * The feed selection shown on first use: the header, the category grid, and a skip and a done
 * button.
 */
@SuppressLint("ViewConstructor")
public class TutorialLayout extends LinearLayout implements CategorySelectListener,
        View.OnClickListener {

    private final TutorialFinishListener listener;
    private final TextView skipButton;
    private final TextView doneButton;

    public TutorialLayout(Context context, SidebarCallbacks presenter, TutorialFinishListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF273238);
        int padding = DisplayUtils.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);

        TextView header = createText(context, 24);
        TextView subtitle = createText(context, 16);
        // The presenter fills in both texts; this layout only styles them.
        presenter.bindHeaderViews(header, subtitle);
        addView(header);
        addView(subtitle);

        CategoryLayout categories = new CategoryLayout(context, presenter, this);
        // Zero height with weight 1 gives the grid all the height left over, so the buttons stay
        // at the bottom.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        categories.setLayoutParams(params);
        addView(categories);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        // The skip button has the layout's own background colour, so only the done button shows as
        // a coloured panel.
        skipButton = createButton(context, "SKIP", 0xFF273238);
        doneButton = createButton(context, "DONE", 0xFF2DB4B2);
        buttons.addView(skipButton);
        buttons.addView(doneButton);
        addView(buttons);
    }

    private TextView createText(Context context, int size) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        view.setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 8));
        return view;
    }

    private TextView createButton(Context context, String text, int backgroundColor) {
        TextView button = createText(context, 16);
        // Zero width with weight 1 on both buttons splits the row into equal halves.
        LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        button.setLayoutParams(params);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(backgroundColor);
        // Replaces the 8dp bottom padding that createText set with 12dp on every side.
        int padding = DisplayUtils.dpToPx(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setClickable(true);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onCategorySelected(int position) {
        // Selections go straight to the listener; nothing is stored here.
        listener.onCategorySelected(position);
    }

    @Override
    public void onClick(View view) {
        // Compared by identity; a click on any other view is ignored.
        if (view == skipButton) {
            listener.onTutorialSkipped();
        } else if (view == doneButton) {
            listener.onTutorialFinished();
        }
    }
}

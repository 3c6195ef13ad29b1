/*
 * Shows one category as a small, white, bottom-centered label. Whenever its selection checker
 * reports the label's fixed position as selected, the label fills its whole background with a
 * highlight color.
 */
package com.aldenor.homebase.ui.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.aldenor.homebase.ui.util.DisplayUtils;

import java.lang.ref.WeakReference;

public class CategoryView extends TextView {
    private WeakReference<CategorySelectionChecker> selector;
    private int position;
    private int selectedColor = CategoryView.getDefaultSelectedColor();

    public static int getDefaultSelectedColor() {
        return Color.argb(255, 45, 180, 178);
    }

    public CategoryView(Context context, int position, CategorySelectionChecker selector) {
        super(context);
        this.position = position;
        this.selector = new WeakReference<CategorySelectionChecker>(selector);
        this.setTextColor(Color.WHITE);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.setClickable(true);
        this.setPadding(0, DisplayUtils.dpToPx(context, 10f), 0, DisplayUtils.dpToPx(context, 10f));
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn before the text, so the label stays visible on top of the highlight.
        if (selector.get().isSelected(position)) {
            canvas.drawColor(selectedColor);
        }
        super.onDraw(canvas);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        // Invalidating here makes a new color show at once rather than on the next unrelated
        // redraw.
        invalidate();
    }
}

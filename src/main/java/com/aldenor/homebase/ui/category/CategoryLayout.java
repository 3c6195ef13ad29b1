/*
 * Builds one CategoryView per adapter position and arranges them in a square grid of three columns
 * with thin white dividers. Measuring picks a square side, onLayout derives cellSize from it, and
 * dispatchDraw uses cellSize to place the dividers, so grid lines appear only after the first
 * layout pass. Each cell reports clicks back here, and the clicked cell's position goes to a
 * weakly held listener.
 */
package com.aldenor.homebase.ui.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.aldenor.homebase.ui.util.DisplayUtils;

import java.lang.ref.WeakReference;

public class CategoryLayout extends ViewGroup implements View.OnClickListener {
    
    private WeakReference<CategorySelectListener> listener;
    private Paint dividerPaint;
    private int spacing;
    /**
     * Zero until the first onLayout call; dispatchDraw skips the dividers while it is zero.
     */
    int cellSize;

    public CategoryLayout(
            Context context,
            CategoryAdapter adapter,
            CategorySelectListener listener
    ) {
        super(context);

        this.listener = new WeakReference<CategorySelectListener>(listener);

        for (int i = 0; i < adapter.getCount(); i++) {
            CategoryView cat = new CategoryView(context, i, adapter);
            cat.setOnClickListener(this);
            adapter.bindCategory(cat, i);
            addView(cat);
        }

        this.spacing = DisplayUtils.dpToPx(context, 1f);

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Grid lines of the 3x3 layout, drawn once the cell size is known
        if (cellSize > 0) {
            for (int i = 0; i < 4; i++) {
                // Each pass draws one vertical and one horizontal strip, spacing pixels thick, at
                // offset i*(cellSize+spacing), giving four lines each way around and between three
                // cells.
                canvas.drawRect(i * (cellSize + spacing), 0f, i * (cellSize + spacing) + spacing, getMeasuredHeight(), dividerPaint);
                canvas.drawRect(0f, i * (cellSize + spacing), getMeasuredWidth(), i * (cellSize + spacing) + spacing, dividerPaint);
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && listener.get() != null) {
            listener.get().onCategorySelected(((CategoryView) v).getPosition());
            // Only the clicked cell is invalidated, so it redraws with the selection state the
            // listener may have just changed.
            v.invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = spacing;
        int y = spacing;
        int size = Math.min(r - l - spacing * 4, b - t - spacing * 4);
        cellSize = size / 3;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + cellSize, y + cellSize);

            x += cellSize + spacing;
            // Example: size 300, spacing 3 and cellSize 100 move x through 3, 106 and 209, then
            // 312, which exceeds 300 and starts the next row.
            if (x > size) {
                x = spacing;
                y += cellSize + spacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int minSize = Math.min(width, height);
        if (minSize == 0) {
            minSize = Math.max(width, height);
        }
        // Trim the square so the space left after the dividers splits evenly into 3 cells
        int sizeFromSpacing = minSize - 4 * spacing;
        // Example: minSize 1000 with spacing 3 gives 988, remainder 1, so the view measures 999
        // and onLayout gets cells of (999-12)/3 = 329.
        minSize -= sizeFromSpacing % 3;
        setMeasuredDimension(minSize, minSize);
    }
}

/*
 * Draws a text label with a white outline along its bottom edge and both ends, plus an optional
 * icon decoded from a file and scaled into a square at the right edge. The constructor fixes the
 * dp-based sizes and the paints. onBoundsChange loads the icon on the first bounds with a positive
 * size, then lays out the icon square, the outline path and the text position that draw uses.
 * recycle frees the icon, so a later bounds change decodes it again.
 */
package com.aldenor.homebase.ui.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.aldenor.homebase.ui.util.DisplayUtils;
import com.aldenor.homebase.ui.util.Recyclable;

public class LabelDrawable extends Drawable implements Recyclable
{
    private final String iconPath;
    private Bitmap icon;
    private final String label;
    private int strokeWidth;
    private int iconPadding;
    private int borderOffset;
    private int textOffset;

    private Rect iconRect;
    private Path border;
    private Paint borderPaint;
    private Paint textPaint;

    private float textX;
    private float textY;

    public LabelDrawable(Context context, String iconPath, Typeface typeFace, String label)
    {
        this.iconPath = iconPath;
        this.label = label;

        // Sizes are converted to pixels once here, so they follow the density of the given
        // context.
        strokeWidth = DisplayUtils.dpToPx(context, 1);
        iconPadding = DisplayUtils.dpToPx(context, 2);
        borderOffset = DisplayUtils.dpToPx(context, 4);
        textOffset = DisplayUtils.dpToPx(context, 8);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0xffffffff);

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setTypeface(typeFace);
        textPaint.setAntiAlias(true);
    }

    @Override
    public void recycle()
    {
        if (icon != null && !icon.isRecycled())
        {
            icon.recycle();
            icon = null;
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (icon != null)
        {
            canvas.drawBitmap(icon, null, iconRect, null);
        }
        canvas.drawText(label, textX, textY, textPaint);
        canvas.drawPath(border, borderPaint);
    }

    @Override
    public void setAlpha(int i)
    {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }

    @Override
    protected void onBoundsChange(Rect rect)
    {
        super.onBoundsChange(rect);

        // The icon is decoded only while none is held. If decodeFile yields null, the next bounds
        // change tries again, but once an icon is held, it and its square stay as first computed.
        if (icon == null && rect.width() > 0 && rect.height() > 0)
        {
            try
            {
                icon = BitmapFactory.decodeFile(iconPath);
                // The square's side is the bounds height, it sits flush with the right edge, and
                // it is inset by iconPadding. For bounds (0,0,300,40) with a 4 px padding it is
                // (264,4,296,36).
                iconRect = new Rect(rect.right - rect.height() + iconPadding, rect.top + iconPadding, rect.right - iconPadding, rect.bottom - iconPadding);
            }
            catch (Throwable t)
            {
                Log.w("HomeBaseSDK", t.getClass().getSimpleName() + " while loading search icon : " + t.getMessage());
            }
        }

        // The outline is an open-ended bracket: short vertical ticks of borderOffset height at
        // both ends, joined along the bottom edge.
        border = new Path();
        border.moveTo(rect.left, rect.bottom - borderOffset);
        border.lineTo(rect.left, rect.bottom);
        border.lineTo(rect.right, rect.bottom);
        border.lineTo(rect.right, rect.bottom - borderOffset);

        // The text height follows the bounds height less textOffset, and the baseline sits
        // borderOffset above the bottom, level with the tops of the ticks.
        textPaint.setTextSize(rect.height() - textOffset);
        textX = rect.left + borderOffset;
        textY = rect.bottom - borderOffset;
    }
}

/*
 * Draws a loading spinner: a white ring with a teal half-ring arc on top, fitted into the largest
 * centered square of the bounds. Each level change that comes at least 15 ms after the last step
 * turns the arc 12 degrees, so callers animate it by changing the level repeatedly.
 */
package com.aldenor.homebase.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SpinnerDrawable extends Drawable
{
    private int startAngle = 0;
    private long lastFrameTime;
    private RectF arcRect = new RectF();

    private Paint ringPaint;
    private Paint arcPaint;

    public SpinnerDrawable()
    {
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xffffffff);
        ringPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xff2DB4B2);
        arcPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        canvas.drawOval(arcRect, ringPaint);
        canvas.drawArc(arcRect, startAngle, 180f, false, arcPaint);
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

        // The shorter side is halved with integer division. For 100x80 bounds the radius is 40 and
        // the stroke 10, and the inset radius of 35 keeps the stroke's outer edge on the bounds.
        float radius = Math.min(rect.width(), rect.height()) / 2;
        ringPaint.setStrokeWidth(radius / 4);
        arcPaint.setStrokeWidth(radius / 4);

        radius -= (ringPaint.getStrokeWidth() / 2);
        arcRect.set(rect.exactCenterX() - radius, rect.exactCenterY() - radius, rect.exactCenterX() + radius, rect.exactCenterY() + radius);
    }

    @Override
    protected boolean onLevelChange(int level)
    {
        boolean changed;
        long now = System.currentTimeMillis();

        // advance the arc by 12 degrees at most once every 15 ms
        if (now - lastFrameTime > 15)
        {
            lastFrameTime = now;
            startAngle += 12;
            changed = true;
        }
        else
        {
            // Within 15 ms the arc does not move and the base result is returned.
            // Drawable.setLevel calls this only when the level actually differs.
            changed = super.onLevelChange(level);
        }
        return changed;
    }
}

/*
 * Renders a file image as a dimmed, center-cropped picture cut along the diagonal from top-right
 * to bottom-left. The upper-left triangle is transparent, and the lower-right half keeps the
 * picture with a shadowed black divider and a white arrow. onBoundsChange builds that bitmap once
 * through createSlicedBitmap, at the first bounds with a positive size whose file exists, and
 * remembers those bounds. draw stretches the stored bitmap into them, and recycle frees it so a
 * later bounds change builds it again.
 */
package com.aldenor.homebase.ui.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.aldenor.homebase.ui.util.DisplayUtils;
import com.aldenor.homebase.ui.util.Recyclable;

import java.io.File;

public class SlicedImageDrawable extends Drawable implements Recyclable
{
    private final String imagePath;
    private int dividerWidth;
    private int shadowOffset;
    private int shadowRadius;
    private int arrowSize;

    private Bitmap slicedBitmap;
    private Rect sliceRect;

    public SlicedImageDrawable(Context context, String imagePath)
    {
        this.imagePath = imagePath;
        dividerWidth = DisplayUtils.dpToPx(context, 1);
        shadowOffset = DisplayUtils.dpToPx(context, 2);
        shadowRadius = DisplayUtils.dpToPx(context, 4);
        arrowSize = DisplayUtils.dpToPx(context, 8);
    }

    /**
     * The layering order matters. The dimmed picture and the shadow line go down first; the CLEAR
     * path then erases everything above the diagonal, including that half of the shadow; the
     * divider and arrow come last so they stay fully visible.
     */
    public Bitmap createSlicedBitmap(Bitmap source, int width, int height)
    {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        /* diagonal goes from top right to bottom left
         * clear image above diagonal
         */
        Path invisible = new Path();
        invisible.moveTo(0, 0);
        invisible.lineTo(canvas.getWidth(), 0);
        invisible.lineTo(0, canvas.getHeight());
        invisible.lineTo(0, 0);

        /* arrow starts at 60% of the width and height
         */
        float arrowX = width * 0.6f;
        float arrowY = height * 0.6f;
        Path arrowHead = new Path();
        arrowHead.moveTo(arrowX, arrowY);
        arrowHead.rLineTo(arrowSize, arrowSize);
        arrowHead.rLineTo(-arrowSize, arrowSize);

        // used to clear the image
        Paint invisiblePaint = new Paint();
        invisiblePaint.setStyle(Paint.Style.FILL);
        invisiblePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // dimmed source image paint
        Paint dimPaint = new Paint();
        // Half alpha over the black fill dims the picture.
        dimPaint.setAlpha(255 / 2);

        // shadow paint for divider
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(dividerWidth);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.argb(0xff, 0, 0, 0));

        // divider itself is black
        Paint dividerPaint = new Paint();
        dividerPaint.setColor(Color.BLACK);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setAntiAlias(true);

        // arrow paint
        Paint arrowPaint = new Paint();
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(shadowOffset);
        arrowPaint.setAntiAlias(true);

        // background image to be sliced
        canvas.drawColor(Color.BLACK);

        // Crops a centered slice of the source that has the output's aspect ratio and the full
        // source height. An output of 200x400 and a source of 1000x800 give matchAspect 2,
        // matchWidth 400, srcX 300 and src (300,0,700,800).
        float matchAspect = (float) height / width;
        int matchWidth = (int)(source.getHeight() / matchAspect);
        int srcX = source.getWidth() / 2 - matchWidth / 2;
        Rect src = new Rect(srcX, 0, srcX + matchWidth, source.getHeight());
        // On a canvas made for a bitmap, the clip bounds cover the whole bitmap, so the slice
        // fills the output.
        canvas.drawBitmap(source, src, canvas.getClipBounds(), dimPaint);

        // black shadow beneath sliced background image
        canvas.drawLine(width, 0, 0, height, shadowPaint);

        // clear half of the image
        canvas.drawPath(invisible, invisiblePaint);

        // draw divider
        canvas.drawLine(width, 0, 0, height, dividerPaint);

        // draw arrow
        canvas.drawPath(arrowHead, arrowPaint);

        return output;
    }

    @Override
    public void recycle()
    {
        if (slicedBitmap != null && !slicedBitmap.isRecycled())
        {
            slicedBitmap.recycle();
            slicedBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (slicedBitmap != null)
        {
            canvas.drawBitmap(slicedBitmap, null, sliceRect, null);
        }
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

        // The bitmap is built only while none is held, so later bounds changes keep the first
        // bitmap and sliceRect. A missing file leaves the drawable blank and is retried on the
        // next change.
        if (slicedBitmap == null && rect.width() > 0 && rect.height() > 0)
        {
            try
            {
                File tmpFile = new File(imagePath);
                if (tmpFile.exists())
                {
                    Bitmap toSlice = BitmapFactory.decodeFile(imagePath);
                    slicedBitmap = createSlicedBitmap(toSlice, rect.width(), rect.height());
                    sliceRect = new Rect(rect);
                }
            }
            catch (Throwable t)
            {
                // Any decode or allocation failure, errors included, is logged and leaves nothing
                // to draw.
                Log.w("HomeBaseSDK", t.getClass().getSimpleName() + " while loading slice image : " + t.getMessage());
            }
        }
    }
}

/*
 * Static helpers that decode a stream at a reduced power-of-two sample size and write a bitmap to
 * a file.
 */
package com.aldenor.homebase.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapHelper
{
    public static Bitmap decodeSampledStream(InputStream stream, int sourceWidth, int sourceHeight, int maxWidth, int maxHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        if (sourceWidth > maxWidth || sourceHeight > maxHeight)
        {
            final int halfHeight = sourceHeight / 2;
            final int halfWidth = sourceWidth / 2;

            // The sample size doubles while both half-dimensions still exceed the limits. For
            // 4000x3000 with limits of 1000x1000 the halves are 2000x1500, the size steps from 1
            // to 2, then stops because 1000 is not above 1000, decoding about 2000x1500.
            while ((halfHeight / options.inSampleSize) > maxHeight && (halfWidth / options.inSampleSize) > maxWidth)
            {
                options.inSampleSize *= 2;
            }
        }

        return BitmapFactory.decodeStream(stream, null, options);
    }

    public static boolean saveBitmap(File saveTo, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) throws IOException
    {
        OutputStream outputStream = new FileOutputStream(saveTo);
        try
        {
            return bitmap.compress(compressFormat, quality, outputStream);
        }
        finally
        {
            // The file is closed even when compress throws.
            outputStream.close();
        }
    }
}

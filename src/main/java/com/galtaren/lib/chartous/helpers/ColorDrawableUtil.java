/*
 * Reads a ColorDrawable's color by drawing it into a 1x1 ARGB_4444 bitmap and sampling that pixel.
 * Each channel holds only 4 bits. A null drawable gives 0.
 */
package com.galtaren.lib.chartous.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

public class ColorDrawableUtil {
    public static int getColor(ColorDrawable drawable) {
        if (drawable == null) return 0;
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        drawable.draw(canvas);

        return bmp.getPixel(0,0); //get the color
    }
}

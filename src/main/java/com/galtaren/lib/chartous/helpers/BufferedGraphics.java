/*
 * Holds an off-screen ARGB_8888 bitmap with a canvas and a paint. Callers draw into the canvas,
 * and Render copies the bitmap onto another canvas at its origin.
 */
package com.galtaren.lib.chartous.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BufferedGraphics {

    private Bitmap _Bitmap;
    private Canvas _Graphics;
    private Paint _Paint;

    public BufferedGraphics(int width, int height) {

        try {
            // Zero or negative sizes are raised to 1 pixel. If allocation fails with
            // OutOfMemoryError, the fields stay null and the getters return null.
            _Bitmap = Bitmap.createBitmap(width > 0 ? width:1, height > 0 ? height : 1, Bitmap.Config.ARGB_8888);
            _Graphics = new Canvas(_Bitmap);
            _Paint = new Paint();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    public Paint GetPaint() {
        return _Paint;
    }

    public Bitmap GetBitmap() {
        return _Bitmap;
    }

    public Canvas GetCanvas() {
        return _Graphics;
    }

    public Canvas getGraphics() {
        return _Graphics;
    }

    public void Render(Canvas graphics) {

        graphics.drawBitmap(_Bitmap, 0, 0, _Paint);
    }


    public void Dispose() {
    }
}

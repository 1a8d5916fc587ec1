/*
 * Static helpers that build and set up android Paint objects for chart drawing: solid brushes,
 * pens, gradient shaders, and text paints with a Font's typeface and size. It also has small
 * canvas routines for bevelled rectangles, lines and closed polygon paths. Font sizes go through
 * Dip2Point, which reads the Context stored by setContext, so setContext must run before any
 * font-related call. Text measurement reports the tight pixel bounds of the drawn glyphs, not the
 * advance width.
 */
package com.galtaren.lib.chartous.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.SizeF;

public class PaintUtils {

    /**
     * Shared by all callers and read by Dip2Point, so font setup throws a NullPointerException
     * until setContext has stored a Context here.
     */
    private static Context mContext;

    public static void setFont(TextPaint paint, Font f) {
        paint.setTypeface(f.getTypeface());
        paint.setTextSize(Dip2Point(f.getFontSize()));
        paint.setAntiAlias(true);
    }
    /**
     * Applies the font to textPaint first, so the caller's paint keeps that typeface and size
     * afterwards. The size is the width and height of getTextBounds, the smallest box around the
     * drawn glyphs.
     */
    public static SizeF MeasureString(TextPaint textPaint, Font f, String s) {
        PaintUtils.setFont(textPaint, f);
        Rect bounds = new Rect();
        textPaint.getTextBounds(s, 0, s.length(), bounds);
        return new SizeF(bounds.width(), bounds.height());
    }
    /**
     * Measures with whatever typeface and size the paint already carries; nothing is changed on
     * it.
     */
    public static SizeF MeasureString(TextPaint textPaint, String s) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(s, 0, s.length(), bounds);
        return new SizeF(bounds.width(), bounds.height());
    }
    public static Paint createSolidBrush(int color) {
        Paint pnt = new Paint();
        pnt.setColor(color);
        pnt.setAntiAlias(true);
        return pnt;
    }
    /**
     * Builds on createPen(int) and then adds the stroke width.
     */
    public static Paint createPen(int color, float width) {
        Paint pnt = createPen(color);
        pnt.setStrokeWidth(width);
        pnt.setAntiAlias(true);
        return pnt;
    }
    public static Paint createPen(int color){
        Paint pnt = new Paint();
        pnt.setColor(color);
        pnt.setAntiAlias(true);
        return pnt;
    }
    public static Paint createPen(float width){
        Paint pnt = new Paint();
        pnt.setStrokeWidth(width);
        pnt.setAntiAlias(true);
        return pnt;
    }
    public static void addSolidBrush(Paint pnt, int color) {
        pnt.setColor(color);
    }
    public static void addFont(Paint pnt, Font f) {
        pnt.setTypeface(f.getTypeface());
        pnt.setTextSize(Dip2Point(f.getFontSize()));
        pnt.setAntiAlias(true);
    }
    /**
     * The gradient runs along the rectangle's top edge from left (c1) to right (c2). CLAMP extends
     * the end colors outside that span, so pixels left of the rectangle get c1 and pixels right of
     * it get c2.
     */
    public static Paint createHorizontalLinearGradientBrush(RectF minipanel, int c1, int c2) {
        Paint pnt = new Paint();
        pnt.setShader(new LinearGradient(minipanel.left,minipanel.top,minipanel.right,minipanel.top,c1,c2, Shader.TileMode.CLAMP));
        return pnt;
    }
    /**
     * The gradient spans y = 0 to y = the rectangle's height, so its colors are placed by canvas
     * coordinates and not by the rectangle's top. For a rectangle at top 50 with height 20, c1
     * sits at y 0 and everything from y 20 down is c2.
     */
    public static Paint createVerticalLinearGradientBrush(RectF minipanel, int c1, int c2) {
        Paint pnt = new Paint();
        pnt.setShader(new LinearGradient(0,0,0,minipanel.height(),c1,c2, Shader.TileMode.CLAMP));
        return pnt;
    }
    public static void Draw3dRect(Canvas c, RectF rect, Paint white, Paint shadow) {
        Draw3dRect(c, rect.left, rect.top, rect.width(), rect.height(), white, shadow);
    }
    /**
     * The top and left edges use white and the bottom and right edges use shadow, which gives a
     * raised look when white is the lighter paint.
     */
    public static void Draw3dRect(Canvas c, float x, float y, float w, float h, Paint white, Paint shadow) {
        c.drawLine(x, y, x + w, y, white);
        c.drawLine(x, y, x, y + h, white);
        c.drawLine(x, y + h, x + w, y + h, shadow);
        c.drawLine(x + w, y, x + w, y + h, shadow);
    }
    /**
     * Null or empty input gives an empty path, and a single point gives a path with only a start
     * point. For more points the loop also visits the first point, so the first segment has zero
     * length, and the last lineTo returns to the start to close the outline. Three points A, B, C
     * give A-A-B-C-A.
     */
    public static Path createPolygon(PointF[] arrow) {
        Path arrowPath = new Path();
        if (arrow != null && arrow.length > 0) {
            arrowPath.moveTo(arrow[0].x, arrow[0].y);
            if (arrow.length > 1) {
                for (PointF p : arrow) {
                    arrowPath.lineTo(p.x, p.y);
                }
                arrowPath.lineTo(arrow[0].x, arrow[0].y);
            }
        }
        return arrowPath;
    }
    public static void drawLine(Canvas c, Paint axisPen, PointF f, PointF t) {
        c.drawLine(f.x, f.y, t.x, t.y, axisPen);
    }
    /**
     * Copies the brush's settings, such as its color, into the new TextPaint and then applies the
     * font on top of them.
     */
    public static TextPaint createTextPaint(Font f, Paint foregroundBrush) {
        TextPaint pnt = new TextPaint(foregroundBrush);
        pnt.setAntiAlias(true);
        addFont(pnt, f);
        return pnt;
    }


    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Converts a density-independent size to pixels as size times display density plus 0.5. The
     * result is not truncated, so 10 at density 2 gives 20.5 and 10 at density 1.5 gives 15.5.
     */
    public static float Dip2Point(float pSize)
    {
        float result = (pSize * mContext.getResources().getDisplayMetrics().density + 0.5f);
        return result;
    }
}

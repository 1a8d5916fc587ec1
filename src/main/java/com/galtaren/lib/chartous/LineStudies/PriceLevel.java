/*
 * Draws a horizontal line across the clip rectangle at the y position of a stored price. When a
 * text is set, it also draws a label for that price, either plain above or below the line or
 * inside a six-sided tag. The one point written by StartPaint or Paint is kept in _points, but
 * painting uses only the price: the parameters object holds it and _yValueProvider turns it into a
 * y value. Dragging is switched off in the constructor, and every drag, resize and hit-test method
 * throws UnsupportedOperationException.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import com.galtaren.lib.chartous.PaintableObjectBase;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.models.SizeF;

public class PriceLevel extends PaintableObjectBase {
    private PriceLevelParameters Parameters;

    public String Id;

    public String getId() { return Id; }

    @Override
    public PriceLevelParameters getParameters() { return Parameters; }

    private void setParameters(PriceLevelParameters parameters) { Parameters = parameters; }

    public PriceLevel(String id) {
        this(id, 0);
    }

    /**
     * Init is given 1 to match the single _points slot the paint methods write, and the parameters
     * are built first so the price can be stored right away.
     */
    public PriceLevel(String id, double price) {
        Id = id;
        Parameters = new PriceLevelParameters(this);
        Parameters.setPrice(price);
        Init(1);
        setDragable(false);
    }

    @Override
    public void StartPaint(PointF p) {
        _points[0] = p;
    }

    @Override
    public void Paint(PointF p, Canvas g) {
        _points[0] = p;
        InternalPaint(g);
    }

    @Override
    public void EndPaint(PointF p) {
        // p is ignored here; the point last written by Paint is what SetXYFromPoints stores.
        SetXYFromPoints();
    }

    @Override
    public void StartDragOrResize(PointF p) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void DragOrResize(PointF p, Canvas g) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void EndDragOrResize(PointF p) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void Update(Canvas g) {
        InternalPaint(g);
    }

    @Override
    public boolean CanBeDraggedOrResized(PointF p) {
        throw new UnsupportedOperationException();
    }

    private void InternalPaint(final Canvas g) {
        // Nothing is drawn when the price maps above or below the clip rectangle; visibility is
        // checked only after that, so an off-screen hidden level also returns early.
        float y = _yValueProvider.GetY(Parameters.getPrice());

        if (y < this.getClipRectangle().top) return;
        if (y > this.getClipRectangle().bottom) return;

        if (!Parameters.isVisible()) return;

        Paint s = PaintUtils.createPen(Parameters.getStroke(), Parameters.getStrokeThickness());

        g.drawLine(getClipRectangle().left, y, getClipRectangle().right, y, s);

        // The text is used as a format pattern with the price as its only argument, so a text of
        // "%.2f" with price 12.345 gives "12.35"; a null or empty text leaves only the line.
        if (StringUtils.IsNullOrEmpty(Parameters.getText())) return;

        String d = String.format(Parameters.getText(), Parameters.getPrice());
        //Get its dimensions in points
        SizeF size = PaintUtils.MeasureString
                (new TextPaint(), Parameters.getFont(), d);
        // The measured size is placed at the origin only to compare its width and height with the
        // clip rectangle; each style then works out the real position.
        RectF rectangle = GeometryUtils.createRectF(new PointF(0, 0), new SizeF(size.getWidth(), size.getHeight()));

        //Skip the label if it doesn't fit into the clip rectangle
        if (rectangle.width() > getClipRectangle().width()) return;
        if (rectangle.height() > getClipRectangle().height()) return;

        // labelRect is the box the text is finally centred in; each style case fills it in, and a
        // style with no case here leaves it as an empty rectangle at the origin.
        RectF labelRect = new RectF();
        switch (Parameters.getStyle()) {
            case Normal: {
                float x = 0, labelY = 0;
                // Normal style accepts only the six top and bottom alignments; any other,
                // including the MiddleCenter default in PriceLevelParameters, throws. Top puts the
                // label's bottom edge 2 units above the stroke's upper edge: with y 100, label
                // height 12 and thickness 2, labelY is 100 - 12 - 1 - 2 = 85. Bottom puts its top
                // edge 2 units below the stroke, and left or right sit 2 units inside the clip
                // edges.
                switch (Parameters.getTextAlignment()) {
                    case TopLeft:
                        x = getClipRectangle().left + 2;
                        labelY = y - rectangle.height() - Parameters.getStrokeThickness() / 2 - 2;
                        break;
                    case TopCenter:
                        x = GeometryUtils.GetCenter(getClipRectangle()).x - rectangle.width() / 2.0f;
                        labelY = y - rectangle.height() - Parameters.getStrokeThickness() / 2 - 2;
                        break;
                    case TopRight:
                        x = getClipRectangle().right - rectangle.width() - 2;
                        labelY = y - rectangle.height() - Parameters.getStrokeThickness() / 2 - 2;
                        break;
                    case BottomLeft:
                        x = getClipRectangle().left + 2;
                        labelY = y + 2 + Parameters.getStrokeThickness() / 2;
                        break;
                    case BottomCenter:
                        x = GeometryUtils.GetCenter(getClipRectangle()).x - rectangle.width() / 2.0f;
                        labelY = y + 2 + Parameters.getStrokeThickness() / 2;
                        break;
                    case BottomRight:
                        x = getClipRectangle().right - rectangle.width() - 2;
                        labelY = y + 2 + Parameters.getStrokeThickness() / 2;
                        break;
                    default:
                        throw new UnsupportedOperationException("Text alignment " + Parameters.getTextAlignment()
                                + " not supported for style " + Parameters.getStyle());
                }
                labelRect = new RectF(x, labelY, x + rectangle.width(), labelY + rectangle.height());
            }
            break;
            case Diamond: {
                PointF[] points = new PointF[6];
                GeometryUtils.Inflate(rectangle, 0, 0.5f);    //add some space to text

                // The tag's pointed ends reach out w, half the text height, on each side of the
                // text box, which gives 45-degree slopes; h is half the text width and is used
                // only for centring.
                float w = rectangle.height() / 2;
                float h = rectangle.width() / 2;
                float cx = GeometryUtils.GetCenter(getClipRectangle()).x;   //center of the clip rectangle

                // Points run clockwise on screen from the left tip on the line: 0 left tip, 1
                // top-left, 2 top-right, 3 right tip, 4 bottom-right, 5 bottom-left.
                switch (Parameters.getTextAlignment()) {
                    case MiddleLeft:
                        points[0] = new PointF
                                (getClipRectangle().left + Parameters.getHorizontalMargin(), y);
                        points[1] = new PointF(points[0].x + w, y - w);
                        points[2] = new PointF(points[1].x + rectangle.width(), points[1].y);
                        points[3] = new PointF(points[2].x + w, points[0].y);
                        points[4] = new PointF(points[2].x, y + w);
                        points[5] = new PointF(points[1].x, points[4].y);
                        break;
                    case MiddleCenter:
                        float x = cx - h;
                        points[0] = new PointF(x - w, y);
                        points[1] = new PointF(x, y - w);
                        x = cx + h;
                        points[2] = new PointF(x, points[1].y);
                        points[3] = new PointF(x + w, y);
                        points[4] = new PointF(points[2].x, y + w);
                        points[5] = new PointF(points[1].x, points[4].y);
                        break;
                    case MiddleRight:
                        points[0] = new PointF
                                (getClipRectangle().right - Parameters.getHorizontalMargin() * 2 - w * 2 - rectangle.width(), y);
                        points[1] = new PointF(points[0].x + w, y - w);
                        points[2] = new PointF(points[1].x + rectangle.width(), points[1].y);
                        points[3] = new PointF(points[2].x + w, points[0].y);
                        points[4] = new PointF(points[2].x, y + w);
                        points[5] = new PointF(points[1].x, points[4].y);
                        break;
                    default:
                        throw new UnsupportedOperationException("Text alignment " + Parameters.getTextAlignment()
                                + " not supported for style " + Parameters.getStyle());
                }
                // The text box spans from the top-left to the bottom-right corner of the tag, so
                // its height is 2w, the inflated text height.
                labelRect = new RectF(points[1].x, points[1].y, points[4].x, points[4].y);
                // perform the paint
                Path freePolygon = PaintUtils.createPolygon(points);

                // The fill is drawn before the outline so the stroke stays visible on top of it.
                g.drawPath(freePolygon, PaintUtils.createSolidBrush(Parameters.getBackground()));
                g.drawPath(freePolygon, PaintUtils.createPen(Parameters.getStroke()));
            }
            break;
        }
        // The text uses the foreground colour and the font. Its x is labelRect's centre minus half
        // the measured width, so the label is centred horizontally in the box for either style.
        Paint p = new Paint();
        PaintUtils.addSolidBrush(p, Parameters.getForeground());
        PaintUtils.addFont(p, Parameters.getFont());
        g.drawText(d, GeometryUtils.GetCenter(labelRect).x - size.getWidth() / 2, GeometryUtils.GetCenter(labelRect).y - size.getHeight() / 2, p);
    }

}

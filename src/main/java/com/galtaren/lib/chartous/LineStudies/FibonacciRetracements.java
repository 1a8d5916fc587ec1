/*
 * Draws a two-anchor Fibonacci retracement on an Android Canvas and lets the user move or reshape
 * it. Creating it runs StartPaint, then Paint on each pointer move, then EndPaint. Editing runs
 * CanBeDraggedOrResized, StartDragOrResize, DragOrResize and EndDragOrResize, and Update repaints
 * from stored values. The two screen points in _points are the shared state: the handlers rewrite
 * them, the inherited SetXYFromPoints and SetPointsFromXY sync them with stored values, and
 * InternalPaint turns them into per-ratio level lines with labels, the anchor segment, optional
 * extension rays and selection dots.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextPaint;

import com.galtaren.lib.chartous.PaintableObjectBase;
import com.galtaren.lib.chartous.annotations.LineStudy;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.models.SizeF;

import java.util.Arrays;

@LineStudy("Fibonacci Retracements")
public class FibonacciRetracements extends PaintableObjectBase {

    /**
     * Installs a FibRetrParameters bound to this object, then calls Init(2). Every method here
     * indexes _points at 0 and 1 only.
     */
    public FibonacciRetracements() {
        this.setParameters(new FibRetrParameters(this));
        this.Init(2);
    }

    @Override
    public void StartPaint(PointF startPoint) {
        // Fixes the first anchor at the press point; Paint supplies the second anchor.
        _points[0] = startPoint;
    }

    @Override
    public void Paint(PointF point, Canvas canvas) {
        // The second anchor follows the pointer, and the study is redrawn on every move.
        _points[1] = point;
        InternalPaint(canvas);
    }

    @Override
    public void EndPaint(PointF endPoint) {
        // Stores the anchors through SetXYFromPoints and clears both edit flags.
        SetXYFromPoints();
        this.setDragging(false);
        this.setResizing(false);
    }

    @Override
    public void StartDragOrResize(PointF startPoint) {
        // The reference point for the first drag step.
        _startDrag = startPoint;
    }

    @Override
    public void DragOrResize(PointF point, Canvas canvas) {
        // Dragging shifts both anchors by the pointer movement since the last event. With
        // _startDrag at (100,50) and the pointer at (110,45), each anchor moves by (+10,-5).
        if (this.isDragging()) {
            for (int i = 0; i < this._points.length; i++) {
                this._points[i] = new PointF(this._points[i].x - (this._startDrag.x - point.x), this._points[i].y - (this._startDrag.y - point.y));
            }
            // Rebasing on the current point keeps the next step incremental rather than
            // cumulative.
            _startDrag = point;
        } else {
            // Resizing replaces only the grabbed anchor. _selectedIndex comes from
            // CanBeDraggedOrResized, which must run first; otherwise the index may be -1 and out
            // of range.
            _points[this._selectedIndex] = point;
        }
        InternalPaint(canvas);
    }

    @Override
    public void EndDragOrResize(PointF point) {
        SetXYFromPoints();
        this.setDragging(false);
        this.setResizing(false);
    }

    @Override
    public void Update(Canvas canvas) {
        // Rebuilds the screen points from stored values before drawing, so a changed mapping shows
        // up.
        SetPointsFromXY();
        this.InternalPaint(canvas);
    }

    @Override
    public boolean CanBeDraggedOrResized(PointF point) {
        // Resets the flags and the index first, so a miss leaves the object neither dragging nor
        // resizing.
        this.setDragging(false);
        this.setResizing(false);
        _selectedIndex = -1;
        for (int i = 0; i < this._points.length; i++) {
            // Anchors are tested before the segment, so a hit on a dot resizes instead of
            // dragging. The hit radius is half the selection dot width, and the lowest matching
            // index wins.
            if (GeometryUtils.Distance(this._points[i], point) <= this.SelectionDotSize.getWidth() / 2) {
                this.setResizing(true);
                _selectedIndex = i;
                return true;
            }
        }
        // Otherwise a press near the anchor segment, tolerance 25, drags the whole study.
        if (GeometryUtils.CloseToSegment(point, this._points[0], this._points[1], 25)) {
            this.setDragging(true);
            return true;
        }
        return false;
    }

    private void InternalPaint(Canvas canvas) {
        FibRetrParameters parameters = (FibRetrParameters) this.getParameters();
        // The vertical span of the swing; each level sits at _points[1].y minus value% of it. With
        // anchors at y=100 and y=300, level 61.8 lands at 300 - 0.618*200 = 176.4.
        float deltaY = (this._points[1].y - this._points[0].y);
        for (FibonacciRatioRetrRatio ratio:
                parameters.getRatios()) {
            if (ratio.isVisible()) {
                float y = (_points[1].y - ratio.getValue()  * deltaY / 100);
                // A level outside the clip rectangle's vertical range is skipped completely,
                // labels included.
                if (y < this.getClipRectangle().top || y > this.getClipRectangle().bottom) continue;
                canvas.drawLine(this.getClipRectangle().left, y, this.getClipRectangle().right, y, ratio.getStroke().GetPen());

                // Converts the screen y back to a price for the label.
                double reverseY = this._yValueProvider.GetReverseY(y);
                // The decimal count goes straight into the pattern: 2 builds "%.2f".
                String priceString = String.format("%." + parameters.getPriceDecimals() + "f", reverseY);
                String ratioString = String.format("%." + parameters.getRatioDecimals() + "f", ratio.getValue());
                String priceLeft = "";
                String priceCenter = "";
                String priceRight = "";
                // Each alignment fills one of three slots. The price is placed before the ratio,
                // so a shared slot reads price first.
                if (parameters.isShowPrices()) {
                    switch (parameters.getPriceAlignment()) {
                        case Left:
                            priceLeft = priceString;
                            break;
                        case Center:
                            priceCenter = priceString;
                            break;
                        case Right:
                            priceRight = priceString;
                            break;
                    }
                }
                // A separator follows each slot that received a price, so with both alignments
                // Right and two decimals a level reads "1.23 / 61.80%".
                if (!StringUtils.IsNullOrEmpty(priceLeft)) priceLeft += " / ";
                if (!StringUtils.IsNullOrEmpty(priceCenter)) priceCenter += " / ";
                if (!StringUtils.IsNullOrEmpty(priceRight)) priceRight += " / ";

                if (parameters.isShowRatios()) {
                    switch (parameters.getRatiosAlignment()) {
                        case Left:
                            priceLeft += ratioString + "%";
                            break;
                        case Center:
                            priceCenter += ratioString + "%";
                            break;
                        case Right:
                            priceRight += ratioString + "%";
                            break;
                    }
                }
                // The baseline is one unit above the line, so the text sits on top of it.
                float yOffset = y - 1;
                // The left label is inset 2 units from the clip rectangle's left edge.
                if (!StringUtils.IsNullOrEmpty(priceLeft))
                    canvas.drawText(priceLeft, this.getClipRectangle().left + 2, yOffset, PaintUtils.createTextPaint(parameters.getTextFont(), parameters.getForeground().GetBrush()));
                if (!StringUtils.IsNullOrEmpty(priceCenter)) {
                    TextPaint textPaint = PaintUtils.createTextPaint(parameters.getTextFont(), parameters.getForeground().GetBrush());
                    // The centered label is shifted left by half its measured width from the clip
                    // rectangle's horizontal center.
                    SizeF size = PaintUtils.MeasureString(textPaint, priceCenter);
                    canvas.drawText(priceCenter, GeometryUtils.GetCenterTop(this.getClipRectangle()).x - (size.getWidth() / 2), yOffset, textPaint);
                }
                if (!StringUtils.IsNullOrEmpty(priceRight)) {
                    TextPaint textPaint = PaintUtils.createTextPaint(parameters.getTextFont(), parameters.getForeground().GetBrush());
                    // The right label ends 2 units inside the right edge because its measured
                    // width is subtracted.
                    SizeF size = PaintUtils.MeasureString(textPaint, priceRight);
                    canvas.drawText(priceRight, this.getClipRectangle().right - 2 - size.getWidth(), yOffset, textPaint);
                }
            }
        }
        // The anchor segment is drawn after the levels, so it lies over them.
        PaintUtils.drawLine(canvas, parameters.getStroke().GetPen(), this._points[0], this._points[1]);

        if (parameters.getExtension().isExtendLeft()) {
            // The angle runs from the second anchor toward the first, so the ray continues 5000
            // units beyond _points[0].
            float angleBetween = GeometryUtils.AngleBetween(_points[1], _points[0]);
            PointF point = GeometryUtils.GetPoint(_points[0], 5000, angleBetween);
            PaintUtils.drawLine(canvas, parameters.getExtension().getStroke().GetPen(), _points[0], point);
        }

        if (parameters.getExtension().isExtendRight()) {
            // The opposite direction: a 5000-unit ray beyond _points[1].
            float angleBetween = GeometryUtils.AngleBetween(_points[0], _points[1]);
            PointF point = GeometryUtils.GetPoint(_points[1], 5000, angleBetween);
            PaintUtils.drawLine(canvas, parameters.getExtension().getStroke().GetPen(), _points[1], point);
        }
        // Selection dots are drawn last, over everything else.
        if (this.isSelected())
            PaintSelection(canvas, Arrays.asList(_points));
    }
}

/*
 * Draws an axis-aligned rectangle from two corner points, filled unless transparent, with an
 * outline and selection handles. StartPaint and Paint set the two corners as the user draws.
 * EndPaint and EndDragOrResize reorder the corners so _points[0] holds the smaller x and y, then
 * store them with SetXYFromPoints. Update rebuilds the points with SetPointsFromXY before
 * painting, and hit tests use the bounds saved by the latest paint.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galtaren.lib.chartous.PaintableObjectBase;
import com.galtaren.lib.chartous.annotations.LineStudy;

@LineStudy("Rectangle")
public class Rectangle extends PaintableObjectBase {
    public Rectangle() {
        setParameters(new RectParameters(this));
        Init(2);
    }

    @Override
    public void StartPaint(PointF p) {
        _points[0] = p;
    }

    @Override
    public void Paint(PointF p, Canvas g) {
        _points[1] = p;
        InternalPaint(g);
    }

    @Override
    public void EndPaint(PointF p) {
        NormalizePoints();
        SetXYFromPoints();
        setDragging(false);
        setResizing(false);
    }

    /**
     * Corners (50,10) and (20,40) become (20,10) and (50,40). The resize cases rely on this order,
     * treating _points[0] as top-left and _points[1] as bottom-right in canvas coordinates, where
     * y grows downward.
     */
    private void NormalizePoints() {
        PointF p0 = new PointF(Math.min(_points[0].x, _points[1].x), Math.min(_points[0].y, _points[1].y));
        _points[1] = new PointF(Math.max(_points[0].x, _points[1].x), Math.max(_points[0].y, _points[1].y));
        _points[0] = p0;
    }

    @Override
    public void StartDragOrResize(PointF p) {
        _startDrag = p;
    }

    @Override
    public void DragOrResize(PointF p, Canvas g) {
        // A drag shifts both corners by the pointer's move since the last event, then resets
        // _startDrag so the moves add up step by step: from (100,100) to a pointer at (105,98),
        // each corner moves by (+5,-2).
        if (isDragging()) {

            for (int i = 0; i < _points.length; i++) {
                _points[i] = new PointF(_points[i].x - (_startDrag.x - p.x), _points[i].y - (_startDrag.y - p.y));
            }
            _startDrag = p;
        }
        else {
            // Indexes 0 and 2 move a whole corner; the other corner and edge handles change only
            // the x or the y of the corner that owns that side.
            switch (_selectedIndex) {
                case 0:
                    _points[0] = p;
                    break;
                case 1: // top right
                    _points[0] = new PointF(_points[0].x, p.y);
                    _points[1] = new PointF(p.x, _points[1].y);
                    break;
                case 2:
                    _points[1] = p;
                    break;
                case 3: // bottom left
                    _points[0] = new PointF(p.x, _points[0].y);
                    _points[1] = new PointF(_points[1].x, p.y);
                    break;
                case 4: //top
                    _points[0] = new PointF(_points[0].x, p.y);
                    break;
                case 5: //bottom
                    _points[1] = new PointF(_points[1].x, p.y);
                    break;
                case 6: //left
                    _points[0] = new PointF(p.x, _points[0].y);
                    break;
                case 7: //right
                    _points[1] = new PointF(p.x, _points[1].y);
                    break;
            }
        }
        InternalPaint(g);
    }

    @Override
    public void EndDragOrResize(PointF p) {
        NormalizePoints();
        SetXYFromPoints();
        setDragging(false);
        setResizing(false);
    }

    @Override
    public void Update(Canvas g) {
        SetPointsFromXY();
        InternalPaint(g);
    }

    @Override
    public boolean CanBeDraggedOrResized(PointF p) {
        // The result comes from the dragging and resizing flags, read after the two-argument
        // overload runs against _lastGoodBounds.
        CanBeDraggedOrResized(_lastGoodBounds, p);

        return isDragging() || isResizing();
    }

    private void InternalPaint(Canvas g) {
        // Bounds are built from min and max here as well, so the rectangle draws correctly while a
        // corner is dragged past the other, before the points are reordered.
        RectF bounds = new RectF(Math.min(_points[0].x, _points[1].x), Math.min(_points[0].y, _points[1].y),
                Math.max(_points[0].x, _points[1].x), Math.max(_points[0].y, _points[1].y));
        // Saved for hit testing in CanBeDraggedOrResized.
        _lastGoodBounds = bounds;
        RectParameters parameters = (RectParameters) getParameters();

        if (!parameters.isTransparent()) {
			g.drawRect(bounds, parameters.getBackground().GetBrush());
        }
        g.drawRect(bounds, parameters.Stroke.GetPen());
        if (isSelected())
            PaintSelection(g, GetSelectionPointsFromRectangle(bounds));
    }
}

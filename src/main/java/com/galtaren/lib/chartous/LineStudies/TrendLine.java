/*
 * Draws a straight line between two points, optionally extended past either end and capped with
 * filled arrowheads, with selection dots on its ends when selected. StartPaint sets point 0 and
 * Paint sets point 1 as the pointer moves. CanBeDraggedOrResized chooses between moving one
 * endpoint and moving the whole line, and DragOrResize then carries that out. EndPaint and
 * EndDragOrResize store the points with SetXYFromPoints, and Update rebuilds them with
 * SetPointsFromXY before redrawing.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.galtaren.lib.chartous.Abstract.TrendLineCapArrowType;
import com.galtaren.lib.chartous.Abstract.TrendLineExtensonType;
import com.galtaren.lib.chartous.PaintableObjectBase;
import com.galtaren.lib.chartous.annotations.LineStudy;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.models.Vector;

import java.util.Arrays;

@LineStudy("Trend Line")
public class TrendLine extends PaintableObjectBase {
    public TrendLine() {
        setParameters(new TrendLineParameters(this));
        Init(2);
    }

    @Override
    public void StartPaint(PointF p) {
        set(0, p);
    }

    @Override
    public void Paint(PointF p, Canvas g) {
        set(1, p);
        InternalPaint(g);
    }

    @Override
    public void EndPaint(PointF p) {
        SetXYFromPoints();
        setDragging(false);
        setResizing(false);
    }

    @Override
    public void StartDragOrResize(PointF p) {
        _startDrag = p;
    }

    @Override
    public void DragOrResize(PointF p, Canvas g) {
        // A drag shifts both ends by the pointer's move since the previous event and then resets
        // _startDrag, so the offsets add up step by step; each step is logged at debug level.
        if (isDragging()) {
            Log.d("Trendline",
                    String.format("Drag: _startDrag(%1$g, %2$g), pt(%3$g, %4$g)", _startDrag.x, _startDrag.y, p.x, p.y));
            for (int i = 0; i < _points.length; i++) {
                _points[i] = new PointF(_points[i].x - (_startDrag.x - p.x), _points[i].y - (_startDrag.y - p.y));
            }
            _startDrag = p;
        }
        else {
            // In resize mode, the endpoint chosen by the hit test jumps straight to the pointer.
            _points[_selectedIndex] = p;
        }
        InternalPaint(g);
    }

    @Override
    public void EndDragOrResize(PointF p) {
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
        // Flags and the selected index are cleared first, so a miss leaves nothing selected.
        // Endpoints are tested before the body: a pointer within half the selection dot width of
        // an end resizes that end; otherwise, within 25 of the segment, it drags the whole line.
        setDragging(false);
        setResizing(false);
        _selectedIndex = -1;
        for (int i = 0; i < _points.length; i++) {
            if (GeometryUtils.Distance(_points[i], p) <= SelectionDotSize.getWidth() / 2.0F) {
                setResizing(true);
                _selectedIndex = i;
                return true;
            }
        }
        if (GeometryUtils.CloseToSegment(p, _points[0], _points[1], 25)) {
            setDragging(true);
            return true;
        }
        return false;
    }

    /**
     * Extensions are drawn this far from an endpoint along the line's angle; the start side passes
     * the negative length to run backwards from point 0.
     */
    public static final int ExtensionLength = 5000;
    private void InternalPaint(Canvas g) {
        TrendLineParameters parameters = (TrendLineParameters) getParameters();
        g.drawLine(_points[0].x, _points[0].y, _points[1].x, _points[1].y, parameters.getStroke().GetPen());
        // A null Extend matches none of the checks below, so it draws no extension, the same as
        // None.
        if (parameters.getExtend() != TrendLineExtensonType.None) {
            float angle = GeometryUtils.AngleBetween(_points[0], _points[1]);
            if (parameters.getExtend() == TrendLineExtensonType.Begin || parameters.getExtend() == TrendLineExtensonType.Both)
                PaintUtils.drawLine(g, parameters.getStroke().GetPen(), _points[0], GeometryUtils.GetPoint(_points[0], -ExtensionLength, angle));

            if (parameters.getExtend() == TrendLineExtensonType.End || parameters.getExtend() == TrendLineExtensonType.Both)
                PaintUtils.drawLine(g, parameters.getStroke().GetPen(), _points[1], GeometryUtils.GetPoint(_points[1], ExtensionLength, angle));
        }
        if (parameters.Arrow != TrendLineCapArrowType.None) {
            final Paint b = PaintUtils.createSolidBrush(parameters.getStroke().getColor());
            PointF[] aArrows;
            Vector A;
            Vector N;
            PointF mid; //intercept of A and N
            float l;	//distance along the line from the tip to the arrow's base
            float w;	// half the width of the arrow's base, scaled to the line length
            // The arrowhead is built from A, the vector from point 0 to point 1, and N, which is A
            // turned by a right angle. w = 10 / (2|A|) makes N·w 5 units long, half the base
            // width. l = 10 / (2·tan(0.25)·|A|) makes A·l about 19.6 units long, the distance from
            // tip to base centre. For a line of length 100, w is 0.05 and l is about 0.196.
            if (parameters.Arrow == TrendLineCapArrowType.End || parameters.Arrow == TrendLineCapArrowType.Both) {
                A = new Vector(_points[1].x - _points[0].x, _points[1].y - _points[0].y);
                N = new Vector(-A.get((byte) 1), A.get((byte) 0));
                l = (float) A.getdLength();
                w = 10 / (l * 2);
                l = (float) (10.0 / (Math.tan(0.25) * 2.0 * l));
                // mid steps back from the tip at point 1 toward point 0, and the two base corners
                // sit w along N on either side of it.
                mid = new PointF((float) (_points[1].x + A.get((byte) 0) * -l), (float) (_points[1].y + -l * A.get((byte) 1)));
                aArrows = new PointF[3];
                aArrows[0] = new PointF(_points[1].x, _points[1].y);
                aArrows[1] = new PointF((float) (mid.x + N.get((byte) 0) * w), (float) (mid.y + N.get((byte) 1) * w));
                aArrows[2] = new PointF((float) (mid.x + N.get((byte) 0) * -w), (float) (mid.y + N.get((byte) 1) * -w));
                g.drawPath(PaintUtils.createPolygon(aArrows), b);
            }

            if (parameters.Arrow == TrendLineCapArrowType.Begin || parameters.Arrow == TrendLineCapArrowType.Both) {
                A = new Vector(_points[1].x - _points[0].x, _points[1].y - _points[0].y);
                N = new Vector(-A.get((byte) 1), A.get((byte) 0));
                // For the start arrow the length is negated, so -l is positive and mid steps from
                // point 0 toward point 1; the negative w only swaps which base corner is listed
                // first.
                l = (float) -A.getdLength();
                w = 10 / (2 * l);
                l = (float) (10.0 / (Math.tan(0.25) * 2.0 * l));
                mid = new PointF((float) (_points[0].x + A.get((byte) 0) * -l), (float) (_points[0].y + -l * A.get((byte) 1)));
                aArrows = new PointF[3];
                aArrows[0] = new PointF(_points[0].x, _points[0].y);
                aArrows[1] = new PointF((float) (mid.x + N.get((byte) 0) * w), (float) (mid.y + N.get((byte) 1) * w));
                aArrows[2] = new PointF((float) (mid.x + N.get((byte) 0) * -w), (float) (mid.y + N.get((byte) 1) * -w));
                g.drawPath(PaintUtils.createPolygon(aArrows), b);
            }
        }
        // Selection dots go on the two endpoints, the same points the hit test checks for
        // resizing.
        if (isSelected())
            PaintSelection(g, Arrays.asList(_points));

    }
}

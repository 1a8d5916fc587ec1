/*
 * Base for chart objects that can be drawn, selected, dragged and resized, leaving the paint and
 * drag lifecycle to subclasses. A subclass calls Init to size three parallel arrays: pixel points,
 * X values and Y values. It then converts between them with SetXYFromPoints or SetPointsFromXY,
 * using the Y provider from SetYValueProvider and the X provider held in the parameters' chart
 * info. Both must be set before converting. When selected, the object draws dots over given points
 * from a radial-gradient bitmap. CanBeDraggedOrResized(RectF, PointF) hit-tests those dots to
 * choose resizing (a dot was hit) or dragging (the body was hit), recording the dot in
 * _selectedIndex.
 */
package com.galtaren.lib.chartous;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.exceptions.PaintableObjectException;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.interfaces.IYValueProvider;
import com.galtaren.lib.chartous.models.SizeF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class PaintableObjectBase implements IPaintableObject {
	/**
	 * Shared by every instance: the width sets the drawn dot diameter, both sides set the hit-test
	 * box, and five times each side gates the mid-edge dots. For example, 100 gives a radius of 50
	 * and mid dots only on edges longer than 500.
	 */
	public  static SizeF SelectionDotSize = new SizeF(100, 100);
	/**
	 * Runs once when the class loads, so ChartControl.getChartContext() must already return a
	 * context by the first use of this class.
	 */
	public  static Paint SelectionPen = PaintUtils.createPen(ChartControl.getChartContext().getResources().getColor(R.color.Silver)) ;
	/**
	 * Only its color and settings are used: the colour is the gradient centre, and the paint is
	 * copied for the dashed outline.
	 */
	public  static Paint SelectionBackground = PaintUtils.createSolidBrush(Color.WHITE) ;
	
    private  boolean Selected;
    private  boolean Resizing;
    private  boolean Dragging;
    private  boolean Dragable;

    private Object Tag;
    private  PaintableObjectParameters Parameters;
    private  RectF ClipRectangle;
    protected PointF[] _points;
    protected double[] _yValues;
    protected float[] _xValues;
    protected int _size;
    protected IYValueProvider _yValueProvider;

    protected PointF _startDrag; 
    protected RectF _lastGoodBounds;
    /**
     * -1 when no dot is under the touch; otherwise 0 to 3 for the corners clockwise from top-left,
     * then 4 to 7 for centre-top, centre-bottom, left-centre and right-centre.
     */
    protected int _selectedIndex;
    protected int _selectionDotIndex;




    @Override
	public boolean isSelected() {
        return Selected;
    }

    @Override
	public void setSelected(boolean value) {
        Selected = value;
    }

    @Override
	public boolean isDragging() {
        return Dragging;
    }

    public void setDragging(boolean value) {
        Dragging = value;
    }

    @Override
	public boolean isResizing() {
        return Resizing;
    }

    public void setResizing(boolean value) {
        Resizing = value;
    }

    @Override
	public PaintableObjectParameters getParameters() {
        return Parameters;
    }

    @Override
	public void setParameters(PaintableObjectParameters parameters) {
        Parameters = parameters;
    }

    @Override
	public RectF getClipRectangle() {
        return ClipRectangle;
    }

    @Override
	public void setClipRectangle(RectF clipRectangle) {
        ClipRectangle = clipRectangle;
    }



    @Override
	public Object getTag() {
		return this.Tag;
	}

    @Override
	public void setTag(Object tag) {
		this.Tag = tag;
	}



    /// <summary>
    /// Indicates whether user can drag this object or not.
    /// </summary>

    public boolean isDragable() {
		return Dragable;
	}

	public void setDragable(boolean dragable) {
		Dragable = dragable;
	}
	
	
	
//    #region IPaintableObject Implementation

    @Override
	public void SetYValueProvider(IYValueProvider provider) {
        // Both conversion methods dereference this provider, so it must be set before either runs.
        _yValueProvider = provider;
    }

	@Override
	public abstract boolean CanBeDraggedOrResized(PointF loc);

	@Override
	public abstract void DragOrResize(PointF loc, Canvas g);

	@Override
	public abstract void EndDragOrResize(PointF loc);

	@Override
	public abstract void StartDragOrResize(PointF loc);

	@Override
	public abstract void EndPaint(PointF loc);

	@Override
	public abstract void StartPaint(PointF loc);

	@Override
	public abstract void Paint(PointF loc, Canvas g) throws IOException,
			SAXException, ParserConfigurationException;

	@Override
	public abstract void Update(Canvas g) throws PaintableObjectException,
			IOException, SAXException, ParserConfigurationException;

    //#endregion

	@Override
	 public void Deserialize(Element e) {
       
    }

	 /**
	  * Writes nothing to e; the matching Deserialize above reads nothing either.
	  */
	 @Override
	 public void Serialize(Document doc, Element e) {
        
     }

    /// <summary>
    /// Initialize the size of the points and other members.
    /// </summary>
    protected void Init(int size)
    {
        // Index i of each array describes the same point. The new _points entries are null until
        // set, so SetXYFromPoints needs every entry filled first.
        _points = new PointF[size];
        _yValues = new double[size];
        _xValues = new float[size];
        _size = size;
    }

    /// <summary>
    /// Inheritor should call this method to draw selection dots
    /// </summary>
    protected void PaintSelection(Canvas g, Iterable<PointF> pts)
    {
        // An unselected object draws no dots.
        if (!Selected)
            return;
       // Only the width is used, so dots are always round whatever the height.
       float r = SelectionDotSize.getWidth() / 2;
       // A fresh bitmap is built on every call and shared by all dots in this pass.
       Bitmap ellipseBrush = this.getCircleBitmap(r);
        Paint marker = new Paint(SelectionPen);
        for (PointF p: pts)
        {
            // The bitmap is offset by the radius so it is centred on p. For example, p=(300,200)
            // with r=50 draws at (250,150).
            g.drawBitmap(ellipseBrush, p.x - r, p.y - r, marker);
        }
    }

    private Bitmap getCircleBitmap(float radius)
    {
		// The diameter is truncated to whole pixels: radius 50 gives a 100x100 bitmap.
		int n = (int)(radius * 2);
		Bitmap bmp = Bitmap.createBitmap(n, n, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// Fades from the selection colour at the centre to transparent at the rim, and is clamped
		// beyond it.
		RadialGradient rg = new RadialGradient(radius, radius, radius, SelectionBackground.getColor(), Color.TRANSPARENT, Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setShader(rg);
		paint.setDither(true);
		canvas.drawCircle(radius, radius, radius, paint);
		
		// Adds a 3-pixel dashed outline, 3 on and 3 off, on the same circle over the gradient.
		Paint p1 = new Paint(SelectionBackground);
		p1.setStyle(Paint.Style.STROKE);
		p1.setStrokeWidth(3f);
		p1.setDither(true);
		float[] intervals = new float[]{3.0f, 3.0f};
		p1.setPathEffect(new DashPathEffect(intervals, 0));
		canvas.drawCircle(radius, radius, radius, p1);
		return bmp;
    }

    /// <summary>
    /// Sync X and Y values according to the _points. A popular approach to use this method is that object generates _points, and then use
    /// this method to generate the X and Y values.
    /// </summary>
    protected void SetXYFromPoints()
    {
        for (int i = 0; i < _points.length; i++)
        {
            // Maps each pixel point back to chart values. Parameters must hold a chart info with
            // an X value provider.
            _yValues[i] = _yValueProvider.GetReverseY(_points[i].y);
            _xValues[i] = Parameters.getChartInfo().getXValueProvider().GetReverseX(_points[i].x, false);
        }
    }

    /// <summary>
    /// Sync _points according to the X and Y values. A popular approach to use this method is that object generates _xValues and _yValues, and then use
    /// this method to generate the _points.
    /// </summary>
    protected void SetPointsFromXY()
    {
        for (int i = 0; i < _points.length; i++)
        {
            // Replaces each entry with a new PointF rather than updating the existing one.
            _points[i] = new PointF(Parameters.getChartInfo().getXValueProvider().GetX(_xValues[i]), _yValueProvider.GetY(_yValues[i]));
        }
    }

    protected PointF get(int i)
    {
        return _points[i];
    }

    protected void set(int i, PointF value)
    {
        _points[i]= value;
    }

    /// <summary>
    /// Returns up to 8 points (i.e. dots) on a rectangle
    /// </summary>
    public static List<PointF> GetSelectionPointsFromRectangle(RectF r)
    {
       // The four corners always come first, clockwise from top-left. When only the height
       // qualifies, left-centre becomes list index 4, not the 6 used by the hit-test.
       List<PointF> res = new ArrayList<PointF>();
        res.add( new PointF(r.left, r.top)); // top left
        res.add( new PointF(r.right, r.top)); // top right
        res.add( new PointF(r.right, r.bottom)); // bottom right
        res.add( new PointF(r.left, r.bottom)); // bottom left

        // mid dots
        if (r.width() > PaintableObjectBase.SelectionDotSize.getWidth() * 5)
        {
            // Added only when the width exceeds five dot widths.
            res.add( new PointF(r.left + r.width() / 2, r.top)); // center top
            res.add( new PointF(r.left + r.width() / 2, r.bottom)); // center bottom
        }
        if (r.height() > PaintableObjectBase.SelectionDotSize.getHeight() * 5)
        {
            res.add( new PointF(r.left, r.top + r.height() / 2)); // left center
            res.add( new PointF(r.right, r.top + r.height() / 2)); // right center
        }
        return res;
    }

    protected void CanBeDraggedOrResized(RectF r, PointF loc)
    {
     // Widens r by half a dot on every side, so a dot centred on an original corner fits a one-dot
     // box anchored at the inflated corner. For example, 0..400 becomes -50..450 with a size of
     // 100.
     GeometryUtils.Inflate(r, SelectionDotSize.getWidth() / 2, SelectionDotSize.getHeight() / 2);
            // A touch outside the widened bounds clears both modes and the dot index.
            if (!r.contains(loc.x, loc.y))
            {
                this.setDragging(false);
                this.setResizing(false);
                this._selectedIndex = -1;
                return;
            }
            _selectedIndex = -1;
            // Boxes are tested in index order and the first match wins, so on small rectangles
            // where boxes overlap the lower index takes the touch. Mid-edge boxes are tested even
            // when those dots were not drawn.
            if (GeometryUtils.createRectF(GeometryUtils.GetLeftTop(r), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 0;
            else if (GeometryUtils.createRectF(new PointF(r.right - SelectionDotSize.getWidth(), r.top), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 1;
            else if (GeometryUtils.createRectF(new PointF(r.right - SelectionDotSize.getWidth(), r.bottom - SelectionDotSize.getHeight()), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 2;
            else if (GeometryUtils.createRectF(new PointF(r.left, r.bottom - SelectionDotSize.getHeight()), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 3;
            else if (GeometryUtils.createRectF(GeometryUtils.GetCenterTop(r), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 4;
            else if (GeometryUtils.createRectF(new PointF(r.left + r.width() / 2, r.bottom - SelectionDotSize.getHeight()), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 5;
            else if (GeometryUtils.createRectF(GeometryUtils.GetLeftCenter(r), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 6;
            else if (GeometryUtils.createRectF(new PointF(r.right - SelectionDotSize.getWidth(), r.top + r.height() / 2), SelectionDotSize).contains(loc.x, loc.y))
                this._selectedIndex = 7;
            // Inside the bounds but off every dot means dragging; any dot means resizing, so the
            // two flags are always opposite here.
            Dragging = this._selectedIndex == -1;
            Resizing = !Dragging;
    }
}

/*
 * Draws the horizontal axis of a chart and turns touch gestures on it into changes of the chart's
 * visible record range. Calculate measures a sample glyph and has a CalcXAxis helper build
 * per-record lines and labels. Paint then draws those records and a scroller strip, so it relies
 * on Calculate having run first. Zoom gestures run through onZoomStart, onZoom and onZoomEnd,
 * which share the two anchor indices captured at the start; pan gestures share panIndex in the
 * same way. New start and end indices are pushed back through the Chart's setters rather than
 * being kept here.
 */
package com.galtaren.lib.chartous;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;

import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.interfaces.IChartousNavigationHandler;
import com.galtaren.lib.chartous.interfaces.IPaletteAbleElement;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.CalcXAxis;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SizeF;
import com.galtaren.lib.chartous.models.XAxisEntry;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XAxis implements IPaletteAbleElement, Cloneable, IChartousNavigationHandler {


    //region Fields
    private final CalcXAxis _calcXAxis;
    private Chart Chart;
    private float Height;
    private float OffsetX;
    private BrushData Background;
    private int Foreground;
    private Font _textFont;
    private SizeF _symbolSize;
    /**
     * Set when a new font is assigned, so the next Calculate remeasures the glyph size even if one
     * is already cached.
     */
    private boolean _fontChanged;
    private RectF Bounds;
    private RectF PaintableBounds;
    private PenData Stroke;
    private boolean HasCalculationErrors;
    private boolean ShowScroller;
    private BrushData ScrollerBackground;
    private BrushData ScrollerBarBackground;
    private BrushData ScrollerGripBackground;
    private PenData ScrollerGripStroke;
    /**
     * Hit rectangles of the scroller, rebuilt on every PaintScroller call; GetScrollerPartPosition
     * reads _scrollerBar, so it needs at least one paint to have happened.
     */
    private PointF _startZoom;
    private RectF _scrollerBar;
    private RectF _scrollerLeftGrip;
    private RectF _scrollerRightGrip;
    /**
     * Record indices under the two pinch fingers, lowest first; -1 means no zoom is in progress.
     */
    private int _zoomLeftIndex = -1;
    private int _zoomRightIndex = -1;
    /**
     * Record index under the finger when a pan started; -1 outside a pan.
     */
    private int panIndex = -1;
    // endregion

    protected XAxis(Chart chart) throws CloneNotSupportedException, ParserConfigurationException, SAXException, IOException {
        // Chart must be assigned before ReloadPaletteData, because that method reads every colour
        // and font from the chart's current palette.
        this.Chart = chart;
        // Default height is 20 device-independent pixels converted to drawing units.
        this.Height = PaintUtils.Dip2Point(20F);
        this.OffsetX = 0;
        this.ShowScroller =true;
        ReloadPaletteData();

        _calcXAxis = new CalcXAxis();
    }

    public boolean isHasCalculationErrors() {
        return HasCalculationErrors;
    }

    public float getOffsetX() {
        return OffsetX;
    }

    public void setOffsetX(float offsetX) {
        OffsetX = offsetX;
    }

    public RectF getBounds() {
        return Bounds;
    }

    public void setBounds(RectF bounds) {
        Bounds = bounds;
    }

    public RectF getPaintableBounds() {
        return PaintableBounds;
    }

    public void setPaintableBounds(RectF paintableBounds) {
        PaintableBounds = paintableBounds;
    }

    public Chart getChart() {
        return Chart;
    }

    public void setChart(Chart chart) {
        this.Chart = chart;
    }

    public List<Float> getVerticalLinesValues() {
        return _calcXAxis.VerticalLinesValues;
    }

    public float getHeight() {
        return Height;
    }

    public void setHeight(float height) {
        Height = height;
    }

    public BrushData getBackground() {
        return Background;
    }

    public void setBackground(BrushData background) {
        Background = background;
    }

    public int getForeground() {
        return Foreground;
    }

    public void setForeground(int foreground) {
        Foreground = foreground;
    }

    public PenData getStroke() {
        return Stroke;
    }

    public void setStroke(PenData stroke) {
        this.Stroke = stroke;
    }

    public boolean isShowScroller() {
        return ShowScroller;
    }

    public void setShowScroller(boolean showScroller) {
        ShowScroller = showScroller;
    }

    public BrushData getScrollerBackground() {
        return ScrollerBackground;
    }

    public void setScrollerBackground(BrushData scrollerBackground) {
        ScrollerBackground = scrollerBackground;
    }

    public BrushData getScrollerBarBackground() {
        return ScrollerBarBackground;
    }

    public void setScrollerBarBackground(BrushData scrollerBarBackground) {
        ScrollerBarBackground = scrollerBarBackground;
    }

    public BrushData getScrollerGripBackground() {
        return ScrollerGripBackground;
    }

    public void setScrollerGripBackground(BrushData scrollerGripBackground) {
        ScrollerGripBackground = scrollerGripBackground;
    }

    public PenData getScrollerGripStroke() {
        return ScrollerGripStroke;
    }

    public void setScrollerGripStroke(PenData scrollerGripStroke) {
        ScrollerGripStroke = scrollerGripStroke;
    }

    public Font getTextFont(){
        return _textFont;
    }

    public void setTextFont(Font textFont){
        try {
            // Stores a clone rather than the caller's instance; if cloning throws, the old font
            // stays but the change flag is still set.
            _textFont = (Font) textFont.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        _fontChanged = true;
    }

    protected void Calculate(Canvas g)  {

        TextPaint textPaint = new TextPaint();
        // Glyph size is measured from a single "W" and cached; it is recomputed only after a font
        // change or while no size is cached yet.
        if(_fontChanged || _symbolSize == null || _symbolSize.isEmpty()){
            _symbolSize = PaintUtils.MeasureString(textPaint, _textFont, "W");
            _fontChanged = false;
        }

        // The visible window is passed as a DataInterval built from the chart's current start and
        // end indices.
        _calcXAxis.Calculate(PaintableBounds, _symbolSize ,  this.Chart.getXValueProvider(),this.Chart.getDataSource(), new DataInterval(this.Chart.getStartIndex(), this.Chart.getEndIndex()));
        // A null record list from the helper is the only condition that flags a calculation error.
        HasCalculationErrors = _calcXAxis.Records == null;
    }

    protected void Paint(Canvas canvas) {

        RectF r = Bounds;
        // The background brush is requested for the exact bounds, so gradient-style brushes can
        // scale to the axis area.
        canvas.drawRect(r, this.Background.GetBrush(r));
        Paint textPaint = PaintUtils.createSolidBrush(Foreground);
        PaintUtils.addFont(textPaint, _textFont);

        for (XAxisEntry record : _calcXAxis.Records) {
            record.getRectangleEntry();
            if(record.getLineEntry() != null){
                XAxisEntry.Line l = record.getLineEntry();
                canvas.drawLine(l.getX1(), l.getY1(), l.getX2(), l.getY2(), this.Stroke.GetPen());
            }

            if(record.getTextEntry() != null){
                XAxisEntry.Text textEntry = record.getTextEntry();
                float x;
                // Only Left and Center alignments are handled; any other alignment makes Paint
                // throw UnsupportedOperationException. For Center, a label at X 100 with width 40
                // is drawn from x 120.
                switch (textEntry.getTextAlignment()){
                    case Left:
                        x = textEntry.getX();
                        break;
                    case Center:
                        x = textEntry.getX() + textEntry.getWidth() / 2;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                // drawText takes the baseline, so the glyph height is added to the entry's top; a
                // top of 10 with a glyph height of 12 gives a baseline at 22.
                canvas.drawText(textEntry.getLabel(), x, textEntry.getY() + _symbolSize.getHeight(), textPaint);
            }
        }

        // paint the scroller
        PaintScroller(canvas);
    }

    /**
     * The scroller fills the lower half of the paintable area, shifted right by half a record
     * width, and the bar spans the x positions of the chart's start and end records. For example,
     * paintable bounds from 0 to 40 vertically put the strip between 20 and 40.
     */
    private void PaintScroller(Canvas d){

        if(!ShowScroller) return;
        float offset = Chart.getUniformXValueProvider().getRecordWidth() / 2;

        RectF scrollerBounds = new RectF(PaintableBounds.left + offset, PaintableBounds.bottom - PaintableBounds.height() / 2, PaintableBounds.right + offset, PaintableBounds.bottom);
        d.drawRect(scrollerBounds, ScrollerBackground.GetBrush(scrollerBounds));

        float left = Chart.getUniformXValueProvider().GetX(Chart.getStartIndex(), false);
        float right = Chart.getUniformXValueProvider().GetX(Chart.getEndIndex(), false);

        RectF scr = new RectF(left, scrollerBounds.top, right, scrollerBounds.bottom);
        _scrollerBar = scr;
        d.drawRect(scr, ScrollerBarBackground.GetBrush(scr));

        float uO = 4;
        float uOr = 4;

        // Each grip is 8 units wide, centred on a bar edge.
        _scrollerLeftGrip = new RectF(left - uO, scrollerBounds.top, left + uOr, scrollerBounds.bottom);
        _scrollerRightGrip = new RectF(right - uO, scrollerBounds.top, right + uOr, scrollerBounds.bottom);

        RectF glB = _scrollerLeftGrip;
        // glB refers to the stored grip rectangle itself, so the 4-dip inset at top and bottom
        // also shrinks _scrollerLeftGrip; the same applies to the right grip below.
        glB.inset(0, PaintUtils.Dip2Point(4f));
        d.drawLine(glB.centerX(), glB.top, glB.centerX(), glB.bottom,  this.ScrollerGripStroke.GetPen());

        RectF grB = _scrollerRightGrip;
        grB.inset(0, PaintUtils.Dip2Point(4f));
        d.drawLine(grB.centerX(), grB.top, grB.centerX(), grB.bottom , this.ScrollerGripStroke.GetPen());
    }

    @Override
    public void ReloadPaletteData() throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException {
        // Brushes, pens and the font are cloned from the palette's x-axis entry, while the int
        // Foreground colour is copied directly.
        Background = (BrushData)Chart.getCurrentPalette().getXAxis().Background.clone();
        Foreground = Chart.getCurrentPalette().getXAxis().Foreground;
        Stroke = (PenData)Chart.getCurrentPalette().getXAxis().Stroke.clone();
        _textFont = (Font)Chart.getCurrentPalette().getXAxis().TextFont.clone();

        ScrollerBackground = (BrushData)Chart.getCurrentPalette().getXAxis().ScrollerBackground.clone();
        ScrollerGripBackground = (BrushData)Chart.getCurrentPalette().getXAxis().ScrollerGripBackground.clone();
        ScrollerGripStroke = (PenData)Chart.getCurrentPalette().getXAxis().ScrollerGripStroke.clone();
        ScrollerBarBackground = (BrushData)Chart.getCurrentPalette().getXAxis().ScrollerBarBackground.clone();
    }

    /**
     * Returns 0 within 2 units of the bar's left edge, 1 within 2 units of its right edge, 2
     * elsewhere inside the bar and -1 outside its vertical band. The left test runs first, so on a
     * bar narrower than 4 units the overlap counts as the left grip.
     */
    int GetScrollerPartPosition(PointF location){

        if (location.y >= this._scrollerBar.top  && location.y <= this._scrollerBar.bottom) {

            // scroller area
            if (location.x >= this._scrollerBar.left  - 2 && location.x <= this._scrollerBar.left  + 2) {

                // left grip
                return 0;
            } else if (location.x >= this._scrollerBar.right  - 2 && location.x <= this._scrollerBar.right  + 2) {

                // right grip
                return 1;
            } else if (location.x >= this._scrollerBar.left  && location.x <= this._scrollerBar.right ) {
                return 2;

            }
        }

        return -1;
    }

    @Override
    public String getId() {
        // Returns a fixed identifier string that is the same for every instance.
        return "{B3C3E063-3C73-4AF9-B047-27D04E916659}";
    }

    @Override
    public boolean onZoomStart(MotionEvent e) {
        // A zoom starts only when both of the first two pointers lie horizontally inside the
        // paintable area, are at least 5 units apart and map to different record indices.
        if (e.getPointerCount() < 2) {
            return false;
        }

        float firstX = e.getX(0);
        float secondX = e.getX(1);

        if(firstX < PaintableBounds.left || firstX > PaintableBounds.right) return false;
        if(secondX < PaintableBounds.left || secondX > PaintableBounds.right) return false;
        if(Math.abs(secondX - firstX) < 5f)return false;

        int oldZoomLeftIndex = (int) getChart().getXValueProvider().GetReverseX(firstX, true);
        int oldZoomRightIndex = (int) getChart().getXValueProvider().GetReverseX(secondX, true);


        if(oldZoomLeftIndex == oldZoomRightIndex) return false;

        // The indices are sorted so the later arithmetic can assume left is lower than right,
        // whichever finger came first.
        _zoomLeftIndex = Math.min(oldZoomLeftIndex, oldZoomRightIndex);
        _zoomRightIndex = Math.max(oldZoomLeftIndex, oldZoomRightIndex);

        return true;
    }

    @Override
    public boolean onZoom(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            return false;
        }

        int oldIndexStart = getChart().getStartIndex();
        int oldIndexEnd = getChart().getEndIndex();

        int currentEndIndex = Chart.getEndIndex();
        int currentStartIndex = Chart.getStartIndex();

        float firstX = e.getX(0);
        float secondX = e.getX(1);

        float distance = secondX - firstX;

        Log.d("XAxis on zoom, x values", "["+firstX+","+secondX+"], distance = "+Math.abs(distance));

        if(Math.abs(distance) < 5f)return false;

        float minX = Math.min(firstX, secondX);
        float maxX = Math.max(firstX, secondX);

        // Width per record is the finger span divided by the anchored record count, scaled by 0.95
        // and capped at 20. With fingers at 100 and 300 and anchors 10 and 30, this gives 200 / 20
        // * 0.95 = 9.5.
        float recordWidth = ((maxX-minX)/(_zoomRightIndex-_zoomLeftIndex))*0.95f;
        if(recordWidth > 20f) recordWidth = 20f;

        // The anchors are extended by as many records as fit between each finger and the area's
        // edge. Continuing the example with left 0 and right 500: start = 10 - (int)(100 / 9.5) =
        // 0 and end = 30 + (int)(200 / 9.5) = 51.
        int indexStart = _zoomLeftIndex - (int)((minX-PaintableBounds.left)/recordWidth);
        int indexEnd = _zoomRightIndex + (int)((PaintableBounds.right - maxX)/recordWidth);

        // clamp the new range to the available records
        if (indexStart < 0) {
            indexStart = 0;
        }

        // End is clamped to the last record; start was clamped to 0 above.
        if (indexEnd >= getChart().getDataSource().getRecordCount()) {
            indexEnd = getChart().getDataSource().getRecordCount() - 1;
        }

        // Returns false without touching the chart when the clamped range equals the current one.
        if(oldIndexStart == indexStart && oldIndexEnd == indexEnd) return  false;

        Log.d("XAxis on zoom", "zoom["+_zoomLeftIndex+","+_zoomRightIndex+"; range["+indexStart+","+indexEnd+"]");

        // update start/end index via chart.
        getChart().setStartIndex(indexStart);
        getChart().setEndIndex(indexEnd);

        return  true;
    }

    @Override
    public boolean onZoomEnd(MotionEvent e) {

        // Clearing the anchors marks the zoom as finished.
        _zoomLeftIndex = -1;
        _zoomRightIndex = -1;

        return true;
    }

    @Override
    public boolean onPan(MotionEvent e) {

        if (e.getPointerCount() != 1) {
            return false;
        }

        float x = e.getX();
        // The finger's x is mapped back to a record index.
        int newPanIndex = (int) getChart().getXValueProvider().GetReverseX(x, true);

        // check if index has changed
        if (panIndex != newPanIndex) {
            // The delta is measured from panIndex, the index captured in onStartPan, and the
            // window moves the opposite way. Dragging so the finger lands 3 records to the right
            // lowers both start and end by 3.
            int delta = newPanIndex - panIndex;
            int currentIndexStart = getChart().getStartIndex();
            int currentIndexEnd = getChart().getEndIndex();

            currentIndexStart -= delta;
            currentIndexEnd -= delta;

            // A move that would put start below 0 or end past the last record is rejected as a
            // whole, leaving the chart's range unchanged.
            if (currentIndexStart < 0) {
                return false;
            }

            if (currentIndexEnd >= getChart().getDataSource().getRecordCount()) {
                return false;
            }

            // update start/end index via chart.
            getChart().setStartIndex(currentIndexStart);
            getChart().setEndIndex(currentIndexEnd);

            return true;
        }

        return false;
    }

    @Override
    public boolean onStartPan(MotionEvent e) {

        if (e.getPointerCount() != 1)
            return false;

        float x = e.getX();

        // start the pan process and get the index of the item clicked.
        panIndex = (int) getChart().getXValueProvider().GetReverseX(x, true);

        return false;
    }

    @Override
    public boolean onEndPan(MotionEvent e) {
        if (e.getPointerCount() != 1)
            return false;
        // end the pan process.
        this.panIndex = -1;

        return false;
    }

    public void Deserialize(Element serialized) {

    }

    public void Serialize(Document xml, Element parent) {

    }

}

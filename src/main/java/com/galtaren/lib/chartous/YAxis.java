/*
 * Keeps the vertical value axis of a chart panel. It maps values to pixel rows and back, lays out
 * the labels, and paints the axis strip, grid ticks, reset-zoom diamond and price tags. Calculate
 * has to run before Paint, because Paint reads the entries and glyph size that Calculate produces.
 * HandleMouseDown needs a prior Paint, since Paint builds the reset-button rectangle it tests.
 * StartZoom, DoZoom and SetMinMax pin a fixed range that later Calculate calls use instead of the
 * caller's range, until the reset button clears it. OffsetY shifts all drawing, GetY and
 * GetReverseY vertically.
 */
package com.galtaren.lib.chartous;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.ColorUtil;
import com.galtaren.lib.chartous.helpers.FloatUtil;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.MathExtensions;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.interfaces.IPaletteAbleElement;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.interfaces.IYValueProvider;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.CalcYAxis;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SizeF;
import com.galtaren.lib.chartous.models.YAxisEntry;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class YAxis implements IYValueProvider,IPaletteAbleElement,ISerializable, Cloneable {

	public float getInitialOffsetY() { return InitialOffsetY; }
	public void setInitialOffsetY(float value) { InitialOffsetY = value; }

	public RectF getBounds() { return Bounds; }
	public void setBounds(RectF bounds) { Bounds = bounds; }

	public ChartPanel getPanel() { return Panel; }

	public void setPanel(ChartPanel panel) { Panel = panel; }

	public double getMinValue() { return MinValue; }
	public double getMaxValue() { return MaxValue; }

	public List<Float> getHorizontalLinesValues() { return HorizontalLinesValues; }

	public float getWidth() { return Width; }
	public void setWidth(float width) { Width = width; }

	public float getOffsetY() { return OffsetY; }
	public void setOffsetY(float value) { OffsetY = value; }

	public YAxisPositionType getPosition() { return Position; }
	public void setPosition(YAxisPositionType value) { Position = value; }

	public BrushData getBackground() { return Background; }
	public void setBackground(BrushData value) { Background = value; }

	public BrushData getResetButtonBackground() { return ResetButtonBackground; }
	public void setResetButtonBackground(BrushData value) { ResetButtonBackground = value; }

	public PenData getStroke() { return Stroke; }
	public void setStroke(PenData value) { Stroke = value; }

	public int getForeground() { return Foreground; }
	public void setForeground(int value) { Foreground = value; }

	public String getValueFormat() { return ValueFormat; }
	public void setValueFormat(String value) { ValueFormat = value; }

	public boolean isZoomable() { return Zoomable; }
	public void setZoomable(boolean value) { Zoomable = value; }

	public Double getLastPrice() { return LastPrice; }
	public void setLastPrice(Double value) { LastPrice = value; }

	public int getIndex() { return Index; }
	public void setIndex(int value) { Index = value; }

	public Double getTickSize() { return TickSize; }
	public void setTickSize(Double value) { TickSize = value; }

	public boolean isHorizontalLinesHolder() { return HorizontalLinesHolder; }
	public void setHorizontalLinesHolder(boolean value) { HorizontalLinesHolder = value; }

	public Font getTextFont() { return _textFont; }
	/**
	 * Stores a clone and raises _fontChanged, so the next Calculate measures the reference glyph
	 * again with this font.
	 */
	public void setTextFont(Font textFont) throws CloneNotSupportedException {
		_textFont = (Font)textFont.clone();
		_fontChanged = true;
	}

	
    /**
     * Reused between Calculate and Paint; Paint reads its actual step and zero-suffix settings to
     * label the extra lines it draws beyond the computed entries.
     */
    private final CalcYAxis _calcYAxis = new CalcYAxis();
    /**
     * Size of "W" in the text font. It is used as the label line height and, multiplied by
     * character count, as a rough text width.
     */
    private SizeF _symbolSize ;
    private List<YAxisEntry> _axisEntries ;
    private Font _textFont ;
    /// Panel owner
    private ChartPanel Panel;
    private float InitialOffsetY;
	private RectF Bounds;
    /// Minimum value of the Y Axis
	private double MinValue;
    /// Maximum value of the Y Axis
	private double MaxValue;

    /// Backbround color of the Y Axis
    private BrushData Background;

    /// Color of lines
    private PenData Stroke;

    /// Foreground color of the axis text
    private int Foreground;

    /// Format string of the values
    private String ValueFormat ;

    /// List of horizontal lines values(Y)
    private List<Float> HorizontalLinesValues;

    /// Zoomable property
    private boolean Zoomable;

    /// Last price
    private Double LastPrice;

    /// Display index
    private int Index;

    /// Size of one tick
    private Double TickSize;

    /// Width of the Y Axis panel
    private float Width;

    /// Offset Y of the drawing
    private float OffsetY;

    /// Position of the Y Axis, right or left
    private YAxisPositionType Position;

    /**
     * Only setTextFont raises this, and only Calculate clears it.
     */
    private boolean _fontChanged;
	private double _staticStep;
    /**
     * When true, Calculate uses _staticMin/_staticMax instead of the range it is given; StartZoom
     * and SetMinMax set it and ResetZoom clears it.
     */
    private boolean _staticMinMax;
    private boolean HorizontalLinesHolder;
    private BrushData ResetButtonBackground;
    private double _staticMin;
    private double _staticMax;
    /**
     * Rebuilt by every Paint and left empty unless the reset diamond is drawn, so clicks only hit
     * while the button is visible.
     */
    private RectF _rectResetZoom;
    /**
     * Pointer position of the previous zoom step; DoZoom needs StartZoom to have set it.
     */
    private PointF _startZoom;

    public YAxis(ChartPanel panel) throws CloneNotSupportedException, ParserConfigurationException, SAXException, IOException {
        Panel = panel;
		_axisEntries = new ArrayList<YAxisEntry>();
		Position = YAxisPositionType.Right;
		Width = PaintUtils.Dip2Point(50);
		OffsetY = 0;
		Zoomable = true;

		_staticMinMax = false;
		// Runs last because it reads the palette through Panel, which must already be set. Its
		// setTextFont call raises _fontChanged, so the first Calculate measures the glyph.
		ReloadPaletteData();
	}

    /**
     * Clones the brush, pen and font from the current palette's Y-axis section; the foreground
     * colour and format string are copied as values.
     */
    public void ReloadPaletteData() throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException {
        Background = (BrushData)Panel.getChart().getCurrentPalette().getYAxis().getBackground().clone();
        ResetButtonBackground = (BrushData)Panel.getChart().getCurrentPalette().getYAxis().getResetButtonBackground().clone();
        Foreground = Panel.getChart().getCurrentPalette().getYAxis().getForeground();
        Stroke = (PenData)Panel.getChart().getCurrentPalette().getYAxis().getStroke().clone();
        ValueFormat = Panel.getChart().getCurrentPalette().getYAxis().getValueFormat();
        setTextFont((Font)Panel.getChart().getCurrentPalette().getYAxis().getTextFont().clone());
    }

    public void Calculate(double minValue,double maxValue,Canvas g)
        
    {
        /*
         * MinValue, MaxValue are BASE values that we don't calculate if we
         * aren't in zoom mode
         */
        TextPaint textPaint = new TextPaint();
        if (_fontChanged)
        {

            PaintUtils.addFont(textPaint,_textFont);
            _symbolSize = PaintUtils.MeasureString(textPaint, _textFont,"W");
            _fontChanged = false;

        }

        // derive the number of labels based on Bounds.Height
        int y =(int)(Bounds.height() / _symbolSize.getHeight() / 1.55);
        if (y < 3)
            y = 3;                                                          // at least 3 lines is drawn along with the YAxis
		_calcYAxis.setTickSize(TickSize);
        // CalculateRange may widen or round the bounds, so MinValue and MaxValue are read back
        // from the helper rather than taken from the inputs.
        if(!_staticMinMax)
        {
			_calcYAxis.setMinValue(minValue);
			_calcYAxis.setMaxValue(maxValue);
			_calcYAxis.CalculateRange(y);
			MinValue = _calcYAxis.getMinValue();
			MaxValue = _calcYAxis.getMaxValue();
			_axisEntries =  CollectionUtils.toList(_calcYAxis.Calc(Bounds, Position, ValueFormat, _symbolSize,false , MinValue, MaxValue,null));
        }
        else
        {
			_calcYAxis.setMinValue(_staticMin);
			_calcYAxis.setMaxValue(_staticMax);
			_calcYAxis.CalculateRange(y);
			MinValue = _calcYAxis.getMinValue();
			MaxValue = _calcYAxis.getMaxValue();
			_axisEntries = CollectionUtils.toList(_calcYAxis.Calc(Bounds,Position, ValueFormat, _symbolSize, true , MinValue, MaxValue,null));

        }

    }

    public void Paint(Canvas canvas) {  

        // Clipping is undone with restoreToCount on both exits, so nothing leaks into the caller's
        // canvas state.
        int saveState = canvas.save();
        canvas.clipRect(Bounds);
        List<Float> horizontalLines = new ArrayList<Float>();
        // The list is published before it is filled; it collects the pixel rows of every line
        // drawn below.
        if (isHorizontalLinesHolder())
            HorizontalLinesValues = horizontalLines;

		// The background is inset by a quarter of the converted pen width, so the edge line stays
		// inside the clip.
		float halfPenWidth = PaintUtils.Dip2Point(Stroke.getWidth()) / 4;
        RectF rectf = GeometryUtils.Inflate(Bounds, -halfPenWidth, -halfPenWidth);
        canvas.drawRect(rectf, Background.GetBrush(rectf));
        // The edge line goes on the side facing the plot: the left edge for a right-hand axis and
        // the right edge for a left-hand one.
        if (Position == YAxisPositionType.Right)
            canvas.drawLine(rectf.left, rectf.top, rectf.left, rectf.bottom, Stroke.GetPen());

        else
            canvas.drawLine(rectf.right, rectf.top, rectf.right, rectf.bottom, Stroke.GetPen());
        // Line spacing comes from the first two entries, so fewer than two means only the
        // background and edge are drawn.
        if (_axisEntries.size() < 2) {
			canvas.restoreToCount(saveState);
			return;
		}

        // Example: first tick at 20 and second at 60 give unit 40. The loops below step by this to
        // extend the grid past the computed entries when OffsetY moves them.
        float unit = _axisEntries.get(1).getTick().End.y  - _axisEntries.get(0).getTick().End.y ;    // space between each tick
        float y = _axisEntries.get(0).getTick().End.y + OffsetY;
		// The first entry stands for MaxValue. Each step upward adds one actual step, so the
		// labels keep rising above the top entry.
		double value = MaxValue;

        float x = _axisEntries.get(0).getTextPosition().x;
        float xStart = _axisEntries.get(0).getTick().Start.x;
        float xEnd = _axisEntries.get(0).getTick().End.x;
		float fontSizeHalf = _symbolSize.getHeight() / 2;

		NumberFormat formatter = new DecimalFormat(ValueFormat);

		TextPaint textPaint = new TextPaint();

		PaintUtils.addFont(textPaint, _textFont);
		PaintUtils.addSolidBrush(textPaint, Foreground);

		// extra lines above the first entry, shown when the axis is offset
        while(y > Bounds.top)
        {
            canvas.drawLine(xStart, y, xEnd, y,this.Stroke.GetPen());
			String vall = formatter.format(value);
			if (_calcYAxis.isSmartZeroSuffix())
				vall = CalcYAxis.RemoveZerosSuffix(vall, _calcYAxis.getMinNonDecimalZeroCount(), _calcYAxis.getMinDecimalZeroCount());

            canvas.drawText(vall, x, y + fontSizeHalf, textPaint);
            horizontalLines.add(y);
            y -= unit;
			value += _calcYAxis.getActualStep();
        }
        // extra lines below the last entry
        y = _axisEntries.get(_axisEntries.size() - 1).getTick().End.y + OffsetY;
		value = MinValue;
        while (y < Bounds.bottom)
        {
			canvas.drawLine(xStart, y, xEnd, y, this.Stroke.GetPen());
			String vall = formatter.format(value);
			if (_calcYAxis.isSmartZeroSuffix())
				vall = CalcYAxis.RemoveZerosSuffix(vall, _calcYAxis.getMinNonDecimalZeroCount(), _calcYAxis.getMinDecimalZeroCount());

			canvas.drawText(vall, x, y + fontSizeHalf, textPaint);
            horizontalLines.add(y);
            y += unit;
			value -= _calcYAxis.getActualStep();
         }

        for (int idx = 0; idx < _axisEntries.size(); idx++)
        {                                                    // Draw
            YAxisEntry entry = _axisEntries.get(idx);

			y = entry.getTick().End.y + OffsetY;
			if (y < Bounds.top || y > Bounds.bottom)
				continue;
            // First and last entries were already drawn by the two loops, so drawing them again
            // would double their lines and labels.
            if (entry.isFirst() || entry.isLast())
				continue;
            canvas.drawLine(entry.getTick().Start.x, y, entry.getTick().End.x, y, this.Stroke.GetPen());
            // Labels here are placed from the entry's own text position shifted by a full glyph
            // height, not centred on the tick as in the loops.
            canvas.drawText(entry.getText(), entry.getTextPosition().x, entry.getTextPosition().y + OffsetY + _symbolSize.getHeight(), textPaint);

            horizontalLines.add(y);
        }


		// Drawn after the grid so the button and price tag sit on top, still inside the clip.
		PaintResetButton(canvas);
		PaintLastPrice(canvas);
    	canvas.restoreToCount(saveState);
	}

	public SizeF getSymbolSize() { return _symbolSize; }

    public void StartDrag()
    {
		// Keeps the offset at drag start, readable through getInitialOffsetY as the baseline of
		// the drag.
		InitialOffsetY = OffsetY;
    }

    public void StartZoom(PointF pt)
    {
        _startZoom = pt;

			// Freezes the currently computed range as the static range, so zooming starts from
			// what is on screen.
			_staticMinMax = true;
			_staticMax = MaxValue;
			_staticMin = MinValue;
			_staticStep = _calcYAxis.getActualStep();
    }

    public void DoZoom(PointF pt)
    {
        // Applies a vertical drag symmetrically to both ends. Example: range 100..200 over 500 px
        // gives 0.2 per px; dragging 10 px down gives 98..202, while dragging up narrows the
        // range.
        double yPerPixel = (_staticMax - _staticMin) / Bounds.height();
        float dif = pt.y - _startZoom.y;
        _staticMin -= yPerPixel * (dif);
		_staticMax += yPerPixel * (dif);
		
        // Moving the anchor makes each call apply only the movement since the previous one.
        _startZoom = pt;
    }

    public void EndZoom(PointF pt)
    {
        // Only the anchor is cleared; the zoomed static range stays in force until ResetZoom.
        _startZoom = new PointF();
    }

    /**
     * Returns true and drops the static range when the point lies in the reset diamond's
     * rectangle; an empty rectangle from Paint never matches.
     */
    public boolean HandleMouseDown(PointF point)
    {
            if (_rectResetZoom.contains(point.x,point.y))
            {
                ResetZoom();
				return true;

            }
    	return false;
    }

    public void SetMinMax(double min, double max)
    {
        _staticMin = min;
        _staticMax = max;
        _staticMinMax = true;
        // Makes a caller-chosen range behave like a zoom, so the reset button appears and can undo
        // it.
        _staticStep = _calcYAxis.getActualStep();
    }

    private void ResetZoom()
    {
        // The next Calculate goes back to the range its caller passes in.
        _staticMinMax = false;
    }

	private void PaintLastPrice(Canvas canvas)
    {
        if (LastPrice == null)
	return;

		// The tag is filled with a colour chosen for contrast with the axis background, and its
		// text uses the background colour itself.
		int invertColor= ColorUtil.GetTextColorFromBackground(Background.getColor());

		float x, y;
        y = GetY(LastPrice);
        if(y < Bounds.top || y > Bounds.bottom)
            return;
		float val =  PaintUtils.Dip2Point(1);
		NumberFormat formatter = new DecimalFormat(ValueFormat);
        String vall =formatter.format(LastPrice);
		// Text width is estimated as character count times the width of "W". Example: "1234.5" is
		// 6 characters, so with a glyph width of 8 the width is 48.
		float width = vall.length()  * _symbolSize.getWidth();
		PointF[] points = new PointF[5];
		
		switch (Position)
        {
			// The tip points at the plot edge (Bounds.left), and the body extends 3·val + width +
			// 20·val into the axis, centred on the price row.
			case Right:
              x = Bounds.left;
				points[0] = new PointF(x , y);
				points[1] = new PointF(x + 3*val,y -_symbolSize.getHeight() /2);
				points[2] = new PointF(x + 3*val + width + 20*val,y -_symbolSize.getHeight()/2);
				points[3] = new PointF(x + 3*val + width + 20*val,y + _symbolSize.getHeight()/2);
				points[4] = new PointF(x + 3*val,y + _symbolSize.getHeight() /2);
				break;
			// Mirrored for a left-hand axis: the tip sits on Bounds.right and the body extends
			// leftward.
			case Left:
				x = Bounds.right;
				points[0] = new PointF(x - 3*val - width - 20*val, y + _symbolSize.getHeight() /2);
				points[1] = new PointF(x - 3*val - width - 20*val, y - _symbolSize.getHeight() /2);
				points[2] = new PointF(x - 3*val, y - _symbolSize.getHeight() /2);
				points[3] = new PointF(x, y);
				points[4] = new PointF(x - 3*val, y + _symbolSize.getHeight() /2);
				break;
			default:
				break;
    }
		canvas.drawPath(PaintUtils.createPolygon(points), PaintUtils.createSolidBrush(invertColor));
		TextPaint textPaint = new TextPaint();

		PaintUtils.addFont(textPaint, getTextFont());
		PaintUtils.addSolidBrush(textPaint, Background.getColor());

		// Text starts at points[1].x, the body's inner corner on the right-hand side, with its
		// baseline half a glyph height below the price row.
		canvas.drawText(vall, points[1].x, y - _symbolSize.getHeight() / 2 + _symbolSize.getHeight(), textPaint);
    }

	private void PaintResetButton(Canvas canvas)
    {	
		float val = PaintUtils.Dip2Point(1);
        float x=0, y;
            // The button sits in the top corner on the axis's outer side: left for a left axis,
            // right for a right axis, inset by 3 units.
            if(Position == YAxisPositionType.Left)
				x = Bounds.left +val*3;
            else
				x = Bounds.right - val*3 - Panel.getChart().getProperties().getResetButtonSize().getWidth();
		y = Bounds.top + val * 2;
		_rectResetZoom = new RectF();
        if (isZoomable())
        {
            // Drawn only while a zoomed or fixed range is active; otherwise _rectResetZoom stays
            // empty and clicks pass through.
            if (_staticMinMax)
            {
				_rectResetZoom = GeometryUtils.createRectF(new PointF(x, y),new SizeF(Panel.getChart().getProperties().getResetButtonSize().getWidth(),Panel.getChart().getProperties().getResetButtonSize().getHeight()));
				// diamond inscribed in the reset button rectangle
				PointF[] points =
                {
					          GeometryUtils.GetCenterTop(_rectResetZoom),
							  GeometryUtils.GetRightCenter(_rectResetZoom),
							  GeometryUtils.GetCenterBottom(_rectResetZoom),
							  GeometryUtils.GetLeftCenter(_rectResetZoom)
                };
				canvas.drawPath(PaintUtils.createPolygon(points), ResetButtonBackground.GetBrush( MathExtensions.BoundingRectangle(Arrays.asList(points))));
            }

        }

    }

	public static YAxis FromXmlElement(Element element, ChartPanel panel) throws  CloneNotSupportedException, IOException, SAXException, ParserConfigurationException {

		// Builds the axis from the panel's palette defaults first, then applies Deserialize to the
		// element.
		YAxis p = new YAxis(panel);
		p.Deserialize(element);
		return p;
	}

	public void Serialize(Document container,Element parent)
	{

	}

	public void Deserialize(Element element) {
		
	}

	/**
	 * With the fraction f of value between MinValue and MaxValue, y is top + OffsetY +
	 * height·(1−f). Example: top 0, height 400, offset 0, f 0.25 gives 300.
	 */
	public float GetY(double value) {
		float tmp = (float)(Bounds.top + OffsetY + (Bounds.height() - Bounds.height()
				* MathExtensions.Normalize(value, MinValue, MaxValue)));

		// A row that lands on the bottom edge within float tolerance is moved one pixel up, so the
		// mark falls inside the clipped area.
		return (Math.abs(tmp - Bounds.bottom) < FloatUtil.MIN_NORMAL) ? Bounds.bottom - 1 : tmp;

	}

	public double GetReverseY(float y) {

		// Inverse of GetY. Example: top 0, offset 0, height 400 and y 300 give 0.25, which is then
		// mapped back into MinValue..MaxValue.
		double d = 1 - (y - Bounds.top - OffsetY) / Bounds.height();
		return MathExtensions.UnNormalize(d, MinValue, MaxValue);
	}


	@Override
	public String getId() {
		// Fixed identifier string returned for every axis instance.
		return "{88D354D5-0937-456A-9730-095460D0D3EC}";
	}

	/**
	 * Draws one price tag for each dimension of the indicator's series at barIndex, skipping
	 * values whose row falls outside the bounds. Tags have a tighter right pad (unitPrice) than
	 * the last-price tag.
	 */
	public void PaintIndicatorLastPrice(IIndicator ind, int barIndex, Canvas canvas) {
		float val = PaintUtils.Dip2Point(1);
		float unitPrice = PaintUtils.Dip2Point(1);

		int maxCount = ind.getDataSeries().getDimensions();
		float y;
		double price;
		NumberFormat formatter = new DecimalFormat(ValueFormat);

		for (int i = 0; i < maxCount; i++)
		{
			price = ind.getDataSeries().GetValue(i, barIndex);

			y = GetY(price);
			if (y < Bounds.top || y > Bounds.bottom)
				continue;

				String priceStr = formatter.format(price);
				float width = priceStr.length()  * _symbolSize.getWidth();
				PointF[] points = new PointF[5];
				//indicator tags point towards the plot side
				switch (Position)
				{
					case Right:
						points[0] = new PointF(Bounds.left , y);
						points[1] =  new PointF(Bounds.left + 3 * val, y - _symbolSize.getHeight() / 2);
						points[2] = new PointF(points[1].x + width + unitPrice * 1, points[1].y);
						points[3] =  new PointF(points[2].x , _symbolSize.getHeight() / 2 + y);
						points[4] = new PointF(points[1].x , points[3].y);   
						 
						break;
					case Left:
						// Mirrored tag for a left-hand axis: the tip sits on Bounds.right and the
						// body extends leftward by width plus padding.
						points[0] = new PointF(Bounds.right - 3 * val - width - unitPrice * 1, _symbolSize.getHeight() / 2 + y);
						points[1] = new PointF(points[0].x, y - _symbolSize.getHeight() / 2);
						points[2] = new PointF(Bounds.right - 3 * val, points[1].y);
						points[3] = new PointF(Bounds.right, y);
						points[4] = new PointF(points[2].x, points[0].y);
						break;
					
				}

				 // Each dimension's tag takes the indicator's info colour for it, and its text
				 // gets a colour that contrasts with that fill.
				 int textColor = ind.GetInfoColor(i);
				canvas.drawPath(PaintUtils.createPolygon(points), PaintUtils.createSolidBrush(textColor));

			 TextPaint textPaint = new TextPaint();

				PaintUtils.addFont(textPaint, getTextFont());
				PaintUtils.addSolidBrush(textPaint, ColorUtil.GetTextColorFromBackground(textColor));

				canvas.drawText(priceStr, points[1].x, y - _symbolSize.getHeight() / 2 + _symbolSize.getHeight(), textPaint);
        }
	}


}

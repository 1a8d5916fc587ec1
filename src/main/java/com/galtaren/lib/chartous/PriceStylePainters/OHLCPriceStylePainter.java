/*
 * Draws each bar of an OHLC series in the visible range, either as a filled candlestick or, when
 * Standard is set, as a vertical line with horizontal ticks, and reports the series' price range
 * for axis scaling. SetChartInfo stores the chart info and at once replaces the palette with the
 * chart's element named PaletteName, or with the defaults. Paint and GetMinMaxValues rebind the
 * series by DataSeriesName first, while getLastPriceForYAxis reads through whatever series an
 * earlier call bound. Each bar's colours follow close versus open: up when above, down when below
 * and normal when equal.
 */
package com.galtaren.lib.chartous.PriceStylePainters;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.Palettes.IPaletteElement;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.dataseries.OHLCDataSeries;
import com.galtaren.lib.chartous.helpers.FloatUtil;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.WeakDataSeries;
import com.galtaren.lib.chartous.interfaces.IChartInfo;
import com.galtaren.lib.chartous.interfaces.IPriceStylePainter;
import com.galtaren.lib.chartous.interfaces.IXValueProvider;
import com.galtaren.lib.chartous.interfaces.IYValueProvider;
import com.galtaren.lib.chartous.models.SizeF;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class OHLCPriceStylePainter implements IPriceStylePainter
{
	/**
	 * Key under which ReloadPaletteData looks up this painter's palette element.
	 */
	public static final String PaletteName = "OHLC Price Style";

	/**
	 * Colours and switches read by Paint; the up, down and normal variants are chosen by whether
	 * close is above, below or equal to open.
	 */
	public static class OHLCPriceStylePalette implements IPaletteElement
	{
		@Override
		public String getDisplayName()
		{
			return DisplayName;
		}

		public int getUpBackground()
		{
			return UpBackground;
		}

		public void setUpBackground(int upBackground)
		{
			UpBackground = upBackground;
		}

		public int getUpStroke()
		{
			return UpStroke;
		}

		public void setUpStroke(int upStroke)
		{
			UpStroke = upStroke;
		}

		public int getDownBackground()
		{
			return DownBackground;
		}

		public void setDownBackground(int downBackground)
		{
			DownBackground = downBackground;
		}

		public int getDownStroke()
		{
			return DownStroke;
		}

		public void setDownStroke(int downStroke)
		{
			DownStroke = downStroke;
		}

		public int getNormalBackground()
		{
			return NormalBackground;
		}

		public void setNormalBackground(int normalBackground)
		{
			NormalBackground = normalBackground;
		}

		public int getNormalStroke()
		{
			return NormalStroke;
		}

		public void setNormalStroke(int normalStroke)
		{
			NormalStroke = normalStroke;
		}

		public boolean isIsThreeD()
		{
			return IsThreeD;
		}

		public void setIsThreeD(boolean isThreeD)
		{
			IsThreeD = isThreeD;
		}

		public boolean isAreCandlesOutlined()
		{
			return AreCandlesOutlined;
		}

		public void setAreCandlesOutlined(boolean areCandlesOutlined)
		{
			AreCandlesOutlined = areCandlesOutlined;
		}

		public int getInfoForeground()
		{
			return InfoForeground;
		}

		public void setInfoForeground(int infoForeground)
		{
			InfoForeground = infoForeground;
		}

		public int getFadingColor()
		{
			return FadingColor;
		}

		public void setFadingColor(int fadingColor)
		{
			FadingColor = fadingColor;
		}

		public float getWickWidth()
		{
			return WickWidth;
		}

		public void setWickWidth(float wickWidth)
		{
			WickWidth = wickWidth;
		}

		public boolean isStandard()
		{
			return Standard;
		}

		public void setStandard(boolean standard)
		{
			Standard = standard;
		}

		@Override
		public String getDescription()
		{
			return Description;
		}

		@Browsable(false)
		public String DisplayName = PaletteName;
		/**
		 * Built from DisplayName, which therefore must stay declared first, because field
		 * initialisers run in order.
		 */
		@Browsable(false)
		public String Description = DisplayName + " Visual Properties";
		private int UpBackground;
		private int UpStroke;
		private int DownBackground;
		private int DownStroke;
		private int NormalBackground;
		private int NormalStroke;
		private boolean IsThreeD;
		private boolean AreCandlesOutlined;
		private int InfoForeground;
		/**
		 * Second colour of the horizontal gradient used for 3D bodies.
		 */
		private int FadingColor;
		/**
		 * Stroke width for the wick and for the Standard ticks.
		 */
		private float WickWidth;
		/**
		 * When true, a bar is drawn as a wick plus ticks and its body fill is skipped.
		 */
		private boolean Standard;

		public void Deserialize(Element input)
		{
		}

		public void Serialize(Document doc, Element elem)
		{
		}
	}

	private final String Id = "{BA667388-43EE-46FB-9BF4-64985916EA6A}";
	/**
	 * Public and replaced as a whole by ReloadPaletteData; getProperties and getVisualProperties
	 * return this same object, and its initialiser needs the chart context at construction.
	 */
	public OHLCPriceStylePalette Properties = CreateDefaultPalette();
	/**
	 * Rebound by SetDataSeries; get() is checked for null right after each lookup.
	 */
	private final WeakDataSeries<OHLCDataSeries> _ohlc = new WeakDataSeries<OHLCDataSeries>(OHLCDataSeries.class);
	private IChartInfo _chartInfo;
	private YAxisPositionType BoundYAxisPosition;
	private int BoundYAxisIndex;
	private String DataSeriesName;
	private String Title;

	public String getId()
	{
		return Id;
	}

	public YAxisPositionType getBoundYAxisPosition()
	{
		return BoundYAxisPosition;
	}

	public void setBoundYAxisPosition(YAxisPositionType value)
	{
		BoundYAxisPosition = value;
	}

	public int getBoundYAxisIndex()
	{
		return BoundYAxisIndex;
	}

	public void setBoundYAxisIndex(int value)
	{
		BoundYAxisIndex = value;
	}

	public String getDataSeriesName()
	{
		return DataSeriesName;
	}

	public void setDataSeriesName(String value)
	{
		DataSeriesName = value;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String value)
	{
		Title = value;
	}

	public Object getVisualProperties()
	{
		return Properties;
	}

	public OHLCPriceStylePalette getProperties()
	{
		return Properties;
	}

	public int getInfoForeground()
	{
		return Properties.getInfoForeground();
	}

	public void setInfoForeground(int infoForeground)
	{
		Properties.setInfoForeground(infoForeground);
	}

	public void Deserialize(Element input)
	{
	}

	public void Serialize(Document doc, Element elem)
	{
	}

	public void Reset()
	{
	}

	public IXValueProvider getXValueProvider()
	{
		return null;
	}

	/**
	 * Reads the close at the last record index of the chart's data source, so 250 records read
	 * index 249; it does not rebind, so it uses the series bound by an earlier Paint or
	 * GetMinMaxValues.
	 */
	public Double getLastPriceForYAxis()
	{
		return _ohlc.get().GetClose(_chartInfo.getDataSource().getRecordCount() - 1);
	}

	/**
	 * Divides dataRegion's width into EndIndex - StartIndex equal slots and draws one candle per
	 * slot whose open and close are both non-null.
	 */
	public void Paint(Canvas canvas, RectF dataRegion, IYValueProvider yProvider, DataInterval drawRange) throws Exception
	{
		SetDataSeries();
		// Held as a float so the width and position divisions below are not integer divisions.
		float countVisibleData = drawRange.EndIndex - drawRange.StartIndex;

		// Takes 95% of the slot width, capped at 20: 400 over 50 bars gives 7.6, and 400 over 10
		// bars gives 38, which is cut to 20.
		float candleWidth = dataRegion.width() / countVisibleData * 0.95f;
		if (candleWidth > 20f)
			candleWidth = 20f;
		for (int i = drawRange.StartIndex; i < drawRange.EndIndex; i++)
		{
			double open = _ohlc.get().GetOpen(i);
			double close = _ohlc.get().GetClose(i);
			if (DataSeriesBase.IsNull(open) || DataSeriesBase.IsNull(close))
				continue;
			// Slot start plus half a candle: with left 0, width 400, 50 bars, candle width 7.6 and
			// i - StartIndex = 2, this gives 16 + 3.8 = 19.8.
			float x = dataRegion.left + dataRegion.width() * ((i - drawRange.StartIndex) / countVisibleData) + candleWidth / 2;
			double high = _ohlc.get().GetHigh(i);
			double low = _ohlc.get().GetLow(i);

			float openY = yProvider.GetY(open);
			float closeY = yProvider.GetY(close);

			// Give flat candles a minimal body height
			if (Math.abs(openY - closeY) < FloatUtil.MIN_NORMAL)
			{
				// Moving openY by 1 gives the body a height of 1, so the emptiness test on
				// bodyRect below sees a nonzero height.
				openY = closeY - 1;
			}

			// Top at the smaller of the two y values, spanning |closeY - openY| down from it.
			RectF bodyRect = GeometryUtils.createRectF(new PointF(x - candleWidth / 2, Math.min(openY, closeY)), new SizeF(candleWidth,
					Math.abs(closeY - openY)));

			// Everything for this bar, wick included, is drawn only when bodyRect passes this
			// test.
			if (!GeometryUtils.isWHEmpty(bodyRect))
			{
				// A null high or low drops the wick and ticks but still lets the body be filled.
				if (!DataSeriesBase.IsNull(high) && !DataSeriesBase.IsNull(low))
				{
					Paint wickPen = PaintUtils.createPen(
							close > open ? Properties.getUpStroke() : close < open ? Properties.getDownStroke() : Properties
									.getNormalStroke(), Properties.getWickWidth());

					canvas.drawLine(x, yProvider.GetY(high), x, yProvider.GetY(low), wickPen);
					// Ticks run between a body edge and the wick at x: when close < open, the left
					// tick is on the top edge and the right tick on the bottom edge; otherwise the
					// right tick is on top and the left tick on the bottom.
					if (Properties.isStandard())
					{
						if (close < open)
						{
							canvas.drawLine(bodyRect.left, bodyRect.top, x, bodyRect.top, wickPen);
							canvas.drawLine(x, bodyRect.bottom, bodyRect.right, bodyRect.bottom, wickPen);
						} else
						{
							canvas.drawLine(x, bodyRect.top, bodyRect.right, bodyRect.top, wickPen);
							canvas.drawLine(bodyRect.left, bodyRect.bottom, x, bodyRect.bottom, wickPen);
						}
					}
				}

				int backgroundColor = close > open ? Properties.getUpBackground() : close < open ? Properties.getDownBackground()
						: Properties.getNormalBackground();
				// Bodies are filled only outside Standard mode; the gradient from backgroundColor
				// to FadingColor needs 3D on and a candleWidth of at least 5, and narrower bodies
				// get a solid fill.
				if (!Properties.isStandard())
				{
					canvas.drawRect(
							bodyRect,
							(Properties.isIsThreeD() && !(candleWidth < 5) ? PaintUtils.createHorizontalLinearGradientBrush(bodyRect,
									backgroundColor, Properties.getFadingColor()) : PaintUtils.createSolidBrush(backgroundColor)));
				}

				if (Properties.isAreCandlesOutlined())
				{
					throw new UnsupportedOperationException();
				}
			}
		}
	}

	public float PaintInfo(Canvas canvas, float x, float y)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Rebinds, then lets the series compute the range for the visible interval.
	 */
	public void GetMinMaxValues(OutValue<Double> minValue, OutValue<Double> maxValue, DataInterval visibleRange) throws Exception
	{
		SetDataSeries();
		_ohlc.get().GetMinMaxValues(minValue, maxValue, visibleRange);
	}

	/**
	 * The palette is reloaded here, so any Properties set before this call are replaced.
	 */
	public void SetChartInfo(IChartInfo chartInfo) throws IOException, SAXException, ParserConfigurationException
	{
		_chartInfo = chartInfo;
		ReloadPaletteData();
	}

	public void CalculatePaintings(Canvas canvas, RectF dataRegion, IYValueProvider yProvider, DataInterval drawRange)
	{
	}

	public void Calculate()
	{
	}

	/**
	 * The cast throws ClassCastException if the element under PaletteName is another type;
	 * _chartInfo must already be set.
	 */
	public void ReloadPaletteData() throws ParserConfigurationException, SAXException, IOException
	{
		// If no palette element is found, use the default set of properties.
		IPaletteElement props = _chartInfo.GetPaletteElement(OHLCPriceStylePainter.PaletteName);
		Properties = (OHLCPriceStylePalette) ((props == null) ? CreateDefaultPalette() : props);
	}

	/**
	 * Defaults: up and normal use the lime resource, down is red, bodies are 3D and fade to dark
	 * grey, wicks are 1 wide and bodies are filled; resources are read through ChartControl's
	 * static context.
	 */
	public static OHLCPriceStylePalette CreateDefaultPalette()
	{
		Resources res = ChartControl.getChartContext().getResources();

		OHLCPriceStylePalette psp = new OHLCPriceStylePalette();
		psp.setUpBackground(res.getColor(R.color.lime));
		psp.setUpStroke(res.getColor(R.color.lime));
		psp.setDownBackground(Color.RED);
		psp.setDownStroke(Color.RED);
		psp.setNormalBackground(res.getColor(R.color.lime));
		psp.setNormalStroke(res.getColor(R.color.lime));
		psp.setIsThreeD(true);
		psp.setAreCandlesOutlined(false);
		psp.setInfoForeground(Color.WHITE);
		psp.setFadingColor(Color.argb(255, 50, 50, 50));
		psp.setWickWidth(1);
		psp.setStandard(false);

		return psp;
	}

	/**
	 * Looks the series up by DataSeriesName through _chartInfo on every call, and throws when the
	 * lookup leaves it null.
	 */
	private void SetDataSeries() throws Exception
	{
		_ohlc.SetDataSeries(_chartInfo, DataSeriesName);
		if (_ohlc.get() == null)
			throw new Exception("OHLC series is null.");
	}
}

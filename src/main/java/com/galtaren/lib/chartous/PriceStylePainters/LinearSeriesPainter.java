/*
 * Draws one dimension of a named data series across the visible index range as a polyline,
 * histogram bars or dots, and reports the value range the chart should allot to it. The painter
 * holds no values itself: Paint, GetMinMaxValues and getDataSeries each first rebind the series by
 * DataSeriesName through the chart info given to SetChartInfo, then read values by index. Colours
 * and sizes live in the nested properties object, which is built from defaults at construction and
 * replaced by ReloadPaletteData with the chart's palette element of the same name. PaintType picks
 * the branch taken in both Paint and GetMinMaxValues.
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
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.WeakDataSeries;
import com.galtaren.lib.chartous.interfaces.IChartInfo;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IXValueProvider;
import com.galtaren.lib.chartous.interfaces.IYValueProvider;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SizeF;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class LinearSeriesPainter implements IDataSeriesPainter
{
	/**
	 * Shared key: ReloadPaletteData looks the palette element up under this name, and the
	 * properties object reports it as its display name.
	 */
	public static final String PaletteName = "Linear Series";
	/**
	 * Visual settings read by Paint: PenUp and PenDown colour rising and falling segments or bars,
	 * and DotRadius and VerticalOffset size and shift the dots.
	 */
	public static class LinearSeriesPainterProperties implements IPaletteElement
	{
		public PenData getPenUp()
		{
			return PenUp;
		}

		public void setPenUp(PenData penUp)
		{
			PenUp = penUp;
		}

		public PenData getPenDown()
		{
			return PenDown;
		}

		public void setPenDown(PenData penDown)
		{
			PenDown = penDown;
		}

		public BrushData getFilledArea()
		{
			return FilledArea;
		}

		public void setFilledArea(BrushData filledArea)
		{
			FilledArea = filledArea;
		}

		public int getInfoForeground()
		{
			return InfoForeground;
		}

		public void setInfoForeground(int infoForeground)
		{
			InfoForeground = infoForeground;
		}

		public float getDotRadius()
		{
			return DotRadius;
		}

		public void setDotRadius(float dotRadius)
		{
			DotRadius = dotRadius;
		}

		public float getVerticalOffset()
		{
			return VerticalOffset;
		}

		public void setVerticalOffset(float verticalOffset)
		{
			VerticalOffset = verticalOffset;
		}

		/**
		 * Hidden from property browsing; these are the values returned by getDisplayName and
		 * getDescription.
		 */
		@Browsable(false)
		private String DisplayName = PaletteName;
		@Browsable(false)
		private String Description = PaletteName + " Visual Properties";
		/**
		 * Added to each dot's vertical position in DotsWithValues mode; CreateDefault sets neither
		 * this nor DotRadius, so both start at 0.
		 */
		private float VerticalOffset;
		private float DotRadius;
		private PenData PenUp;
		private PenData PenDown;
		private BrushData FilledArea;
		private int InfoForeground;

		/**
		 * Builds the fallback palette from colour resources reached through ChartControl's static
		 * chart context, so that context must exist before any painter is constructed, because the
		 * Properties field initialiser calls this.
		 */
		public static LinearSeriesPainterProperties CreateDefault()
		{
			Resources res = ChartControl.getChartContext().getResources();

			LinearSeriesPainterProperties lsvp = new LinearSeriesPainterProperties();
			lsvp.setPenUp(new PenData(res.getColor(R.color.lime)));
			lsvp.setPenDown(new PenData(Color.RED));
			lsvp.setFilledArea(new BrushData(res.getColor(R.color.DarkKhaki)));
			lsvp.setInfoForeground(Color.GREEN);
			return lsvp;
		}

		@Override
		public String getDisplayName()
		{
			return DisplayName;
		}

		@Override
		public String getDescription()
		{
			return Description;
		}

		public void Deserialize(Element input)
		{
			// not implemented
		}

		public void Serialize(Document doc, Element elem)
		{
			// not implemented
		}
	}

	/**
	 * Selects the branch in Paint and GetMinMaxValues; Paint draws for Polyline, Histogram and
	 * DotsWithValues, and the other values fall to its default branch.
	 */
	public static enum PaintType
	{
		Polyline, Oscillator, Histogram, FilledArea, DotsWithValues
	}

	/**
	 * Set by SetChartInfo; every series lookup and ReloadPaletteData read it.
	 */
	private IChartInfo _chartInfo;
	private final String Id = "{D9E92A6D-29FE-454E-B8C6-9C47D19CFF3A}";
	private String Title;
	private String DataSeriesName;
	/**
	 * Refreshed by SetDataSeries before each use; get() is checked for null right after each
	 * lookup.
	 */
	private final WeakDataSeries<IDataSeries> _dataSeries = new WeakDataSeries<IDataSeries>(IDataSeries.class);
	private PaintType Type;
	private LinearSeriesPainterProperties Properties = LinearSeriesPainterProperties.CreateDefault();
	/**
	 * Dimension index passed to GetValue in Paint; 0 selects the first.
	 */
	private int DataSeriesDimension = 0;
	private YAxisPositionType BoundYAxisPosition;
	private int BoundYAxisIndex;

	public int getInfoForeground()
	{
		return Properties.getInfoForeground();
	}

	public void setInfoForeground(int infoForeground)
	{
		Properties.setInfoForeground(infoForeground);
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getDataSeriesName()
	{
		return DataSeriesName;
	}

	public void setDataSeriesName(String dataSeriesName)
	{
		DataSeriesName = dataSeriesName;
	}

	public PaintType getType()
	{
		return Type;
	}

	public void setType(PaintType type)
	{
		Type = type;
	}

	/**
	 * Rebinds before returning, so this throws when the lookup by DataSeriesName leaves no series.
	 */
	public IDataSeries getDataSeries() throws Exception
	{
		SetDataSeries();
		return _dataSeries.get();
	}

	public YAxisPositionType getBoundYAxisPosition()
	{
		return BoundYAxisPosition;
	}

	public void setBoundYAxisPosition(YAxisPositionType boundYAxisPosition)
	{
		BoundYAxisPosition = boundYAxisPosition;
	}

	public int getBoundYAxisIndex()
	{
		return BoundYAxisIndex;
	}

	public void setBoundYAxisIndex(int boundYAxisIndex)
	{
		BoundYAxisIndex = boundYAxisIndex;
	}

	public LinearSeriesPainterProperties getProperties()
	{
		return Properties;
	}

	public int getDataSeriesDimension()
	{
		return DataSeriesDimension;
	}

	public void setDataSeriesDimension(int dataSeriesDimension)
	{
		DataSeriesDimension = dataSeriesDimension;
	}

	public void Calculate(Canvas canvas)
	{
	}

	public void SetChartInfo(IChartInfo chartInfo)
	{
		_chartInfo = chartInfo;
	}

	/**
	 * Walks indices from StartIndex up to, but not including, EndIndex, maps each to a pixel x and
	 * reads the value at DataSeriesDimension.
	 */
	public void Paint(Canvas canvas, RectF dataRegion, IXValueProvider xProvider, IYValueProvider yProvider, DataInterval visibleRange)
			throws Exception
	{
		SetDataSeries();

		// Pixel y of value 0, the baseline histogram bars grow from; it stays 0 for every other
		// type.
		float zeroY = 0;
		if (Type == PaintType.Oscillator || Type == PaintType.Histogram)
		{
			zeroY = yProvider.GetY(0);
		}

		int index = -1;
		// prevIndex starts equal to StartIndex, so the first visible index draws no segment or
		// bar, since it has no earlier point to join.
		int prevIndex = visibleRange.StartIndex;
		double value;
		double prevValue = 0.0;
		float x;
		float prevX = 0;
		// Dot fill colour comes from PenUp and is built once per call rather than once per dot.
		Paint paint = PaintUtils.createSolidBrush(Properties.getPenUp().getColor());


		for (index = visibleRange.StartIndex; index < visibleRange.EndIndex; ++index)
		{
			x = xProvider.GetX(index);
			value = _dataSeries.get().GetValue(DataSeriesDimension, index);

			switch (Type)
			{
			case Histogram:
				// prevIndex and prevValue change only in the Polyline branch, so here the first
				// visible index is skipped and, when a bar is drawn, its pen is picked by
				// comparing value with the starting prevValue of 0.0: a bar at 3.5 uses PenUp and
				// one at -2 uses PenDown.
				if (prevIndex != index && !DataSeriesBase.IsNull(value) && !DataSeriesBase.IsNull(prevValue))
				{
					canvas.drawLine(x, zeroY, x, yProvider.GetY(value), (value > prevValue) ? Properties.getPenUp().GetPen()
							: Properties.getPenDown().GetPen());
				}
				break;
			case Polyline:
				// Joins the previous point to this one; rising segments use PenUp, and falling or
				// flat ones use PenDown, and a null at either end leaves a gap.
				if (prevIndex != index && !DataSeriesBase.IsNull(value) && !DataSeriesBase.IsNull(prevValue))
				{
					canvas.drawLine(prevX, yProvider.GetY(prevValue), x, yProvider.GetY(value), (value > prevValue) ? Properties
							.getPenUp().GetPen() : Properties.getPenDown().GetPen());
				}
				// Updated even when value is null, so the point after a null also gets no segment.
				prevIndex = index;
				prevX = x;
				prevValue = value;
				break;
			case DotsWithValues:
				// A null value gets no dot; continue moves straight on to the next index.
				if (DataSeriesBase.IsNull(value))
					continue;
				float y = yProvider.GetY(value);
				// Bounding square of side 2 * DotRadius centred on (x, y + VerticalOffset): with
				// radius 3 and offset 2 it starts at (x - 3, y - 1) and is 6 by 6.
				canvas.drawOval(GeometryUtils.createRectF(new PointF(x - Properties.getDotRadius(), y - Properties.getDotRadius()
						+ Properties.getVerticalOffset()), new SizeF(2 * Properties.getDotRadius(), 2 * Properties.getDotRadius())),
						paint);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Seeds minValue and maxValue with starting extremes and lets the series fill them for the
	 * visible range; a type with no case here keeps the seeds.
	 */
	public void GetMinMaxValues(OutValue<Double> minValue, OutValue<Double> maxValue, DataInterval visibleRange) throws Exception
	{
		SetDataSeries();
		minValue.value = Double.MAX_VALUE;
		maxValue.value = Double.MIN_VALUE;

		switch (Type)
		{
		case FilledArea:
			// FilledArea takes its range from the series, like Polyline.
			_dataSeries.get().GetMinMaxValues(minValue, maxValue, visibleRange);
			break;
		case Histogram:
			_dataSeries.get().GetMinMaxValues(minValue, maxValue, visibleRange);
			// Histogram extends the lower bound down to 0 so the bars' baseline is always in range.
			// Series values below 0 keep their own lower bound.
			minValue.value = Math.min(minValue.value, 0.0);
			break;
		case Oscillator:
			_dataSeries.get().GetMinMaxValues(minValue, maxValue, visibleRange);
			break;
		case Polyline:
			_dataSeries.get().GetMinMaxValues(minValue, maxValue, visibleRange);
			break;
		}

	}

	public void Deserialize(Element input)
	{
	}

	public void Serialize(Document doc, Element elem)
	{
	}

	public String getId()
	{
		return Id;
	}

	/**
	 * The element registered under PaletteName must be a LinearSeriesPainterProperties, or the
	 * cast throws ClassCastException; SetChartInfo must have been called first.
	 */
	public void ReloadPaletteData() throws ParserConfigurationException, SAXException, IOException
	{
		// If no palette element is found, use the default set of properties.
		LinearSeriesPainterProperties props = (LinearSeriesPainterProperties) _chartInfo
				.GetPaletteElement(LinearSeriesPainter.PaletteName);
		Properties = (props == null ? LinearSeriesPainterProperties.CreateDefault() : props);
	}

	/**
	 * Looks the series up by DataSeriesName through _chartInfo on every call, and throws when the
	 * lookup leaves it null.
	 */
	private void SetDataSeries() throws Exception
	{
		_dataSeries.SetDataSeries(_chartInfo, DataSeriesName);
		if (_dataSeries.get() == null)
			throw new Exception("Data series must have at least 1 dimension.");
	}
}

/*
 * Lays out and draws a volume-weighted candle chart: each visible record becomes a box whose width
 * is its share of the range's normalized volume and whose height runs from high to low, with an
 * equivolume shadow mode and a candle-body-plus-wick mode. CalculatePaintings resolves the OHLC
 * and volume series by name, extends a cached running maximum of volume, fills the box, frame and
 * wick lists, and stores each box's centre in the nested x-value provider. Paint then only draws
 * those lists. SetChartInfo must run before CalculatePaintings, because it creates the x-value
 * provider and loads the palette that both passes read.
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
import com.galtaren.lib.chartous.dataseries.LinearDataSeries;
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
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SegmentF;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Implements painting and style properties of the candle volume price style.
 *
 */
public class CandleVolumePriceStylePainter implements IPriceStylePainter {
    
    /**
     * Name of CandleVolumePriceStylePainter
     */
    static final public String PaletteName = "Candle Volume Price Style";
    
    /**
     * IPriceStylePainter Code
     * @return Returns _xValueProvider
     */
    private XValueProviderCandleVolume _xValueProvider;
    @Override
    public IXValueProvider getXValueProvider() {
        return _xValueProvider;
    }

    /**
     * IPriceStylePainter Code
     * @return Returns BoundYAxisPosition
     */
    private YAxisPositionType BoundYAxisPosition = YAxisPositionType.Right;
    @Override
    public YAxisPositionType getBoundYAxisPosition() {
        return BoundYAxisPosition;
    }

    /**
     * Sets Bound YAxis position
     * @param value Value to Set for BoundYAxisPosition
     */
    @Override
    public void setBoundYAxisPosition(YAxisPositionType value) {
        BoundYAxisPosition = value;
    }

    /**
     * Index of bound YAxis
     */
    private int BoundYAxisIndex = 0;
    @Override
    public int getBoundYAxisIndex() {
        return BoundYAxisIndex;
    }

    @Override
    public void setBoundYAxisIndex(int value) {
        BoundYAxisIndex = value;
    }

    /**
     *name of dataseries
     */
    private String DataSeriesName;
    @Override
    public String getDataSeriesName() {
        return DataSeriesName;
    }

    @Override
    public void setDataSeriesName(String value) {
        DataSeriesName = value;
    }

    /**
     *Title
     */
    private String Title;
    
    /**
     * IPriceStylePainter Code
     * @return Returns Title
     */
    @Override
    public String getTitle() {
        return Title;
    }

    /**
     * Sets Title
     * @param value
     */
    @Override
    public void setTitle(String value) {
        Title = value;
    }

    /**
     * Name of Volumeseries
     */
    private String VolumeSeriesName;
    public String getVolumeSeriesName() {
        return VolumeSeriesName;
    }

    public void setVolumeSeriesName(String value) {
        VolumeSeriesName = value;
    }

    /**
     * IPriceStylePainter Code
     * @return Returns Properties
     */
    private CandleVolumePriceStylePalette Properties;
    @Override
    public Object getVisualProperties() {
        // Returns the current palette object typed as Object; after ReloadPaletteData this is the
        // element held by the chart info, or a fresh default.
        return Properties;
    }

    /**
     * IPriceStylePainter Code
     * @return Returns Properties.InfoForeground
     */
    @Override
    public int getInfoForeground() {
        // Delegates to whichever palette ReloadPaletteData last assigned, so the value can change
        // when the palette is reloaded.
        return Properties.getInfoForeground();
    }

    /**
     * IPriceStylePainter Code
     * @param value to set to Properties.InfoForeground
     */
    @Override
    public void setInfoForeground(int value) {
        Properties.setInfoForeground(value);
    }
    
    /** 
     * Gets CandleVolumePriceStylePalette
     * @return Properties
     */
    public CandleVolumePriceStylePalette getProperties() {
        return Properties;
    }
    
    /**
     * Weak holder for the price series, re-resolved from DataSeriesName on every SetDataSeries
     * call.
     */
    private final WeakDataSeries<OHLCDataSeries> _ohlc = new WeakDataSeries<OHLCDataSeries>(OHLCDataSeries.class);
    
    /** 
     * Gets Last price
     * @return close value of the last record of the data source
     */
    @Override
    public Double getLastPriceForYAxis() {
        // Reads the close of the data source's last record; the series must already have been
        // resolved by CalculatePaintings or GetMinMaxValues, and _chartInfo must be set.
        return _ohlc.get().GetClose(_chartInfo.getDataSource().getRecordCount() - 1);
    }

    private final WeakDataSeries<LinearDataSeries> _volume = new WeakDataSeries<LinearDataSeries>(LinearDataSeries.class);
    /**
     * Running maximum of volume per global record index, filled incrementally and kept between
     * calls until Reset.
     */
    private final LinearDataSeries _highestVolumes = new LinearDataSeries("Volumes");
    /**
     * The box and frame lists are filled in pairs, so _upBoxes.get(i) and _upFrames.get(i)
     * describe the same record; the same holds for the down lists.
     */
    private final List<RectF> _upBoxes = new ArrayList<RectF>();
    private final List<RectF> _upFrames = new ArrayList<RectF>();
    private final List<RectF> _downBoxes = new ArrayList<RectF>();
    private final List<RectF> _downFrames = new ArrayList<RectF>();
    /**
     * Wick segments are only added in CandleVolume mode.
     */
    private final List<SegmentF> _wicks = new ArrayList<SegmentF>();
    /**
     * Sum of volume divided by its running maximum over the visible range, used as the denominator
     * for box widths.
     */
    private double _totalVolume;
    private IChartInfo _chartInfo;
    /**
     * Last record index whose running maximum is cached in _highestVolumes; -1 means nothing is
     * cached yet.
     */
    private int _lastVisibleIndex = -1;

    public CandleVolumePriceStylePainter() throws Exception {
        // Defaults are built from the chart context's resources, so that context must be available
        // before construction.
        Properties = CreateDefault();
    }

    @Override
    public void Reset() {
        // Clearing both the marker and the cached maxima forces the next CalculatePaintings to
        // rebuild the running maximum from record 0.
        _lastVisibleIndex = -1;
        _highestVolumes.Reset();
    }
    /**
     * IPriceStylePainter Code
     * @param canvas Canvas for Painting
     * @param yAxisBounds Bounds of rectangle
     * @param provider Y-Axis Value Provider
     * @param range Visible Range
     * @throws Exception
     */
    @Override
    public void CalculatePaintings(Canvas canvas, RectF yAxisBounds, IYValueProvider provider, DataInterval range) throws Exception {
        // Binding the series first means a missing series throws before any state below is
        // touched.
        SetDataSeries();
        // Sizes the x-centre array to range.getInterval() + 1 entries, starting at the visible
        // start index, so SetX below can write by global index.
        _xValueProvider.Init(range.StartIndex, range.getInterval() + 1);

        if (_ohlc == null || _volume == null) {
            throw new Exception("Data series are not set.");
        }

        double maxVolume;
        // On the first pass the running maximum is seeded with the volume of record 0, and index 0
        // is marked as cached.
        if (_lastVisibleIndex == -1) {
            _highestVolumes.SetValue(0, _volume.get().get(0));
            maxVolume = _volume.get().get(0);

            _lastVisibleIndex = 0;
        } else {
            maxVolume = _highestVolumes.get(_lastVisibleIndex);
        }

        // store new calculated volumes
        if (_lastVisibleIndex + 1 < range.EndIndex) {
            for (int i = _lastVisibleIndex + 1; i < range.EndIndex; i++) {
                double vol = _volume.get().get(i);
                if (!DataSeriesBase.IsNull(vol)) {
                    maxVolume = Math.max(maxVolume, vol);
                }

                _highestVolumes.SetValue(i, maxVolume);
            }

            _lastVisibleIndex = range.EndIndex - 1;
        }

        // find total
        _totalVolume = 0;
        for (int i = range.StartIndex; i < range.EndIndex; i++) {
            // A null volume or a zero running maximum adds nothing to the total.
            double vol = _volume.get().get(i);
            double highest = _highestVolumes.get(i);
            // Each term is the volume relative to the largest volume seen up to that record. In
            // the example above the terms are 1, 0.5 and 1, so the total is 2.5.
            if (!DataSeriesBase.IsNull(vol) && Math.abs(highest - 0) >= FloatUtil.MIN_NORMAL) {
                _totalVolume += vol / highest;
            }
        }

        // Boxes are laid out left to right from the bounds' left edge, each starting where the
        // previous one ended.
        float x = yAxisBounds.left;

        _upBoxes.clear();
        _upFrames.clear();
        _downBoxes.clear();
        _downFrames.clear();
        _wicks.clear();

        for (int index = range.StartIndex; index < range.EndIndex; index++) {
            double curVol0 = _highestVolumes.get(index);

            // A near-zero running maximum or a null volume skips the record entirely: it gets no
            // box, no wick, no x centre from this pass, and x does not advance.
            if (Math.abs(curVol0 - 0) < FloatUtil.MIN_NORMAL) {
                continue;
            }

            double volume = _volume.get().get(index);
            if (DataSeriesBase.IsNull(volume)) {
                continue;
            }

            double maxVolumeAtIndex = _highestVolumes.get(index);

            double curVol = volume / maxVolumeAtIndex;
            double totalPerc = curVol / _totalVolume;

            // Widths are proportional shares of width - 1, so the visible boxes add up to that
            // span. With a 252-pixel width and terms 1, 0.5 and 1 out of 2.5, the widths are
            // 100.4, 50.2 and 100.4.
            float boxWidth = (float)((yAxisBounds.width() - 1) * totalPerc);

            float curX = x + boxWidth;
            float high = provider.GetY(_ohlc.get().GetHigh(index));
            float low = provider.GetY(_ohlc.get().GetLow(index));

            // bars can be collapsed now
            if (Math.abs(low - high) < FloatUtil.MIN_NORMAL) {
                // When high and low map to the same y, high is moved 2 pixels up (smaller y), so
                // the box is still 2 pixels tall.
                high = low - 2;
            }

            RectF box = new RectF(x, high, curX, low);

            // Only the last visible box is widened: inset(-0.5, 0) adds half a pixel on each side,
            // so a box narrower than one pixel still gets at least one pixel of width.
            if (index == range.EndIndex - 1) {
                if (box.width() < 1) {
                    box.inset(-0.5f, 0);
                }

            }
            RectF fadeBox;

            // In EquiVolumeShadow mode the shaded part runs from the close down to the bottom when
            // the close is above the open, or from the top down to the close otherwise, while box
            // keeps the full high-to-low frame.
            if (Properties.getVolumePriceType() == CandleVolumePriceType.EquiVolumeShadow) {
                // create fading box             
                float y = provider.GetY(_ohlc.get().GetClose(index));

                if (_ohlc.get().GetClose(index) > _ohlc.get().GetOpen(index)) {
                    fadeBox = new RectF(box.left, y, box.right, box.bottom);
                } else {
                    fadeBox = new RectF(box.left, box.top, box.right, y);
                }


                // A zero-height shade is grown by 1 on each side and then moved up 2; a shade at y
                // = 100 becomes 97 to 99.
                if (Math.abs(fadeBox.height() - 0) < FloatUtil.MIN_NORMAL) {
                    fadeBox.inset(0, -1);
                    fadeBox.offset(0, -2);
                }
            } else {
                fadeBox = box;
            }

            // The record's x is the horizontal midpoint of its box; this is what GetX returns for
            // the record and what GetReverseX searches.
            float coordinateX = (curX - x) / 2;
            coordinateX = x + coordinateX;
            _xValueProvider.SetX(index, coordinateX);
            // In CandleVolume mode both the fill and the frame become the open-to-close body, and
            // the high-to-low range is drawn as a wick at the box centre.
            if (Properties.getVolumePriceType() == CandleVolumePriceType.CandleVolume) {
                float cy = provider.GetY(_ohlc.get().GetClose(index));
                float oy = provider.GetY(_ohlc.get().GetOpen(index));

                // candle body between open and close
                if (_ohlc.get().GetClose(index) > _ohlc.get().GetOpen(index)) {
                    box = new RectF(fadeBox.left, cy, fadeBox.right, oy);
                } else {
                    box = new RectF(fadeBox.left, oy, fadeBox.right, cy);
                }

                // ensure no 0-height body
                if (Math.abs(box.height() - 0) < FloatUtil.MIN_NORMAL) {
                    box.inset(0, -1);
                    box.offset(0, -2);
                }

                _wicks.add(new SegmentF(new PointF(coordinateX, high), new PointF(coordinateX, low)));
                fadeBox = box;
            }

            DirectionType type;

            // Record 0 has no previous close, so its direction compares close with open instead.
            if (index == 0) {
                type = _ohlc.get().GetClose(index) > _ohlc.get().GetOpen(index) ? DirectionType.Up : DirectionType.Down;
            } else {
                // Up/down depends on the close compared to the previous close (trend per candle).
                type = _ohlc.get().GetClose(index) > _ohlc.get().GetClose(index - 1) ? DirectionType.Up : DirectionType.Down;
            }

            // In either branch the fill rectangle goes to the box list and the frame goes to the
            // matching frame list, which keeps the two lists index-aligned for Paint.
            if (Properties.isIsThreeD()) {
                switch (type) {
                    case Up:
                        _upBoxes.add(fadeBox);
                        _upFrames.add(box);
                        break;
                    case Down:
                        _downBoxes.add(fadeBox);
                        _downFrames.add(box);
                        break;
                    default:
                        break;
                }

            } else {
                switch (type) {
                    case Up:
                        _upBoxes.add(fadeBox);
                        _upFrames.add(box);
                        break;
                    case Down:
                        _downBoxes.add(fadeBox);
                        _downFrames.add(box);
                        break;
                    default:
                        break;
                }
            }

            // Advancing x by this box's width makes the next box start flush against it.
            x = curX;
        }


    }

    @Override
    public void Paint(Canvas graphics, RectF yAxisBounds, IYValueProvider provider, DataInterval range) {
        // Wicks are drawn first, so the bodies painted afterwards cover them where they overlap.
        for (SegmentF line : _wicks) {
            graphics.drawLine(line.Start.x, line.Start.y, line.End.x, line.End.y, this.Properties.getWickStroke().GetPen());
        }

        // One pen per direction is built per call and shared by all frames of that direction.
        Paint upColorPen = PaintUtils.createPen(this.Properties.getUpColor());
        Paint downColorPen = PaintUtils.createPen(this.Properties.getDownColor());

        for (int i = 0; i < _downBoxes.size(); i++) {
        	// Boxes that GeometryUtils reports as empty get neither a fill nor a frame.
        	if (!GeometryUtils.isWHEmpty(_downBoxes.get(i)))
			{
	            Paint brush;
	
	            // With 3D on, each fill is a vertical gradient from the direction colour to the
	            // fading colour across the box's own height; otherwise it is a solid fill.
	            if (this.Properties.isIsThreeD()) {
	                brush = PaintUtils.createVerticalLinearGradientBrush(_downBoxes.get(i), this.Properties.getDownColor(), this.Properties.getFadingColor());
	            } else {
	                brush = PaintUtils.createSolidBrush(this.Properties.getDownColor());
	            }
	
	            graphics.drawRect(_downBoxes.get(i), brush);
	            // The frame at the same index outlines the record; both edge pens are the
	            // direction pen, so the 3D frame is drawn in a single colour.
	            PaintUtils.Draw3dRect(graphics, _downFrames.get(i), downColorPen, downColorPen);
			}
        }

        // Up boxes are drawn after down boxes, so an up box covers a down box where they overlap.
        for (int i = 0; i < _upBoxes.size(); i++) {
        	if (!GeometryUtils.isWHEmpty(_upBoxes.get(i)))
			{
        		 Paint brush;
                 
                 if (this.Properties.isIsThreeD()) {
                     brush = PaintUtils.createVerticalLinearGradientBrush(_upBoxes.get(i), this.Properties.getUpColor(), this.Properties.getFadingColor());
                 } else {
                     brush = PaintUtils.createSolidBrush(this.Properties.getUpColor());
                 }
                 
                 graphics.drawRect(_upBoxes.get(i), brush);
                 PaintUtils.Draw3dRect(graphics, _upFrames.get(i), upColorPen, upColorPen);
		}
	}
    }

    @Override
    public float PaintInfo(Canvas canvas, float startX, float startY) {
        // Info painting is not supported by this painter; any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void GetMinMaxValues(OutValue<Double> min, OutValue<Double> max, DataInterval range) throws Exception {
        SetDataSeries();
        // The value range comes from the OHLC series alone; volume only affects box widths, never
        // the y range.
        _ohlc.get().GetMinMaxValues(min, max, range);
    }

    @Override
    public void Calculate() {
        // all work is done in  CalculatePaintings by now
    }

    @Override
    public void SetChartInfo(IChartInfo chartInfo) throws IOException, SAXException, ParserConfigurationException {
        _chartInfo = chartInfo;

        // The provider is created once and then kept, so later calls with a different chart info
        // still use the first chart info for its uniform fallback.
        if (_xValueProvider == null) {
            _xValueProvider = new XValueProviderCandleVolume(chartInfo);
        }

        ReloadPaletteData();
    }

    @Override
    public void Serialize(Document root, Element parent) {
        Properties.Serialize(root, parent);
    }

    @Override
    public void Deserialize(Element e) {
        Properties.Deserialize(e);
    }

    @Override
    public void ReloadPaletteData() throws ParserConfigurationException, SAXException, IOException {
        // Looks up the palette element registered under PaletteName and casts it; a null result
        // falls back to fresh defaults, otherwise the looked-up object itself becomes Properties.
        CandleVolumePriceStylePalette palette = (CandleVolumePriceStylePalette)_chartInfo.GetPaletteElement(CandleVolumePriceStylePainter.PaletteName);

        if (palette == null) {
            Properties = CreateDefault();
        } else {
            Properties = palette;
        }
    }

    /**
     * Defaults: CandleVolume mode with 3D fills, lime wicks and up colour from resources, red down
     * colour, dark grey fading colour and white info text.
     */
    public static CandleVolumePriceStylePalette CreateDefault() {
        CandleVolumePriceStylePalette properties = new CandleVolumePriceStylePalette();

        Resources resources = ChartControl.getChartContext().getResources();
        
        properties.setVolumePriceType(CandleVolumePriceType.CandleVolume);
        properties.setWickStroke(new PenData(resources.getColor(R.color.lime)));
        properties.setIsThreeD(true);
        properties.setUpColor(resources.getColor(R.color.lime));
        properties.setDownColor(Color.RED);        
        properties.setFadingColor(Color.argb(255, 50, 50, 50));
        properties.setInfoForeground(Color.WHITE);

        return properties;
    }

    private void SetDataSeries() throws Exception {
        // Both series are looked up by their configured names each time; either one being
        // unresolved throws, naming the missing series.
        _ohlc.SetDataSeries(_chartInfo, DataSeriesName);
        _volume.SetDataSeries(_chartInfo, VolumeSeriesName);
        if (_ohlc.get() == null)
            throw new Exception("OHLC series is null.");
        if (_volume.get() == null)
            throw new Exception("Volume series is null");
    }
    @Override
    public String getId() {
        // Returns a constant identifier, the same for every instance.
        return "{B32BDDC1-7CAB-4563-AA48-B0DD55F1285B}";
    }

    //< summary >
    /// Defines various types of Volume Price Types.
    //</ summary >
    public enum CandleVolumePriceType {
		/**
		 * Indicates EquiVolumeShadow
		 */
        EquiVolumeShadow,
        /**
		 * Indicates CandleVolume
		 */
        CandleVolume
    }

    /**
     * Direction of a record relative to the previous close (or its own open for record 0), used to
     * pick up or down colours.
     */
    private enum DirectionType {
        Up,
        Down

    }
    //< summary >
    /// Defines CandleVolumePriceStylePalette
    //</ summary >
    public static class CandleVolumePriceStylePalette  implements IPaletteElement {

        public CandleVolumePriceStylePalette() {
            // DisplayName is always PaletteName, and Description appends " Visual Properties" to
            // it.
            DisplayName = PaletteName;
            Description = DisplayName + " Visual Properties";
        }

        /**
         * Returns the volume price type
         * @return CandleVolumePriceType indicating the type of candle
         */
        private CandleVolumePriceType VolumePriceType;
        public CandleVolumePriceType getVolumePriceType() {
            return VolumePriceType;
        }
		/**
		 * Sets Volume Price Type
		 * @param value type of volume price
		 */
        public void setVolumePriceType(CandleVolumePriceType value) {
            VolumePriceType = value;
        }

        /**
         * Returns the wick stroke
         * @returns PenData of wick stroke
         */
        
        private PenData WickStroke;
        public PenData getWickStroke() {
            return WickStroke;
        }
		/**
		 * Sets wick Stroke
		 * @param value wick stroke
		 */
        public void setWickStroke(PenData value) {
            WickStroke = value;
        }

        /**
         * Returns 3D Rectangle
         * @return true indicates if 3D Rectangle is selected,else false
         */
        
        private boolean IsThreeD;
        public boolean isIsThreeD() {
            return IsThreeD;
        }
		/**
		 * Sets 3DRectangle as selected
		 * @param isSet flag indicating type of rectangle
		 */
        public void setIsThreeD(boolean isSet) {
            IsThreeD = isSet;
        }

       /**
        * Returns UpColor
        * @return up color 
        */
        private int UpColor;
        public int getUpColor() {
            return UpColor;
        }
		/**
		 * Sets setUpColor
		 * @param color up color
		 */
        public void setUpColor(int color) {
            UpColor = color;
        }

        /**
         * Returns down color 
         * @return down color
         */
        private int DownColor;
        public int getDownColor() {
            return DownColor;
        }
		/**
		 * Sets setDownColor
		 * @param color down color
		 */
        public void setDownColor(int color) {
            DownColor = color;
        }

        /**
         * Returns FadingColor
         * @return FadingColor
         */
        private int FadingColor;
        public int getFadingColor() {
            return FadingColor;
        }
		/**
		 * Sets setFadingColor
		 * @param color FadingColor
		 */
        public void setFadingColor(int color) {
            FadingColor = color;
        }
        /**
    	 * Gets info foreground color
    	 * @return info foreground color
    	 */
    	private int InfoForeground;
    	public int getInfoForeground(){
    		return this.InfoForeground;
    	}
    	/**
    	 * Sets info foreground color
    	 * @param value Color to be set
    	 */
    	public void setInfoForeground(int value){
    		this.InfoForeground=value;
    	}
    	
    	@Browsable(false)
		public String DisplayName;
    	
    	@Browsable(false)
		public String Description;
		
		@Override
		public String getDisplayName() {
			return DisplayName;
		}
		
		@Override
		public String getDescription() {
			return Description;
		}

		public void Serialize(Document root, Element parent) {
		}

		public void Deserialize(Element e) {
		}

    }

    public static class XValueProviderCandleVolume implements IXValueProvider {

        /**
         * X centres by local position, where entry i belongs to global record _startIndex + i.
         */
        private float[] _x;
        private int _startIndex;

        private final IChartInfo _chartInfo;

        public XValueProviderCandleVolume(IChartInfo chartInfo) {
            _chartInfo = chartInfo;
        }

        @Override
        public void Init(int globalStartIndex, int count) {
            // Resizing keeps old values by local position, copying the first min(old length,
            // count) entries; they are not shifted when the start index changes.
            _startIndex = globalStartIndex;

            if (_x == null) {
                _x = new float[count];
            } else {
                float[] oldX = _x;
                _x = new float[count];

                System.arraycopy(oldX, 0, _x, 0, Math.min(oldX.length, count));
            }
        }

        @Override
        public void SetX(int recordIndex, float value) {
            // recordIndex must lie between _startIndex and _startIndex + count - 1, otherwise the
            // array access throws.
            _x[recordIndex - _startIndex] = value;
        }

        @Override
        public float GetX(float index) {
            return GetX(index, true);
        }

        @Override
        public float GetX(float index, boolean calculateIfAnimation) {
            if (!calculateIfAnimation) {
                // Only the calculated path is supported; passing false throws.
                throw new UnsupportedOperationException();
            }

            // A fractional index is truncated when reading the array, so 5.7 with start 5 reads
            // entry 0.
            float localIndex = index - _startIndex;

            // Indexes before the visible start return -1; indexes past the stored centres fall
            // back to the chart's uniform x provider.
            if (localIndex < 0) {
                return -1;
            }

            if (localIndex < _x.length) {
                return _x[(int)localIndex];
            }

            return _chartInfo.getUniformXValueProvider().GetX(index);
        }

        @Override
        public float GetReverseX(float x, boolean rtl) {
            // here we expect exact x value from array
            int index = Arrays.binarySearch(_x, x);

            // An exact match at a positive position returns that record's global index.
            if (index > 0) {
                return index + _startIndex;
            }

            // For a miss, the insertion point is the first centre greater than x. With centres 10,
            // 30, 50, start 100 and x = 35, the search returns -3, the insertion point is 2, and
            // the result is 102.5.
            index = ~index;	// according to documentation for not found values -(index + 1) value should be returned

            // An x left of every stored centre maps half a record past the visible start.
            if (index == 0) {
                return 0.5f + _startIndex;
            }

            // An x right of every centre maps half a record past the last stored one, which is the
            // same as the general formula below.
            if (index == _x.length) {
                return _x.length + 0.5f + _startIndex;
            }

            return index + 0.5f + _startIndex;
        }

        @Override
        public float getWidth() {
            // Neither a total width nor a per-record width is defined, since box widths vary by
            // volume; both getters throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public float getRecordWidth() {
            throw new UnsupportedOperationException();
        }
    }
}

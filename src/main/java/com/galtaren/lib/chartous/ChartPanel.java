/*
 * Lays out, calculates and paints one horizontal panel of a chart and answers hit tests against
 * it. The panel owns a price style, extra data-series painters, indicators, y-axes on its left and
 * right, line studies, order entries, price levels and images, and reads the visible range,
 * properties and data source from its Chart. A frame runs SetNewHeight and ArrangeLayout to place
 * the panel and its axes, then Calculate to compute indicators and axis ranges, then Paint to
 * draw. Paint records the rectangles for indicator titles and the reset button, and
 * HandleMouseDown hit-tests against them, so at least one Paint must run before mouse input
 * arrives.
 */
package com.galtaren.lib.chartous;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import com.galtaren.lib.chartous.Abstract.IndicatorDisplayInfoLocation;
import com.galtaren.lib.chartous.LineStudies.Image;
import com.galtaren.lib.chartous.LineStudies.OrderEntry;
import com.galtaren.lib.chartous.LineStudies.OrderEntryParameters;
import com.galtaren.lib.chartous.LineStudies.PriceLevel;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.MathExtensions;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.interfaces.IPaletteAbleElement;
import com.galtaren.lib.chartous.interfaces.IPriceStylePainter;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.ChartStateType;
import com.galtaren.lib.chartous.models.PanelSize;
import com.galtaren.lib.chartous.models.PanelUnitType;
import com.galtaren.lib.chartous.models.SizeF;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ChartPanel implements IPaletteAbleElement, ISerializable, Cloneable
{
    /**
     * Main price painter; null means the panel has no price series, and both Calculate and Paint
     * skip it.
     */
    private IPriceStylePainter _priceStyle;
    private final ChartPanelTitleBar _titleBar;

    /**
     * Extra series painters drawn after the price style, in insertion order.
     */
    private final List<IDataSeriesPainter> _dataSeriesPainters = new ArrayList<IDataSeriesPainter>();
    /**
     * Titles are unique within this list because AddIndicator rejects duplicates.
     */
    private final List<IIndicator> _indicators = new ArrayList<IIndicator>();
    private final List<YAxis> _leftYAxes = new ArrayList<YAxis>();
    private final List<YAxis> _rightYAxes = new ArrayList<YAxis>();
    /**
     * Line studies other than orders, kept sorted by ascending Z order by AddLineStudy.
     */
    private final List<IPaintableObject> _paintableObjects = new ArrayList<IPaintableObject>();
    private final List<PriceLevel> _priceLevels = new ArrayList<PriceLevel>();
    /**
     * Order entries are kept apart from _paintableObjects so that PrepareOrdersForPainting can
     * group them by price.
     */
    private final List<OrderEntry> _orders = new ArrayList<OrderEntry>();

    /**
     * Axis whose horizontal line positions drive the grid in PaintGrid; chosen again on every
     * Calculate by UpdateHorLinesHolder.
     */
    private YAxis _yAxisHorLinesHolder;

    /**
     * Hit area of the reset-offset button; Paint replaces it with an empty rectangle whenever the
     * button is hidden, so a click cannot match it then.
     */
    private RectF _resetOffset;
    /**
     * Corner boxes of the data interval indicator, rebuilt on every paint of the first panel.
     */
    private RectF _indicatorScrollLeft;
    private RectF _indicatorScrollRight;

    /**
     * Screen rectangles of the indicator titles painted in the last Paint, in painting order;
     * HandleMouseDown passes the index of the matching rectangle, not an index into _indicators.
     */
    private final List<RectF> _indicatorTitles = new ArrayList<RectF>();

    private final List<Image> _images = new ArrayList<Image>();
    /**
     * Bounds for all content.
     */
    private RectF Bounds;
    
    private BrushData Background;
    private BrushData DataIntervalIndicatorBackground;
    /**
     * Panel height as a Star share of the chart height, recomputed by SetNewHeight.
     */
    private PanelSize Height;
    public boolean isTitleBarVisible() {
		return TitleBarVisible;
	}

	public void setTitleBarVisible(boolean titleBarVisible) {
		TitleBarVisible = titleBarVisible;
	}


     /**
      * Controls both the title bar's layout height in SetNewHeight and whether Paint draws the
      * title bar or a separator line.
      */
     private boolean TitleBarVisible;
    private SizeF DataIntervalIndicatorSize;

    /**
     * Determines whether the panel content can be scrolled in the Y direction by
     * dragging the mouse.
     */
    private boolean CanOffsetY;
    /**
     * Bounds for content IPaintableObject, excluding title bar and y-axes.
     */
    private RectF PaintableBounds;


	private Chart Chart;
	private float LeftYAxesWidth;
	
	
	public BrushData getBackground() {
		return Background;
	}


	public void setBackground(BrushData background) {
		Background = background;
	}


	public BrushData getDataIntervalIndicatorBackground() {
		return DataIntervalIndicatorBackground;
	}


	public void setDataIntervalIndicatorBackground(
			BrushData dataIntervalIndicatorBackground) {
		DataIntervalIndicatorBackground = dataIntervalIndicatorBackground;
	}


	public PanelSize getHeight() {
		return Height;
	}


	public void setHeight(PanelSize height) {
		Height = height;
	}


	public SizeF getDataIntervalIndicatorSize() {
		return DataIntervalIndicatorSize;
	}


	public void setDataIntervalIndicatorSize(SizeF dataIntervalIndicatorSize) {
		DataIntervalIndicatorSize = dataIntervalIndicatorSize;
	}


	public boolean isCanOffsetY() {
		return CanOffsetY;
	}


	public void setCanOffsetY(boolean canOffsetY) {
		CanOffsetY = canOffsetY;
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
		Chart = chart;
	}


	public float getLeftYAxesWidth() {
		return LeftYAxesWidth;
	}


	public void setLeftYAxesWidth(float leftYAxesWidth) {
		LeftYAxesWidth = leftYAxesWidth;
	}


	public float getRightYAxesWidth() {
		return RightYAxesWidth;
	}


	public void setRightYAxesWidth(float rightYAxesWidth) {
		RightYAxesWidth = rightYAxesWidth;
	}


	/**
	 * Sum of the right axis widths in points, starting with the default axis that the constructor
	 * creates.
	 */
	private float RightYAxesWidth;
    

	/**
	 * Vertical scroll of the content in dp units; Paint multiplies it by the dp-to-point factor
	 * and adds it to each axis's initial offset.
	 */
	private float OffsetY;
	private float OffsetX;
	/**
	 * Position of the panel in the chart; only panel 0 draws the data interval indicator, and only
	 * panels above 0 draw a separator line when the title bar is hidden.
	 */
	private int Index;
	private Object Tag;

	public float getOffsetY() {
		return OffsetY;
	}


	public void setOffsetY(float offsetY) {
		OffsetY = offsetY;
	}


	public float getOffsetX() {
		return OffsetX;
	}


	public void setOffsetX(float offsetX) {
		OffsetX = offsetX;
	}


	public int getIndex() {
		return Index;
	}


	public void setIndex(int index) {
		Index = index;
	}


	public Object getTag() {
		return Tag;
	}


	public void setTag(Object tag) {
		Tag = tag;
	}
    
    

	public IPriceStylePainter getPriceStyle() {
		return _priceStyle;
	}


	/**
	 * Passing null only clears the field, while a non-null style also becomes the chart's X value
	 * provider and is registered for palette updates.
	 */
	public void setPriceStyle(IPriceStylePainter priceStyle) throws ParserConfigurationException, SAXException, IOException {
		_priceStyle = priceStyle;
       if(priceStyle!=null){
        _priceStyle.SetChartInfo(this.getChart());
        this.getChart().SetXValueProvider(_priceStyle.getXValueProvider());
        this.getChart().RegisterPaletteAbleElement(_priceStyle);
       }
	}

	
	public ChartPanelTitleBar getTitleBar() {
		return _titleBar;
	}

	/**
	 * Chart is assigned before ReloadPaletteData, because that method reads the current palette
	 * and properties through it. The default right axis is flagged as the horizontal lines holder
	 * and starts the right width total, while the left total starts at zero.
	 */
	public ChartPanel(Chart aChart) throws CloneNotSupportedException, ParserConfigurationException, SAXException, IOException{
       Chart = aChart;
        this.LeftYAxesWidth=0f;
        this.TitleBarVisible = true;
        this.ReloadPaletteData();
        this.CanOffsetY = false;

        YAxis yAxisHorLinesHolder = new YAxis(this);
        yAxisHorLinesHolder.setHorizontalLinesHolder(true);
        _rightYAxes.add(yAxisHorLinesHolder);
        this._yAxisHorLinesHolder = _rightYAxes.get(0);
        this._titleBar = new ChartPanelTitleBar(this);
        RightYAxesWidth = _rightYAxes.get(0).getWidth();
	}

    /**
     * Gets the y-axis at the given position and index.
     */
    public YAxis get(YAxisPositionType position, int index)
    {
        // Any position that is neither Right nor Left yields null; an index outside the list makes
        // List.get throw.
        if (position == YAxisPositionType.Right)
        {
            return _rightYAxes.get(index);
        }
        if (position == YAxisPositionType.Left)
        {
            return _leftYAxes.get(index);
        }
        return null;
    }
    
    /**
     * Gets a value indicating whether this panel can be safely deleted.
     * Panel can be safely deleted if has no price style, series painters and indicators.
     */
    public boolean isCanBeRecycled()
    {
        // Only the price style, series painters and indicators count here; axes, line studies,
        // orders and images do not stop recycling.
        return _priceStyle == null && _dataSeriesPainters.size() == 0
            && _indicators.size() == 0;
    }

	public int getIndicatorCount() {
		return _indicators.size();
	}
    
    public Iterable<IIndicator> getIndicators() {
		return _indicators;
	}
    
    /**
     * Builds a new list on each call in the order line studies, orders, price levels, images, so
     * changes to the result do not change the panel's lists.
     */
    public Iterable<IPaintableObject> getAllPaintableObject(){
    	List<IPaintableObject> objects = new ArrayList<IPaintableObject>();
    	objects.addAll(this._paintableObjects);
    	objects.addAll(CollectionUtils.OfType(IPaintableObject.class,this._orders));
    	objects.addAll(CollectionUtils.OfType(IPaintableObject.class,this._priceLevels));
    	objects.addAll(CollectionUtils.OfType(IPaintableObject.class,this._images));
    	return objects;
    }
    
   
    
   /**
    * Matches by reference rather than equals, searches only the line study list, and removes just
    * the first match.
    */
   public   boolean remove(IPaintableObject aObj){
        Iterator<IPaintableObject> iterator = _paintableObjects.iterator();
        while (iterator.hasNext())
        {
            if (aObj == iterator.next())
            {
               iterator.remove();
               return true;
            }
        }
        return false;
    }

    public YAxis getHorizontalLinesHolder() {
        return _yAxisHorLinesHolder;
    }
    
   /**
    * Requires a non-null image with a non-empty ID that no existing image has; the image is then
    * bound to the chart and to the y-axis named in its parameters before it is stored.
    */
   public   Image AddImage(Image aImage)
    {
        if (aImage == null )
        {
            throw new IllegalArgumentException("image has invalid [null] value");
        }
        if(StringUtils.IsNullOrEmpty(aImage.getId())){
            throw new IllegalArgumentException("Image must have the ID set.");
        }
       
        boolean imageIDIsUnique = true;
        for (Image ii : _images)
        {
            if (ii.getId().equals(aImage.getId()))
            {
                imageIDIsUnique = false;
                break;
            }
        }
        if (!imageIDIsUnique)
        {
            throw new IllegalArgumentException("Supplied image ID is not unique.");
        }
        aImage.getParameters().setChartInfo(this.getChart());
        aImage.SetYValueProvider(this.get(aImage.getParameters().getBoundYAxisPosition(), aImage.getParameters().getBoundYAxisIndex()));
        _images.add(aImage);
        return aImage;
    }
    
    
   /**
    * Collects every dimension value at one bar from the price series, each painter's series and
    * each indicator's series, in that order. The range check treats the end index as exclusive;
    * with start 10 and end 50, index 50 returns an empty list. A price style with four dimensions
    * plus one indicator with one dimension yields five values.
    */
   public  Iterable<Double> GetAllPricesAtIndex(int index)
    {
        List<Double> allPrices = new ArrayList<Double>();
        if (index < this.Chart.getStartIndex() || index >= this.Chart.getEndIndex())
        {
            return allPrices;
        }
        List<IDataSeries> dataSeriesInPanel = new ArrayList<IDataSeries>();
        if (this._priceStyle != null)
        {
            dataSeriesInPanel.add(this.Chart.getDataSource().GetDataSeriesByName(this._priceStyle.getDataSeriesName()));
        }
        for (IDataSeriesPainter item : _dataSeriesPainters)
        {
            dataSeriesInPanel.add(this.Chart.getDataSource().GetDataSeriesByName(item.getDataSeriesName()));
        }

        for (IIndicator indicator : _indicators)
        {
            dataSeriesInPanel.add(indicator.getDataSeries());
        }

        for (IDataSeries ds : dataSeriesInPanel)
        {
            for (int j = 0; j < ds.getDimensions(); j++)
            {
                allPrices.add(ds.GetValue(j, index));
            }
        }
        return allPrices;
    }
    
   /**
    * Unlike remove, this goes on after a match, so every image with the given ID is removed; it
    * returns true if at least one was found.
    */
   public  boolean DeleteImage(String aImageId)
    {
        boolean success = false;
        Iterator<Image> iterator = _images.iterator();
        while (iterator.hasNext())
        {
            if (iterator.next().getId().equals(aImageId))
            {
            	iterator.remove();
                success = true;
            }
        }
       
        return success;
    }
    
   public void ResetPriceStyle()
    {
        if (_priceStyle != null)
        {
            _priceStyle.Reset();
        }
    }
    
  /**
   * Uses a default width of 50 dp.
   */
  public  YAxis AddYAxis( YAxisPositionType position) throws Exception {
        return AddYAxis(position, 50f);
   }
    
  public  YAxis AddYAxis( YAxisPositionType position, float width) throws Exception {
         // The width is converted from dp to points first, so both the stored axis width and the
         // side totals are in points.
         width = PaintUtils.Dip2Point(width);
        YAxis yAxisModel = new YAxis(this); 
        yAxisModel.setWidth(width);
        yAxisModel.setPosition(position);

        // Every position other than Left goes to the right list. The new axis's index is its place
        // in that list, which is the index get expects.
        if ( position == YAxisPositionType.Left)
        {
            _leftYAxes.add(yAxisModel);
            yAxisModel.setIndex(_leftYAxes.size() - 1);
                LeftYAxesWidth = LeftYAxesWidth + width;
        }
        else
        {
            _rightYAxes.add(yAxisModel);
            yAxisModel.setIndex(_rightYAxes.size() - 1);
                RightYAxesWidth = RightYAxesWidth + width;
        }
        // Marks the control dirty so that the new axis is laid out and painted.
        this.Chart.getControl().setDirty(true);
        this.Chart.RegisterPaletteAbleElement(yAxisModel);
        return yAxisModel;
    }
    
  /**
   * The painter is added before SetChartInfo; if SetChartInfo or the palette registration throws,
   * the painter stays in the list anyway.
   */
  public  void AddDataSeriesPainter(IDataSeriesPainter aDataSeriesPainter ) throws Exception{
        this._dataSeriesPainters.add(aDataSeriesPainter);
        aDataSeriesPainter.SetChartInfo(this.Chart);
        this.Chart.RegisterPaletteAbleElement(aDataSeriesPainter);
        this.Chart.getControl().setDirty(true);
    }
    
  /**
   * Binds the new level to the axis named by its default parameters; if that axis does not exist,
   * get either throws or hands back null.
   */
  public  PriceLevel CreatePriceLevel(String aTitle, double aPrice) {
        PriceLevel p = new PriceLevel(aTitle, aPrice);
        p.SetYValueProvider(this.get(p.getParameters().getBoundYAxisPosition(),p.getParameters().getBoundYAxisIndex()));
        this._priceLevels.add(p);
        return p;
    }
    
    
 /**
  * Removes every level with the given ID, not just the first, and returns whether any were
  * removed.
  */
 public   boolean RemovePriceLevelById(final String aPriceLevelId)
    {
        int numToRemove =0;
        Iterator<PriceLevel> iterator = this._priceLevels.iterator();
        while (iterator.hasNext()){
        	if(iterator.next().getId().equals(aPriceLevelId)){
        		iterator.remove();
        		numToRemove++;
        	}
        }
        
        return numToRemove>0;
    }
    
	/**
	 * Changes only the first level whose ID matches; an unknown ID is ignored.
	 */
	public   void ShowPriceLevel(String aPriceLevelId, boolean isVisible)
    {
        final String id = aPriceLevelId;
		PriceLevel priceLevel = CollectionUtils.FirstOrDefault( this._priceLevels,  (ICollectionCompare<PriceLevel>)(p)-> p.getId().equals(id));
        if (priceLevel == null)
        {
            return;
        }
        priceLevel.getParameters().setVisible( isVisible);
    }
    
  public  OrderEntry CreateOrderEntry(String aOrderId,  BigDecimal aPrice, int aQuantity)
    {
        OrderEntry order = new OrderEntry(aPrice,   aQuantity);
        order.setId(aOrderId);
        order.SetYValueProvider(this.get(order.getParameters().getBoundYAxisPosition(),order.getParameters().getBoundYAxisIndex()));
        this._orders.add(order);
        return order;
    }
    
   public  boolean RemoveOrderEntryById(final String aOrderId)
    {
    	// RemoveAll returns how many orders matched, so duplicate IDs are all removed.
    	int total = CollectionUtils.RemoveAll(_orders, (ICollectionCompare<OrderEntry>)(e)-> e.getId().equals(aOrderId));

        return total>0;
    }
    
   public  void ClearAllOrders()
    {
        this._orders.clear();
    }
    
public  void ShowOrderEntry(String aOrderId, boolean isVisible)
    {
		final String id = aOrderId;
    	OrderEntry entry = CollectionUtils.FirstOrDefault(_orders, (ICollectionCompare<OrderEntry>)(o)-> o.getId().equals(id));
    	if(entry==null) return;
    	entry.getParameters().setVisible(isVisible);
       
    }
    
   /**
    * Titles are compared with equals, so adding an indicator whose title is already used throws
    * before the data source changes.
    */
   public  void AddIndicator(final IIndicator aIndicator )
    {
        boolean c = CollectionUtils.Any(this._indicators,new ICollectionCompare<IIndicator>() {

			@Override
			public boolean isEqual(IIndicator obj) {
				return obj.getParameters().getTitle().equals( aIndicator.getParameters().getTitle());
			}
		});
        if(c)
        {
            throw new IllegalArgumentException(  String.format("Indicator with title '%1$s' already exists.", aIndicator.getParameters().getTitle()));
        }

        // The series title is refreshed before the series is registered with the data source, and
        // the indicator joins the panel only after the registration succeeds.
        aIndicator.UpdateDataSeriesTitle();
        this.Chart.getDataSource().RegisterDataSeries(aIndicator.getDataSeries());
        this._indicators.add(aIndicator);
    }
    
    public void AddLineStudy( IPaintableObject obj)
    {
       
        // Order entries are routed into _orders with no sorting; every other object goes into the
        // Z-sorted line study list.
        OrderEntry order=null;
        if(obj instanceof OrderEntry){
        	order = (OrderEntry) obj;
        }
       
        if (order == null)
        {
        	this._paintableObjects.add(obj);
        	// Re-sorting after each insert keeps the list in ascending Z order. Collections.sort
        	// is stable, so objects with equal Z keep their insertion order.
        	Collections.sort(_paintableObjects,new Comparator<IPaintableObject>(){

				@Override
				public int compare(IPaintableObject lhs, IPaintableObject rhs) {
					return lhs.getParameters().getZOrder() - rhs.getParameters().getZOrder();
				}
        		
            });
        }
        else
        {
            this._orders.add(order);
        }
    }
    
    public   void UpdateHorLinesHolder()
    {
        // Takes the first axis flagged as holder, searching left axes before right ones.
        this._yAxisHorLinesHolder = CollectionUtils.FirstOrDefault(CollectionUtils.Concat(this._leftYAxes , this._rightYAxes), new ICollectionCompare<YAxis>(){

			@Override
			public boolean isEqual(YAxis obj) {
				return obj!=null  && obj.isHorizontalLinesHolder();
			}
        	
        });

        // With no flagged axis, the first right axis is used, then the first left one; with no
        // axes at all the holder stays null and PaintGrid draws no horizontal lines.
        if (this._yAxisHorLinesHolder == null)
        {
	        if (this._rightYAxes.size() > 0)
	        {
	            this._yAxisHorLinesHolder = this._rightYAxes.get(0);
	        }
	
	        if (this._yAxisHorLinesHolder == null && this._leftYAxes.size() > 0)
	        {
	            this._yAxisHorLinesHolder = this._leftYAxes.get(0);
	        }
        }
    }
    
    /**
     * The axes are placed outside the drawable area plus the chart's free space on each side,
     * stacked outward. For example, with PaintableBounds.right 300, right free space 10 and right
     * axes 50 and 40 wide, the first covers x 310 to 360 and the second 360 to 400. Left axes
     * mirror this, moving toward smaller x.
     */
    public void ArrangeLayout()
    {
        float leftX = PaintableBounds.left - this.Chart.getProperties().getLeftFreeSpace();
        float rightX = PaintableBounds.right + this.Chart.getProperties().getRightFreeSpace();
        
        Iterable<YAxis> allYAxises = CollectionUtils.Concat(this._leftYAxes, this._rightYAxes);

       
        // The position is checked for each axis rather than trusting its list, so an axis with
        // some other position gets no bounds.
        for (YAxis item : allYAxises)
        {
            if (item.getPosition() == YAxisPositionType.Right)
            {
                item.setBounds(GeometryUtils.createRectF(new PointF(  rightX,  PaintableBounds.top),
                                   new SizeF(  item.getWidth(),  PaintableBounds.height())));

                rightX += item.getWidth();
            }
            else if ( item.getPosition()==YAxisPositionType.Left)
            {
                item.setBounds(GeometryUtils.createRectF(
                                        new PointF(  leftX-item.getWidth(), PaintableBounds.top),
                                        new SizeF(  item.getWidth(), PaintableBounds.height())));

                leftX -= item.getWidth();
            }
        }

        if (this.isTitleBarVisible())
        {
            // The title bar spans the full panel width at the top of Bounds, above
            // PaintableBounds.
            this._titleBar.setBounds( GeometryUtils.createRectF(
                                    new PointF(Bounds.left, Bounds.top),
                                    new SizeF( Bounds.width(), this._titleBar.getProperties().getHeight())));
        }
    }
    
   /**
    * The drawable area starts below the title bar when it is visible and reaches the panel bottom.
    * Height becomes a percentage share of totalHeight; a 150 point panel in a 600 point chart gets
    * 25 Star. A zero totalHeight gives a non-finite share.
    */
   public  void SetNewHeight(RectF aNewBounds, float totalHeight)
    {
        this.Bounds = aNewBounds;

        float titleBarHeight = 0f;

        if (this.isTitleBarVisible())
        {
            titleBarHeight = this._titleBar.getProperties().getHeight();
        }

        PaintableBounds = GeometryUtils.SetTop(PaintableBounds, this.Bounds.top + titleBarHeight);
        PaintableBounds = GeometryUtils.SetBottom(PaintableBounds, this.Bounds.bottom);
         this.Height = new PanelSize(this.Bounds.height() * 100f / totalHeight,  PanelUnitType.Star);

    }
    
    public  boolean CanSelectObjectAtPoint( PointF pt)
    {
        return false;
    }
    
    
   /**
    * Indicators are computed over the visible range before the min and max are gathered, because
    * GetMinMaxValues reads their results.
    */
   public  void Calculate(  Canvas canvas,DataInterval aFullDataInterval) throws Exception 
    {
        this.UpdateHorLinesHolder();
        for( IIndicator indicator  : _indicators)
        {
            indicator.Calculate(this.Chart.getStartIndex(),this.Chart.getEndIndex(),  false);
        }

        // During a drag the axis scales stay fixed unless the visible range itself changed, so
        // dragging does not rescale the y-axes on every frame.
        if ((this.Chart.getState() != ChartStateType.Dragging ) || this.Chart.isVisibleRangeChanged())
        {
           OutValue<Double> globalMin = new OutValue<Double>();
           OutValue<Double> globalMax = new OutValue<Double>();
            this.GetMinMaxValues( globalMin,  globalMax);
            
            Iterable<YAxis> yAxises = CollectionUtils.Concat(this._leftYAxes, this._rightYAxes);
            for (YAxis yAxis : yAxises)
            {
                // Every axis gets the same combined range from every series in the panel,
                // whichever axis each series is bound to.
                yAxis.Calculate(  globalMin.value,   globalMax.value,canvas);
            }
        }
        // The price style and painters are prepared after the axes have their ranges, since they
        // take the bound axis as an input.
        if (this._priceStyle != null)
        {
            this._priceStyle.CalculatePaintings(  canvas,PaintableBounds,
                                                  this.get(this._priceStyle.getBoundYAxisPosition(), this._priceStyle.getBoundYAxisIndex())
                                                  ,aFullDataInterval);
        }

        for ( IDataSeriesPainter dataSeriesPainter : this._dataSeriesPainters)
        {
            dataSeriesPainter.Calculate(  canvas);
        }
    }
    
   /**
    * Layers are drawn back to front: background, axes, grid, title bar, clipped series and
    * indicators, indicator titles, clipped line studies and images, then the interval indicator
    * and reset button on top. The rectangles recorded here are the ones the mouse handlers test.
    */
   public  void Paint(Canvas canvas) throws Exception {
        float dpiX=PaintUtils.Dip2Point(1f);
        float dpiY=PaintUtils.Dip2Point(1f);
        RectF panelBounds = this.Bounds;
        

        canvas.drawRect(panelBounds, Background.GetBrush(panelBounds));
        
        Iterable<YAxis> yAxises = CollectionUtils.Concat(this._leftYAxes , this._rightYAxes);
        
        for (YAxis yAxis : yAxises)
        {
            // The axis offset is recomputed from its initial offset on every paint rather than
            // accumulated, so repeated paints do not drift.
            yAxis.setOffsetY(yAxis.getInitialOffsetY() +this.OffsetY * dpiY);
            // The last price is cleared first so that only the axis bound to the price style shows
            // one.
            yAxis.setLastPrice(null);
            if (this._priceStyle != null && this._priceStyle.getBoundYAxisIndex()== yAxis.getIndex() && this._priceStyle.getBoundYAxisPosition()== yAxis.getPosition())
            {
                yAxis.setLastPrice( this._priceStyle.getLastPriceForYAxis());
            }
            yAxis.Paint(  canvas);
        }

        // DataInterval takes the chart's start and end indexes, with the end exclusive as in
        // GetAllPricesAtIndex.
        DataInterval dataInterval = new DataInterval(this.Chart.getStartIndex(), this.Chart.getEndIndex());
        // The grid and line studies use this wider rectangle that includes the free space on both
        // sides, while series are clipped to PaintableBounds itself.
        RectF paintableBounds = new RectF(
            PaintableBounds.left - this.Chart.getProperties().getLeftFreeSpace(),
            PaintableBounds.top, PaintableBounds.right+ this.Chart.getProperties().getRightFreeSpace(),
            PaintableBounds.bottom);


        this.PaintGrid(canvas,paintableBounds);

        if (this.isTitleBarVisible())
        {
            this._titleBar.Paint(canvas, this._priceStyle, this._dataSeriesPainters);
        }
        else if (this.Index > 0)
        {
            // With the title bar hidden, the separator sits a quarter of the grid stroke width
            // below the panel top; a stroke 2 points wide puts it 0.5 below.
            float bottomLineOffset = this.Chart.getProperties().getGridStroke().getWidth() / 4;
             canvas.drawLine(Bounds.left, Bounds.top+bottomLineOffset, Bounds.right, Bounds.top+bottomLineOffset, this.Chart.getProperties().getGridStroke().GetPen());
        }

        // The clip is saved and restored through the count that save returns, so the title and
        // axis drawing that follows is not clipped.
        int saveCounter = canvas.save();
        canvas.clipRect(this.PaintableBounds);
        if (this._priceStyle != null)
        {
            YAxis yAxis = this.get(this._priceStyle.getBoundYAxisPosition(),this._priceStyle.getBoundYAxisIndex());
            this._priceStyle.Paint( canvas,PaintableBounds, yAxis,dataInterval);
        }
        for (IDataSeriesPainter painter : this._dataSeriesPainters)
        {
            painter.Paint(canvas,PaintableBounds, this.Chart.getXValueProvider(),
                                this.get( painter.getBoundYAxisPosition(), painter.getBoundYAxisIndex()), dataInterval);
        }

        // Indicators whose calculation failed are not painted, though their title still appears
        // with a star.
        for (IIndicator indicator : CollectionUtils.Where(this._indicators, new ICollectionCompare<IIndicator>(){

			@Override
			public boolean isEqual(IIndicator obj) {
				return !obj.isHasCalculationErrors();
			}
        }))
        {
            YAxis yAxis = this.get(indicator.getParameters().getBoundYAxisPosition(), indicator.getParameters().getBoundYAxisIndex());
            for (IDataSeriesPainter indicatorPainter : indicator.getPainters())
            {
                indicatorPainter.Paint( canvas,PaintableBounds, this.Chart.getXValueProvider(), yAxis,dataInterval);
            }

          // Selection dots are drawn as filled squares with an outline, one at each selection
          // point of the indicator.
          if (indicator.isSelected())
            {
                for (PointF selectionPoint : indicator.getSelectionPoints())
                {
                    RectF selectionRect = GeometryUtils.createRectF(selectionPoint, this.Chart.getProperties().getSelectionDotSize());
                     canvas.drawRect(selectionRect, this.Chart.getProperties().getSelectionDotBackground().GetBrush());
                    canvas.drawRect(selectionRect.left, selectionRect.top, selectionRect.right,
                    		selectionRect.bottom, this.Chart.getProperties().getSelectionDotPen().GetPen());
                }
            }
        }
        canvas.restoreToCount(saveCounter);

        // Titles start 5 dp to the right of the title bar's offset and are spaced 5 dp apart.
        float x = this._titleBar.getOffsetX() + dpiX * 5f;
        // Cleared on each paint so that the hit rectangles match only the titles drawn this time.
        this._indicatorTitles.clear();

        // once a title does not fit, no further titles are painted
        boolean isIndicatorDisplayed = false;

        for (IIndicator ind : this._indicators)
        {

            if (ind.getParameters().getDisplayInfoLocation() == IndicatorDisplayInfoLocation.YAxis
                  || ind.getParameters().getDisplayInfoLocation() == IndicatorDisplayInfoLocation.Both)
            {
                if (!ind.isHasCalculationErrors())
                {
                    YAxis yAxis = this.get(ind.getParameters().getBoundYAxisPosition(), ind.getParameters().getBoundYAxisIndex());
                    // EndIndex minus one is the last visible bar, because the end index is
                    // exclusive.
                    yAxis.PaintIndicatorLastPrice(ind, this.Chart.getEndIndex() - 1, canvas);
                }
            }

            if (ind.getParameters().getDisplayInfoLocation() == IndicatorDisplayInfoLocation.TitleBar
                || ind.getParameters().getDisplayInfoLocation() == IndicatorDisplayInfoLocation.Both )
            {
                if (!isIndicatorDisplayed)
                {
                    // The title has the form Title(a,b), built from the indicator's titles with
                    // null or empty entries left out.
                    String indicatorTitle = ind.getParameters().getTitle() + "("
                        + StringUtils.Join(",", CollectionUtils.Where(ind.getTitles(), new ICollectionCompare<String>(){

							@Override
							public boolean isEqual(String obj) {
								return !StringUtils.IsNullOrEmpty(obj);
							}
                        	
                        }))
                        + ")";

                    if (ind.isHasCalculationErrors())
                    {
                        indicatorTitle += "*";
                    }

                    TextPaint textPaint = new TextPaint();
                    SizeF indicatorTitleSize =  PaintUtils.MeasureString(textPaint,this._titleBar.getProperties().getTextFont(), indicatorTitle);

                    // The first title that would run past the panel's right edge sets the flag,
                    // and that title and all later ones are skipped, even shorter ones that would
                    // fit.
                    if (indicatorTitleSize.getWidth() + x > this.Bounds.right)
                    {
                        isIndicatorDisplayed = true;
                    }
                    else
                    {
                    	 Paint brush = PaintUtils.createSolidBrush(  ind.GetInfoColor(0));
                         PaintUtils.addFont(brush, this._titleBar.getProperties().getTextFont());
                        canvas.drawText(indicatorTitle, x, this._titleBar.getOffsetY() + indicatorTitleSize.getHeight(), brush);

                        // The hit rectangle is stored in the same order the titles are painted.
                        this._indicatorTitles.add(new RectF(
                                x, dpiY * this._titleBar.getOffsetY(), 
                                x + indicatorTitleSize.getWidth(), 
                                this._titleBar.getOffsetY()*dpiY + indicatorTitleSize.getHeight()));

                        x += indicatorTitleSize.getWidth() + dpiX * 5f;
                    }
                }
            }
        }


        //clip the drawable area to avoid object go over it.
       saveCounter = canvas.save();
       canvas.clipRect(paintableBounds);

        // visible line studies are painted in ascending Z order
        Collection<IPaintableObject> objs = CollectionUtils.Where(this._paintableObjects , new ICollectionCompare<IPaintableObject>(){

			@Override
			public boolean isEqual(IPaintableObject obj) {
				 return obj.getParameters().isVisible();
			}
        	
        });
        List<IPaintableObject> objSorting = new ArrayList<IPaintableObject>(objs);
        Collections.sort(objSorting,new Comparator<IPaintableObject>(){

			@Override
			public int compare(IPaintableObject lhs, IPaintableObject rhs) {
				return lhs.getParameters().getZOrder() - rhs.getParameters().getZOrder();
			}
        	
        });
        for (IPaintableObject io : objSorting){
            // Objects being dragged or resized are skipped in this pass.
            if (!io.isDragging() && !io.isResizing())
            {
                io.setClipRectangle(paintableBounds);
                io.Update(  canvas);
            }
        }

       for (Image image : CollectionUtils.Where(this._images, new ICollectionCompare<Image>(){

		@Override
		public boolean isEqual(Image obj) {
			return obj.getParameters().isVisible();
		}
   	
     }))
       {
          image.Update(canvas);
      }

       canvas.restoreToCount(saveCounter);

        // Drawn after the last restore, so these controls are not clipped and sit above everything
        // else.
        this.TryPaintDataIntervalIndicator(canvas, PaintableBounds);
        this.TryPaintResetButtons( canvas, PaintableBounds);
    }

    /**
     * Horizontal lines come from the holder axis's line values and vertical ones from the chart's
     * x-axis, each spanning the rectangle passed in.
     */
    private void PaintGrid( Canvas canvas, RectF aPaintableBounds)
    {
        if (this.Chart.getProperties().isShowHorizontalGridLines())
        {
            if(this._yAxisHorLinesHolder!=null){
	        	for(float lineY : this._yAxisHorLinesHolder.getHorizontalLinesValues()){
	        		 canvas.drawLine(aPaintableBounds.left, lineY, aPaintableBounds.right, lineY,
                     		this.Chart.getProperties().getGridStroke().GetPen());
	        	}
	             
	        }
        }

        if (this.Chart.getProperties().isShowVerticalGridLines())
        {
        	for(float lineX : this.Chart.getXAxis().getVerticalLinesValues()){
                canvas.drawLine(lineX, aPaintableBounds.top, lineX, aPaintableBounds.bottom,
                		this.Chart.getProperties().getGridStroke().GetPen());
        	}
        }

       
    }

    /**
     * Draws two small boxes in the top corners of the drawable area, inset 2 dp. Each corner shows
     * a triangle pointing outward when more data lies beyond the visible range on that side, and a
     * plain box otherwise.
     */
    private void TryPaintDataIntervalIndicator(Canvas canvas, RectF panelBounds)
    {
        if (this.Index != 0)
        {
            return;
        }

        float leftPadding = PaintUtils.Dip2Point(1f)*2;
        float topPadding = PaintUtils.Dip2Point(1f)*2;

        this._indicatorScrollLeft = GeometryUtils.createRectF(
                                                        new PointF(  panelBounds.left + leftPadding, panelBounds.top + topPadding), 
                                                        new SizeF( this.DataIntervalIndicatorSize.getWidth(), this.DataIntervalIndicatorSize.getHeight()));

        float rightRectStart =   (panelBounds.right -  leftPadding  - this.DataIntervalIndicatorSize.getWidth());
        this._indicatorScrollRight = GeometryUtils.createRectF(
                        new PointF( rightRectStart, panelBounds.top + topPadding), 
                        new SizeF( this.DataIntervalIndicatorSize.getWidth(), this.DataIntervalIndicatorSize.getHeight()));
     
        // The right triangle appears when the visible end index differs from the record count,
        // meaning bars remain to the right.
        if( this.Chart.getEndIndex() != this.Chart.getDataSource().getRecordCount() ){
            PointF[] points = { GeometryUtils.GetLeftTop(_indicatorScrollRight),
                    GeometryUtils.GetRightCenter(_indicatorScrollRight),
                    GeometryUtils.GetLeftBottom(_indicatorScrollRight) };
            canvas.drawPath(PaintUtils.createPolygon(points),
                    this.DataIntervalIndicatorBackground.GetBrush(MathExtensions.BoundingRectangle(Arrays.asList(points))));
        }
        else
        {
            canvas.drawRect(this._indicatorScrollRight, this.DataIntervalIndicatorBackground.GetBrush(this._indicatorScrollRight));
        }

        // The left triangle appears when the visible range does not start at the first record.
        if (this.Chart.getStartIndex() > 0)
        {
            PointF[] points = { GeometryUtils.GetLeftCenter(_indicatorScrollLeft),
                    GeometryUtils.GetRightTop(_indicatorScrollLeft),
                    GeometryUtils.GetRightBottom(_indicatorScrollLeft) };
            canvas.drawPath(PaintUtils.createPolygon(points),
                    this.DataIntervalIndicatorBackground.GetBrush(MathExtensions.BoundingRectangle(Arrays.asList(points))));
        }
        else
        {
            canvas.drawRect(this._indicatorScrollLeft, this.DataIntervalIndicatorBackground.GetBrush(this._indicatorScrollLeft));
        }
    }

    /**
     * Draws a diamond-shaped reset button near the top-right corner when the panel is scrolled
     * vertically.
     */
    private void TryPaintResetButtons( Canvas canvas, RectF panelBounds)
    {
        float dpiX = PaintUtils.Dip2Point(1f);
        float dpiY = PaintUtils.Dip2Point(1f);

        // The button is placed its own width plus 2 dp in from the right edge, then moved back
        // right by the free space. With right 400, dp factor 1, button width 20 and free space 10,
        // the left edge is 400 minus 12, so 388, and the box reaches 408.
        float rightPadding = dpiX * 2f + this.Chart.getProperties().getResetButtonSize().getWidth() 
                            - this.Chart.getProperties().getRightFreeSpace();
        rightPadding = panelBounds.right - rightPadding;

        float topPadding = dpiY * 2f;
        topPadding = panelBounds.top + topPadding;
        // Reset on each call so that a hidden button leaves an empty hit area for HandleMouseDown.
        this._resetOffset = new RectF();
        // A scroll offset smaller than a few times Float.MIN_VALUE counts as zero, and then the
        // button is not shown.
        if (Math.abs(((this.OffsetY * dpiY) - 0) )> (Float.MIN_VALUE * 8 ))
        {
            this._resetOffset = GeometryUtils.createRectF(new PointF(rightPadding, topPadding),
                            new SizeF( this.Chart.getProperties().getResetButtonSize().getWidth(), 
                                                    this.Chart.getProperties().getResetButtonSize().getHeight()));
            PointF[] points = { GeometryUtils.GetCenterTop(_resetOffset),
            		GeometryUtils.GetRightCenter(_resetOffset),
            		GeometryUtils.GetCenterBottom(_resetOffset),
            		GeometryUtils.GetLeftCenter(_resetOffset) };
          
            canvas.drawPath(PaintUtils.createPolygon(points),
                    this.DataIntervalIndicatorBackground.GetBrush(MathExtensions.BoundingRectangle(Arrays.asList(points))));
        }
    }

    /**
     * Starts from the widest possible inverted range, so any contributor narrows it and an empty
     * panel leaves the minimum at Double.MAX_VALUE. The same min and max holders are reused for
     * each contributor, and each result is merged at once.
     */
    private void GetMinMaxValues(OutValue<Double> globalMin, OutValue<Double> globalMax) throws Exception
    {
        DataInterval dataInterval = new DataInterval(this.Chart.getStartIndex(), this.Chart.getEndIndex());
        globalMin.value = Double.MAX_VALUE;
        globalMax.value = -Double.MAX_VALUE;
        OutValue<Double> min = new OutValue<Double>();
        OutValue<Double> max = new OutValue<Double>();

        if (this._priceStyle != null)
        {
            this._priceStyle.GetMinMaxValues(min, max, dataInterval);
            globalMin.value = Math.min(min.value, globalMin.value);
            globalMax.value = Math.max(max.value, globalMax.value);
        }

        for (IDataSeriesPainter painter : this._dataSeriesPainters)
        {
            painter.getDataSeries().GetMinMaxValues(min, max, dataInterval);
            globalMin.value = Math.min(min.value, globalMin.value);
            globalMax.value = Math.max(max.value, globalMax.value);
        }

        for (IIndicator indicator : CollectionUtils.Where(this._indicators,
                (ICollectionCompare<IIndicator>)(ind)-> !ind.isHasCalculationErrors()))
        {
            indicator.GetMinMax(min, max, this.Chart.getStartIndex(), this.Chart.getEndIndex());
            globalMin.value = Math.min(min.value, globalMin.value);
            globalMax.value = Math.max(max.value, globalMax.value);
        }

        // nothing contributed a range (or design mode): fall back to a fixed range
        if (this.Chart.getControl().IsDesignMode()
                || Math.abs(globalMin.value - Double.MAX_VALUE) < (Float.MIN_VALUE * 8))
        {
            // A fixed range of 1 to 99 gives the axes something to scale against in the fallback
            // case.
            globalMin.value = 1.0;
            globalMax.value = 99.0;
        }
    }

    /**
     * Returns the first object willing to start a drag or resize at the point, checking line
     * studies, then orders, then images; price levels are not checked.
     */
    public  IPaintableObject CanStartDragOrResizeLineStudy(final PointF pt)
    {
         IPaintableObject target = CollectionUtils.FirstOrDefault( CollectionUtils.Concat( CollectionUtils.Concat( _paintableObjects , CollectionUtils.OfType(IPaintableObject.class, _orders)),
        		 CollectionUtils.OfType(IPaintableObject.class, _images)),(ICollectionCompare<IPaintableObject>)(o)-> 
	    		 o.CanBeDraggedOrResized(pt));
    	
    	
        return target;
    }
    
  /**
   * Returns the first indicator hit at the point, testing each one against its own bound axis and
   * the visible range.
   */
  public    IIndicator CanStartDragIndicator(final PointF pt)
    {
    	IIndicator selected = CollectionUtils.FirstOrDefault( this._indicators, (ICollectionCompare<IIndicator>)(ind)->{
    		return ind.CanBeSelected(Chart.getXValueProvider(), get(ind.getParameters().getBoundYAxisPosition(),  ind.getParameters().getBoundYAxisIndex()) ,
    				Chart.getStartIndex(),Chart.getEndIndex(), pt);
    	});
    	return selected;
    }
    
   /**
    * Uses the axis bounds set by ArrangeLayout; the first axis containing the point wins, left
    * axes first.
    */
   public   YAxis CanStartZoomYAxes(final PointF pt)
    {
        return CollectionUtils.FirstOrDefault(CollectionUtils.Concat(this._leftYAxes ,this._rightYAxes),
            (ICollectionCompare<YAxis>)(i)-> 
            	i.getBounds().contains(pt.x, pt.y));
    }
    
   /**
    * Clears selection on line studies only; orders and images keep their state.
    */
   public  void UnSelectLineStudy()
    {
        for ( IPaintableObject paintableObject : this._paintableObjects)
        {
            paintableObject.setSelected(false);
        }
    }
    
   public  boolean DeleteSelectedLineStudy()
    {
        // selected images are only removed when no selected line study was removed
        return CollectionUtils.RemoveAll(_paintableObjects,(ICollectionCompare<IPaintableObject>)(o)-> o.isSelected() ) > 0
            || CollectionUtils.RemoveAll(_images,(ICollectionCompare<Image>)(o)-> o.isSelected() ) > 0;
    }
    
  /**
   * Removes every selected indicator, not just the first.
   */
  public  boolean DeleteSelectedIndicator()
    {
         int removeed = CollectionUtils.RemoveAll(_indicators, (ICollectionCompare<IIndicator>)(i)-> i.isSelected());
         return removeed>0;
        
    }
    
  /**
   * Returns true when the click was consumed. Axes get the first chance, then the indicator titles
   * from the last Paint, then the reset button. Because _resetOffset is set only by Paint, Paint
   * must run before this is called.
   */
  public   boolean HandleMouseDown(final PointF pt)
    {
        if (CollectionUtils.Any(CollectionUtils.Concat(this._leftYAxes , this._rightYAxes), (ICollectionCompare<YAxis>)(i)-> i.HandleMouseDown(pt)))
        {
            return true;
        }

    	int index = CollectionUtils.FindIndex(_indicatorTitles, (ICollectionCompare<RectF>)(r)-> r.contains(pt.x,pt.y));
    	if(index!=-1){
    		ShowIndicatorPropertiesDialog(index);
    		return true;
    	}
       

        if (this._resetOffset.contains(pt.x, pt.y))
       {
        	// Resetting the panel offset together with both offsets of every axis makes the sum
        	// computed in Paint zero on the next frame.
        	this.OffsetY=0f;
        	for(YAxis yAxis :  CollectionUtils.Concat(this._leftYAxes , this._rightYAxes) ){
        		yAxis.setOffsetY(0f);
        		yAxis.setInitialOffsetY(0f);
        	}
           
           return true;
       }
        

       
        for ( OrderEntry order : this._orders)
       {
            if (order.getParameters().isCancelAble())
            {
               order.CancelButtonBounds.contains(pt.x,pt.y);
            }
        }
        
        return false;
    }
    
   public  void MouseMove( PointF pt)
    {
    }
     
  /**
   * Forwards the start of a drag to every axis, left ones first.
   */
  public   void StartDrag( )
    {
        for (YAxis yAxis :  CollectionUtils.Concat(this._leftYAxes , this._rightYAxes) )
        {
            yAxis.StartDrag();
        }
    }
    
    public  void ShowIndicatorPropertiesDialog( int index)
    {
    }
    
    /**
     * Groups orders that have the same badge position and the same price, placing each order in
     * the first group that matches its first member. A first pass assigns each order its index and
     * horizontal offset within its group, with a 5 unit gap between badges, and a second pass
     * gives every member the group's total width. For example, widths 30 and 40 give offsets 0 and
     * 35 and a group width of 75.
     */
    public  void PrepareOrdersForPainting( Canvas canvas)
    {
        // groups of order indexes sharing badge position and price
        List<ArrayList<Integer>> groups = new ArrayList<ArrayList<Integer>>();
            for (int i = 0; i < this._orders.size(); i++)
            {
               boolean orderAddedToGroup = false;
               for(ArrayList<Integer> group : CollectionUtils.Where( groups, (ICollectionCompare<ArrayList<Integer>>)(g)-> g!=null && g.size() >0) ){
                    OrderEntryParameters parameters1 = this._orders.get(group.get(0)).getParameters();
                    OrderEntryParameters parameters2 = this._orders.get(i).getParameters();
                   if( parameters1.getBadgePosition() == parameters2.getBadgePosition()
                           && OrderEntry.DoOrdersHaveSamePrice.check(parameters1, parameters2) ){
                        group.add( i);
                        orderAddedToGroup = true;
                        break;
                    }
                }
                if( !orderAddedToGroup )
               {
                   groups.add(new ArrayList<Integer>(  Arrays.asList( i)));
                }
                    
              
            }

            // The second pass is needed because the total width is known only once the first pass
            // has measured every member.
            for (ArrayList<Integer> group : groups)
           {
                float offset = 0;
               for(int i=0;i<2;i++){
            	   for(int j=0;j<group.size();j++){
            		   
            	   
                  OrderEntry order = this._orders.get(group.get(j));
                  if( i==0){
                  if (j > 0)
                    {
                        offset +=  5f;
                    }

                    order.IndexWithinGroup = j;
                    order.GroupOffset = offset;
                    offset += order.CalculateWidth(canvas );
                  
                   
                  }else{
                      order.GroupWidth = offset;
                  }
               }
            }
           }
    }

    
	/**
	 * Lists the elements that follow palette changes in the order panel, title bar, left axes,
	 * right axes, price style, painters; indicators are not part of it.
	 */
	public Iterable<IPaletteAbleElement> getPaletteAbleElements(){
    	List<IPaletteAbleElement> lp = new ArrayList<IPaletteAbleElement>();
    	lp.add(this);
    	lp.add(this._titleBar);
    	for(YAxis yaxis : CollectionUtils.Concat(this._leftYAxes , this._rightYAxes)){
    		lp.add(yaxis);
    	}
    	lp.add(_priceStyle);
    	for(IDataSeriesPainter painter : this._dataSeriesPainters){
    		lp.add(painter);
    	}
    	return lp;
    }
    
    @Override
    public String getId() {
        return "{C17CEC3A-CCAE-448F-A1CE-67BA1D156492}";
    }
    
    @Override
    public void ReloadPaletteData() throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException {
    	// The palette brushes are cloned so that changing this panel's background does not change
    	// the shared palette or other panels.
    	this.setBackground((BrushData) this.Chart.getCurrentPalette().getChartPanel().Background.clone());
    	this.setDataIntervalIndicatorBackground((BrushData) this.Chart.getCurrentPalette().getChartPanel().getDataIntervalIndicatorBackground().clone());
    	this.setDataIntervalIndicatorSize( this.Chart.getProperties().getDataIntervalIndicatorSize());
    }
    
    public void DeserializeObjects(Element xmlNode){
    }

   @Override
    public void Deserialize(Element xmlNode) {
    }
    
    public  void DeserializeIndicators(Element xmlNode)
    {
    }

   @Override
    public  void Serialize(Document doc,Element xmlNode)
    {
    }
    
    public  void SerializeObjects(Document doc,Element xmlNode)
    {
    }
    
    public void SerializeIndicators(Document doc,Element xmlNode)
    {
    }
}

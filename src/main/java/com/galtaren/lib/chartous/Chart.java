/*
 * Coordinates a vertical stack of ChartPanel objects above one shared XAxis, all laid out inside
 * the control's client rectangle. Touch input flows from onTouchEvent, first through a
 * GestureDetector and then through a ChartStateType state machine, to drag the visible window,
 * resize panels, zoom, or place and move line studies. Most changes only call ForceInvalidate,
 * which sets a repaint flag and marks the control dirty. PaintStaticContent later recalculates and
 * paints the panels, axis and crosshairs into the control's static buffer, and PaintDynamicContent
 * draws the object being edited over a copy of that buffer. Palettes live in one static
 * PalettesManager shared by every Chart and built lazily under a lock, while elements that follow
 * the palette are held as weak references and reloaded by RefreshPalette. Order entries have their
 * price snapped to the tick size and are reported to listeners through public EventHandler fields.
 */
package com.galtaren.lib.chartous;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.LineStudies.OrderEntry;
import com.galtaren.lib.chartous.Palettes.IPaletteElement;
import com.galtaren.lib.chartous.Palettes.Palette;
import com.galtaren.lib.chartous.Palettes.PalettesManager;
import com.galtaren.lib.chartous.PriceStylePainters.CandleVolumePriceStylePainter;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.PriceStylePainters.OHLCPriceStylePainter;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.dialogs.ChartIndicatorsListDialog;
import com.galtaren.lib.chartous.dialogs.LinesStudiesDialog;
import com.galtaren.lib.chartous.helpers.ATimer;
import com.galtaren.lib.chartous.helpers.ChEvent;
import com.galtaren.lib.chartous.helpers.ChEventListener;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.EventArgs;
import com.galtaren.lib.chartous.helpers.EventHandler;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.IOUtils;
import com.galtaren.lib.chartous.helpers.MessageBox;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.RecordValueChanged;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.IChartInfo;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IDataSource;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.interfaces.IIndicatorsProvider;
import com.galtaren.lib.chartous.interfaces.ILineStudiesProvider;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.interfaces.IPaletteAbleElement;
import com.galtaren.lib.chartous.interfaces.IPriceStylePainter;
import com.galtaren.lib.chartous.interfaces.IXValueProvider;
import com.galtaren.lib.chartous.misc.IGLineStudiesProvider;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.ChartStateType;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.IndicatorMetaData;
import com.galtaren.lib.chartous.models.LayoutUtils;
import com.galtaren.lib.chartous.models.LineStudyMetaData;
import com.galtaren.lib.chartous.models.PanelSize;
import com.galtaren.lib.chartous.models.PanelUnitType;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SizeF;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@SuppressWarnings("unused")
public class Chart implements IPaletteAbleElement, IChartInfo, Cloneable
{
	/**
	 * minimum pointer movement before a drag is started
	 */
	private static float MIN_CLOSE_DISTANCE = 20;

	public static final int DefaultChartPanelTitleBarHeight = 2;

    /**
     * Minimum height a panel may have. ArrangeLayout passes it to LayoutUtils.CalculateHeights,
     * and DoResizePanel ignores any border move that would leave either neighbouring panel shorter
     * than this.
     */
    public static final int DefaultPanelMinimumHeight = 30;

    public static final int DefaultXAxisHeight = 20;

    /**
     * Half-width of the band around a panel's top edge in which a press grabs the border. With a
     * top edge at 300, any y from 297 to 303 selects that border for resizing.
     */
    public static final int PanelResizeGap = 3;

    public static final int DefaultYAxisWidth = 50;
    /**
     * handles double tap and long press gestures
     */
    private GestureHandler gestureHandler = new GestureHandler();

    /**
     * Handles two gestures on top of the touch state machine. A double tap jumps the visible
     * window to one end or shows all records, depending on where it lands. A long press offers to
     * delete the indicator or drawing under the finger.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener

    {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if(ViewOnly) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            ChartPanel panel = PanelFromPoint(new PointF(x, y));
            if(panel!=null) {
                RectF bounds = panel.getPaintableBounds();
                float boundWidth = bounds.width();
                float boundLeft = bounds.left;
                float borderSpace = 0.15f;
                float borderRightBound = bounds.right - boundWidth*borderSpace;
                float borderLeftZoneBound = bounds.left + boundWidth*borderSpace;

                float centerSpace = 0.42f;
                float centerLeftBound = bounds.left + boundWidth*centerSpace;
                float centerRightBound = bounds.right - boundWidth*centerSpace;
                // Taken before any index changes so the jump keeps the window width. For example,
                // with StartIndex 40 and EndIndex 90 the size is 50: the left zone gives 0–50, and
                // the right zone with 200 records gives 150–200.
                int intervalSize =  Chart.this.getEndIndex() - Chart.this.getStartIndex();
                if(x>=bounds.left && x<= borderLeftZoneBound){
                    Chart.this.setStartIndex(0);
                    Chart.this.setEndIndex(intervalSize);
                    try {
                        ForceInvalidate();
                    } catch (Exception e) {
                        Log.d("Chart.onDoubleTap", "error", e);
                    }

                } else if(x>=borderRightBound && x <= bounds.right){
                    int recordCount = Chart.this.getDataSource().getRecordCount();
                    Chart.this.setStartIndex(recordCount-intervalSize);
                    Chart.this.setEndIndex(recordCount);
                    try {
                        ForceInvalidate();
                    } catch (Exception e) {
                        Log.d("Chart.onDoubleTap", "error", e);
                    }

                } else if(x>=centerLeftBound && x <= centerRightBound) {
                    // Shows the whole series, so the window grows to hold every record and its
                    // width is not kept.
                    int recordCount = Chart.this.getDataSource().getRecordCount();
                    Chart.this.setStartIndex(0);
                    Chart.this.setEndIndex(recordCount);
                    try {
                        ForceInvalidate();
                    } catch (Exception e) {
                        Log.d("Chart.onDoubleTap", "error", e);
                    }

                }


            }
            Log.d("Chart.onDoubleTap", " x = "+event.getX()+ "; y = "+event.getY());

            return super.onDoubleTap(event);
        }

        /**
         * Indicators are tested before drawings, so when both lie under the finger only the
         * indicator is offered for deletion. The confirmation runs asynchronously, and the Ok
         * handler reads _selectedIndicator when the button is pressed, so it removes whichever
         * indicator is selected at that moment. Exceptions from the hit tests are printed and the
         * gesture is dropped.
         */
        public void onLongPress(MotionEvent e) {

            if(ViewOnly) {
                return;
            }

            PointF pointF = new PointF(e.getX(), e.getY());


            try {
                // Sets _selectedIndicator and marks it selected when an indicator lies at the
                // point. When nothing is found the field is left null.
                boolean foundIndicator = TrySelectIndicatorAtPoint(pointF);
                if(foundIndicator && _selectedIndicator!=null) {
                    // Wraps the control's context in PopupTheme for this dialog only. The
                    // drawing-deletion dialog below uses the plain context.
                    ContextThemeWrapper wrapper = new ContextThemeWrapper( getControl().getContext(), R.style.PopupTheme);

                    AlertDialog questionDialog = new AlertDialog.Builder(wrapper).create();
                    questionDialog.setTitle("Delete");
                    questionDialog.setMessage("Would like to delete selected indicator?");
                    questionDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Chart.this.remove(_selectedIndicator);
                                    try {
                                        getControl().setDirty(true);
                                        ForceInvalidate();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    questionDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                    questionDialog.show();
                }else  {
                    // Besides testing for a hit, this clears every line-study selection and forces
                    // a repaint when no drawing lies at the point. It also stores the hit in
                    // _paintableObjectDraged and _currentPanel.
                    boolean foundShape = CanStartDragOrResizePaintableObject(e);
                    if(foundShape && _paintableObjectDraged!=null) {

                        AlertDialog questionDialog = new AlertDialog.Builder(getControl().getContext()).create();
                        questionDialog.setTitle("Delete");
                        questionDialog.setMessage("Would like to delete selected drawing?");
                        questionDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // remove(IPaintableObject) marks the control dirty and
                                        // invalidates by itself when a panel held the object, so
                                        // no repaint call is needed here.
                                        Chart.this.remove(_paintableObjectDraged);
                                    }
                                });
                        questionDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }
                                });
                        questionDialog.show();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

	/**
	 * Lock for the one-time creation of the shared palettes manager and for saving it. Being
	 * static, it serialises these steps across every Chart instance.
	 */
	private final static Object palettesManagerLocker = new Object();

	/**
	 * Shared by all charts and written only after it is fully loaded. Being volatile, the unlocked
	 * first check in getPalettesManager never sees a partially built manager.
	 */
	private static volatile PalettesManager _palettesManager;

	/**
	 * Manage palettes
	 */
	public static void ManagePalettes()
	{
	}


	/**
	 * Replaced wholesale by ReloadPaletteData with a clone of the current palette's chart
	 * properties. Anything set directly on the previous object is lost when the palette reloads.
	 */
	private ChartProperties _Properties;

	/**
	 * Gets ChartProperties values
	 *
	 * @return
	 */
	public ChartProperties getProperties()
	{
		return _Properties;
	}

    /**
     * When true, onTouchEvent returns false before gesture detection, and both gesture callbacks
     * return at once, so the chart only displays.
     */
    private boolean ViewOnly = false;

    public boolean isViewOnly() {
        return ViewOnly;
    }

    public void setViewOnly(boolean aViewOnly) {
        ViewOnly = aViewOnly;
    }

    /**
     * Chart area in control coordinates. ArrangeLayout and PaintDesignMode copy it from the
     * control's client rectangle, and it sizes the panels, the X axis border line and the frozen
     * snapshot.
     */
    private RectF Bounds;

    public RectF getBounds() {
        return Bounds;
    }
    protected void setBounds(RectF aBounds) {
        Bounds = aBounds;
    }


    private boolean _isFrozen;

    public boolean isFrozen() {
        return _isFrozen;
    }


	/**
	 * Freezing takes one snapshot of the static buffer: the crosshair timer is disabled, pending
	 * crosshair painting is dropped, and the current static image is rendered into a bitmap the
	 * size of Bounds. PaintStaticContent then draws only that bitmap until the chart is unfrozen.
	 * Unfreezing just clears the flag and keeps the bitmap until the next freeze. Bounds must
	 * already be laid out, because Bitmap.createBitmap throws for a zero width or height.
	 */
	public void setFrozen(boolean aFrozen)
	{
		// Repeated calls with the same value return here, so freezing twice does not replace the
		// snapshot with a newer image.
		if (_isFrozen == aFrozen) {
            return;
        }
		_isFrozen = aFrozen;
        if (aFrozen) {
            if (_timeCrossHairs != null) {
                _timeCrossHairs.Disable();
            }
            _crosshairsPaintPending = false;

            // The previous snapshot's pixel memory is released before a new bitmap takes its
            // place.
            if (_frozenBitmap != null)
                _frozenBitmap.recycle();

            _frozenBitmap = Bitmap.createBitmap((int)Bounds.width(),(int)Bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(_frozenBitmap);

            _Control.getStaticGraphics().Render(canvas);
        }
	}

	/**
	 * Goes through the lazily built shared manager, so the first call may load palette files and
	 * can throw the same parsing and IO exceptions.
	 */
	public Palette getCurrentPalette() throws ParserConfigurationException, SAXException, IOException {
		return getPalettesManager().getCurrent();
	}


    /**
     * Gets DataSource
     *
     * @return IDataSource
     */
    private IDataSource _dataSource;
    public IDataSource getDataSource()
    {
        return _dataSource;
    }

    /**
     * Sets DataSource
     *
     * @param value
     */
    public void setDataSource(IDataSource value)
    {
        if (_dataSource != null)
        {
            _dataSource.getRecordValueChanged().remove(DataSourceOnRecordValueChangedListener);
        }
        _dataSource = value;
        if (_dataSource != null)
        {
            _dataSource.getRecordValueChanged().add(DataSourceOnRecordValueChangedListener);
        }
    }

    /**
     * First visible record index. The window width is always taken as EndIndex minus StartIndex.
     * The setter neither clamps nor repaints, so callers follow it with ForceInvalidate, as
     * onDoubleTap does.
     */
    private int StartIndex;

    public int getStartIndex() {
        return StartIndex;
    }

    public void setStartIndex(int aStartIndex) {
        StartIndex = aStartIndex;
    }

    /**
     * End of the visible window, used with StartIndex as a DataInterval for panel calculation.
     * Autoscroll sets it to the record count, and drag clamping keeps it no greater than the
     * record count.
     */
    private int EndIndex;

    // Gets or sets EndIndex
    public int getEndIndex() {
        return EndIndex;
    }

    public void setEndIndex(int aEndIndex) {
        EndIndex = aEndIndex;
    }

    /**
     * Reset to false at every DoDrag step and set to true only when that step moved the window. It
     * therefore describes the last drag step, not the whole gesture.
     */
    private boolean VisibleRangeChanged;

    // Gets visible range changed flag for loading new data
    public boolean isVisibleRangeChanged() {
        return VisibleRangeChanged;
    }

    /**
     * Current interaction mode, which decides how touch events and painting behave. The
     * constructor sets it to Normal, except in edit mode where it stays null.
     */
    private ChartStateType State;

    // Gets chart's current state
    public ChartStateType getState() {
        return State;
    }

    private final XAxis _xAxis;

    /**
     * Gets ChartPanel's X (bottom) Axis
     *
     * @return
     */
    public XAxis getXAxis()
    {
        return _xAxis;
    }

    // Calculates panels area height
    public float getPanelsAreaHeight() {
        // The X axis strip is taken from the height only while the calendar is shown. For example,
        // a height of 600 with a 20-high axis leaves 580 for the panels.
        return Bounds.height() - (_Properties.isShowCalendar() ? _xAxis.getHeight() : 0);
    }

    /**
     * Record changes cause repaints only in Normal state with at least one panel. This also keeps
     * updates from interrupting a drag, zoom or Busy price-style change.
     */
    public boolean isCanBeInvalidated() {
        return State == ChartStateType.Normal && _panels.size() > 0 ;
    }

    /**
     * Panels in display order, top to bottom. Each panel's index must equal its position, which
     * SetPanelsIndexes restores after insertions.
     */
    private final List<ChartPanel> _panels = new ArrayList<ChartPanel>();

    // Gets ChartPanels collection
    public Iterable<ChartPanel> getPanels() {
        return _panels;
    }

    public Iterable<String> getAvailablePalettes() throws IOException, ParserConfigurationException, SAXException {
        return getPalettesManager().getPalettesNames();
    }

    /**
     * Double-checked lazy creation. The manager starts with the built-in default palette and the
     * "light" palette from raw resources, then loads user palettes from the app-data folder of the
     * control of whichever chart calls first. Only after loading is it published to the volatile
     * field, so other threads never use a half-loaded manager.
     */
    protected PalettesManager getPalettesManager() throws IOException, ParserConfigurationException, SAXException {
        if (_palettesManager == null) {
            synchronized (palettesManagerLocker) {
                if (_palettesManager == null) {
                    PalettesManager palettesManager = new PalettesManager(Arrays.asList(
                            CreateDefaultPalette(),
                            LoadPaletteFromResource(R.raw.light, "light")
                    ));
                    palettesManager.LoadPalettes(getControl().getUserAppDataPath());
                    _palettesManager = palettesManager;
                }
            }
        }
        return _palettesManager;
    }

	/**
	 * Holds the same lock as first-time creation, so a save cannot interleave with the manager
	 * being built.
	 */
	protected void onSaveState(File appDataPath) throws IOException, TransformerException, ParserConfigurationException, SAXException {
		synchronized (palettesManagerLocker)
		{
			getPalettesManager().SavePalettes(appDataPath);
		}
	}

	/**
	 * Adds the default settings of the built-in price-style painters to a palette under fixed
	 * element names that palette lookups use.
	 */
	public static void RegisterBuiltInPaletteElements(Palette palette)
	{
		palette.RegisterPaletteElement("OHLC Price Style", OHLCPriceStylePainter.CreateDefaultPalette());
		palette.RegisterPaletteElement("Linear Series", LinearSeriesPainter.LinearSeriesPainterProperties.CreateDefault());
        palette.RegisterPaletteElement("Candle Volume Price Style", CandleVolumePriceStylePainter.CreateDefault());
	}

    /**
     * Elements reloaded on palette changes. Weak references let panels and axes be
     * garbage-collected without unregistering, and cleared entries are pruned on registration,
     * unregistration and refresh.
     */
    private final List<WeakReference<IPaletteAbleElement>> _paletteAbles = new ArrayList<WeakReference<IPaletteAbleElement>>();

	/**
	 * A null or empty id throws NullPointerException. Cleared references are pruned first, then
	 * the element is added only if no live element has the same id, so the first registration for
	 * an id wins and later ones are silently ignored. AddChartPanel and AddIndicator append to the
	 * list directly and skip this id check.
	 */
	public void RegisterPaletteAbleElement(IPaletteAbleElement element)
	{
		if (StringUtils.IsNullOrEmpty(element.getId())) {
            throw new NullPointerException("The Id of palette able element must have a value.");
        }

        Iterator<WeakReference<IPaletteAbleElement>> it = _paletteAbles.iterator();
        while (it.hasNext()) {
            WeakReference<IPaletteAbleElement> weakRef = it.next();
            if (weakRef.get() == null || weakRef.isEnqueued()) {
                it.remove();
            }
        }

        boolean canRegister = true;
        for (WeakReference<IPaletteAbleElement>  weakRef : _paletteAbles) {
			IPaletteAbleElement item = weakRef.get();
			if(item != null && item.getId().equals(element.getId()))
			{
				canRegister = false;
				break;
			}
		}
		if (canRegister) {
            _paletteAbles.add(new WeakReference<IPaletteAbleElement>(element));
        }

	}

    /**
     * Drops every live entry whose id equals the name, together with any cleared references. It
     * returns true whether or not anything matched.
     */
    public boolean UnRegisterPaletteAbleElemenent(String name) {

        Iterator<WeakReference<IPaletteAbleElement>> it = _paletteAbles.iterator();
        while (it.hasNext()) {
            WeakReference<IPaletteAbleElement> weakRef = it.next();
            if (weakRef.get()!=null && weakRef.get().getId().equals(name)) {
                it.remove();
            } else if (weakRef.get() == null || weakRef.isEnqueued()) {
                it.remove();
            }
        }

        return true;
    }

	/**
	 * When the manager cannot make the named palette the default, the user sees a message unless
	 * suppressed and false is returned. Otherwise the manager reloads the palette on every chart
	 * registered with it, as the constructor registers each chart.
	 */
	public boolean ApplyPalette(String paletteName, boolean supressUserMessages) throws Exception {
		if (!getPalettesManager().SetDefault(paletteName))
		{
			if (!supressUserMessages) {
                MessageBox.Show(getControl().getContext(), String.format("Could not apply palette %1$s", paletteName));
            }
			return false;
		}

		getPalettesManager().ReloadPaletteOnAllCharts();
		return true;
	}

	public boolean ApplyPalette(String paletteName) throws Exception {
		return ApplyPalette(paletteName, false);
	}

	/**
	 * Calls ReloadPaletteData on each live element, removing cleared entries on the way. An
	 * exception from one element propagates and stops the loop, leaving later elements unreloaded
	 * and the control not marked dirty.
	 */
	public void RefreshPalette() throws Exception {
        Iterator<WeakReference<IPaletteAbleElement>>it = _paletteAbles.iterator();
		while (it.hasNext()) {
            WeakReference<IPaletteAbleElement> weakRef = it.next();
            if (weakRef.get() == null || weakRef.isEnqueued()) {
                it.remove();
                continue;
            }
			weakRef.get().ReloadPaletteData();
		}
        _Control.setDirty(true);
    }

	/**
	 * Any failure while creating, loading or importing is caught. The message is shown unless
	 * suppressed, and false is returned. A false result from Import shows the duplicate-name
	 * string instead.
	 */
	public boolean ImportPalette(byte[] buffer, String paletteName, boolean supressUserMessages) {
		try {
			Palette palette = Palette.Create(paletteName);
			palette.Load(buffer);
			if (!getPalettesManager().Import(palette))
			{
				if (!supressUserMessages) {
                    MessageBox.Show(getControl(), R.string.PaletteDuplicateName);
                }
				return false;
			}
			return true;
		} catch (Exception e) {
			if (!supressUserMessages) {
                MessageBox.Show(getControl().getContext(), e.getMessage());
            }
			return false;
		}
	}

	public boolean ImportPalette(byte[] buffer, String paletteName) {
		return ImportPalette(buffer, paletteName, false);
	}

	public boolean RemovePalette(String paletteName) throws ParserConfigurationException, SAXException, IOException {

		return getPalettesManager().Remove(paletteName);
	}

	private static Palette CreateDefaultPalette()
	{
		return Palette.CreateDefault();
	}

	/**
	 * Finds the raw resource by name through Resources.getIdentifier, which returns 0 when no
	 * resource with that name exists under the given package.
	 */
	private Palette LoadPaletteFromResource(String name) throws IOException, ParserConfigurationException, SAXException {
		Resources res = getControl().getResources();
		int id = res.getIdentifier("raw/"+name, "raw", "com.galtaren.com.integral.lib.chartous");

        Palette palette = Palette.Create(name);
        palette.Load(IOUtils.toByteArray(getControl().getContext(), id));
        palette.setIsBuiltIn(true);
		return palette;
	}

	/**
	 * Reads the raw resource by id and marks the palette built-in.
	 */
	private Palette LoadPaletteFromResource(int id, String name) throws IOException, ParserConfigurationException, SAXException {
        Palette palette = Palette.Create(name);
        palette.Load(IOUtils.toByteArray(getControl().getContext(), id));
        palette.setIsBuiltIn(true);
		return palette;
	}

    /**
     * Called at construction and on palette reloads. The clone comes from ChartProperties.clone,
     * which uses Object.clone, so reference-typed members such as pens, brushes and fonts stay
     * shared with the palette's own copy.
     */
    public void ReloadPaletteData() throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException
    {
        this._Properties = (ChartProperties) getCurrentPalette().getChart().clone();
    }
	/**
	 * Gets the panels count of the chart
	 *
	 * @return int
	 */
	public int getPanelsCount()
	{
		return _panels.size();
	}

	/**
	 * Used whenever no custom provider is set. PaintStaticContent recalculates it from the first
	 * panel's paintable bounds before the panels are calculated.
	 */
	private final DefaultXValueProvider _defaultXValueProvider;

    /**
     * Gets the IXValueProvider for default X-values
     *
     * @return IXValueProvider
     */
    public IXValueProvider getUniformXValueProvider()
    {
        return _defaultXValueProvider;
    }

    /**
     * Gets all the registered indicators
     *
     * @return Collection{Type[]}
     */
    public Collection<IndicatorMetaData> getAllRegisteredIndicators()
    {
        ArrayList<IndicatorMetaData> types = new ArrayList<IndicatorMetaData>(_indicatorsProviders.size());
        for (IIndicatorsProvider indicatorsProvider : _indicatorsProviders)
        {
            CollectionUtils.addAll(types, indicatorsProvider.getAvailableIndicators());
        }
        return types;
    }


    /**
     * Gets all the registered line studies
     *
     * @return Collection{Type[]}
     */
    public Collection<LineStudyMetaData> getAllRegisteredLineStudies()
    {
        ArrayList<LineStudyMetaData> types = new ArrayList<LineStudyMetaData>();
        for (ILineStudiesProvider p : _lineStudiesProviders)
        {
            CollectionUtils.addAll(types, p.getAvailableLineStudies());
        }
        return types;
    }

    /**
     * Gets all the indicators added to the chart
     *
     * @return Collection{Type[]}
     */
    public Collection<IIndicator> getAllIndicators() {
        ArrayList<IIndicator> types = new ArrayList<IIndicator>();
        for (ChartPanel p : _panels) {
            CollectionUtils.addAll(types, p.getIndicators());
        }
        return types;
    }
    /**
     * Register an element, it's styles, properties, etc in current palette
     *
     * @param elementName
     * @param element
     */
    public void RegisterPaletteElement(String elementName, IPaletteElement element) throws IOException, SAXException, ParserConfigurationException {
        getCurrentPalette().RegisterPaletteElement(elementName, element);
    }

    /**
     * Gets a palette element by name
     *
     * @param elementName
     * @return
     */
    public IPaletteElement GetPaletteElement(String elementName) throws IOException, SAXException, ParserConfigurationException {
        return getCurrentPalette().GetPaletteElement(elementName);
    }

    private IXValueProvider _xValueProvider;

    /**
     * Gets the IXValueProvider for X-values
     *
     * @return IXValueProvider
     */
    public IXValueProvider getXValueProvider()
    {
        // A provider set through SetXValueProvider takes precedence. Setting null falls back to
        // the default provider.
        return _xValueProvider == null ? _defaultXValueProvider : _xValueProvider;
    }

    /**
     * Indicator providers whose ids are kept unique by AddIndicatorsProvider.
     */
    private final List<IIndicatorsProvider> _indicatorsProviders = new ArrayList<IIndicatorsProvider>();

    /**
     * Constructor
     */
    public Chart(ChartControl control) throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException {
        this._Control = control;
        if (_Control.isInEditMode()) {
            _xAxis = null;
            _defaultXValueProvider = null;
            return;
        }
        this.gestureDetector = new GestureDetector(_Control.getContext(), gestureHandler);

        getPalettesManager().SetDefault("Default");
        getPalettesManager().RegisterChart(this);
        ReloadPaletteData();
        State = ChartStateType.Normal;
        _xAxis = new XAxis(this);
        _defaultXValueProvider = new DefaultXValueProvider(this);

        _lineStudiesProviders.add(IGLineStudiesProvider.getInstance());
        RegisterDefaultPaletteAbleElements();

        InitCrosshairs();
    }

    /**
     * Handler for the controls Resize event
     */
    protected void ControlOnResize(Object sender, int width, int height, int oldSize) {
        _layoutChanged = true;
        ArrangeLayout();
        _staticGraphicsRepantPending = true;
    }

	/**
	 * Registers default palette elements for edit purposes
	 */
	private void RegisterDefaultPaletteAbleElements()
	{
		RegisterPaletteAbleElement(this);
		RegisterPaletteAbleElement(_xAxis);
	}


    /**
     * Invalidates chart
     */
	private void ForceInvalidate() throws Exception {
		_staticGraphicsRepantPending = true;
        _Control.setDirty(true);
    }

    /**
     * Window captured by StartDrag. Each drag step computes the new window from this snapshot and
     * the total pointer offset, so steps do not accumulate rounding.
     */
    private DataInterval _startDragVisibleIndexes;

    private Bitmap _frozenBitmap;

    /**
     * Ignored unless isCanBeInvalidated holds. With autoscroll on, a change to the record at
     * EndIndex moves EndIndex to the record count while StartIndex stays put. For example, a
     * window of 100–150 becomes 100–151 once a record makes the count 151.
     */
    private void DataSourceOnRecordValueChanged(IDataSource dataSource, int recordIndex) throws Exception {
        if (!isCanBeInvalidated()) {
            return;
        }

        // when the last visible record changes and autoscroll is on, scroll to the newest record
        if (recordIndex == EndIndex && getProperties().isAutoScroll())
        {
            EndIndex = getDataSource().getRecordCount();
            ForceInvalidate();
            return;
        }

        if (recordIndex >= StartIndex || recordIndex < EndIndex)
        {
            ForceInvalidate();
        }
    }

    /**
     * Adapts the data source's generic event to DataSourceOnRecordValueChanged by casting it to
     * RecordValueChanged. Exceptions propagate to whatever fired the event.
     */
    private final ChEventListener DataSourceOnRecordValueChangedListener = new ChEventListener() {
        public void eventFired(ChEvent ev) throws Exception {
            RecordValueChanged event = (RecordValueChanged)ev;
            DataSourceOnRecordValueChanged((IDataSource) event.getSource(), event.recordIndex);
        }
    };

    /**
     * Initializes crosshairs logic
     */
    private void InitCrosshairs() {
    }

    /**
     * One-shot request consumed by PaintDynamicContent, which clears it before drawing. Set
     * whenever an object is being placed, moved or has just been added.
     */
    private boolean _paintDynamicContent;

    private ChartControl _Control;

    public ChartControl getControl() {
        return _Control;
    }

    /**
     * internal methods
     */
    protected void ArrangeLayout() {
        if(!_layoutChanged) {
            return;
        }
        _layoutChanged = false;
        setBounds(new RectF(_Control.getClientRectangle()));

        float freeHeight = getPanelsAreaHeight();
        float leftAxesWidth = 0;
        float rightAxesWidth = 0;

        for (ChartPanel panel : _panels) {
            leftAxesWidth = Math.max(leftAxesWidth, panel.getLeftYAxesWidth());
            rightAxesWidth = Math.max(rightAxesWidth, panel.getRightYAxesWidth());
        }

        List<PanelSize> sizes = new ArrayList<PanelSize>();
        for (ChartPanel panel : _panels) {
            sizes.add(panel.getHeight());
        }

        List<Float> panelHeights = LayoutUtils.CalculateHeights(freeHeight, sizes, DefaultPanelMinimumHeight);
        HasErrors = (panelHeights == null) ;
        if(! HasErrors) {
            float currentTop = 0;
            for (int i = 0; i< panelHeights.size(); i++){
                // Panels stack from y 0 downward, each spanning the full chart width. The
                // paintable bounds start below the panel's title bar when it is visible.
                _panels.get(i).setBounds(GeometryUtils.createRectF(new PointF(Bounds.left, currentTop), new SizeF(Bounds.width(),  panelHeights.get(i))));
                // create paintable bounds
                float titleBarHeight= 0;
                if(_panels.get(i).isTitleBarVisible()) {
                    titleBarHeight= _panels.get(i).getTitleBar().getProperties().getHeight();
                }
                _panels.get(i).setPaintableBounds(GeometryUtils.createRectF(
                        new PointF(Bounds.left + leftAxesWidth + getProperties().getLeftFreeSpace(), currentTop + titleBarHeight),
                        new SizeF(Bounds.width() - leftAxesWidth - rightAxesWidth - getProperties().getLeftFreeSpace() - getProperties().getRightFreeSpace(), panelHeights.get(i) - titleBarHeight )
                ));
                currentTop += panelHeights.get(i);
                // The panel's own layout runs after its outer and paintable bounds are set,
                // because it lays out inside them.
                _panels.get(i).ArrangeLayout();
            }

            // arrange x axis
            getXAxis().setBounds(GeometryUtils.createRectF(new PointF(Bounds.left, currentTop), new SizeF(Bounds.width(), getXAxis().getHeight())));
            getXAxis().setPaintableBounds(GeometryUtils.createRectF(
                    new PointF(Bounds.left + leftAxesWidth+ getProperties().getLeftFreeSpace(), currentTop),
                    new SizeF(Bounds.width() - leftAxesWidth - rightAxesWidth - getProperties().getLeftFreeSpace() - getProperties().getRightFreeSpace(), getXAxis().getHeight() )
            ));
        }
    }

    /**
     * Set by ArrangeLayout when the panel heights cannot be fitted and by PaintStaticContent when
     * the X axis reports calculation errors. Only ArrangeLayout clears it.
     */
    private boolean HasErrors;

    public boolean isHasErrors() {
        return HasErrors;
    }
    // Flag indicating whether StaticGraphics' canvas needs to be repainted
    private boolean _staticGraphicsRepantPending;

    /**
     * Registers the IXValueProvider for X-values
     *
     * @param valueProvider IXValueProvider
     */
    public void SetXValueProvider(IXValueProvider valueProvider)
    {
        _xValueProvider = valueProvider;
    }

    private boolean _horizotalCrossHairsCalculated;

    /**
     * Proceeds when a repaint is pending, in Normal state, or while dragging with panels. A frozen
     * chart blits its snapshot instead. Calculation uses the first panel's bounds, so at least one
     * panel must exist: _panels.get(0) throws IndexOutOfBoundsException on an empty list.
     * Everything is drawn into the control's static buffer and copied to the canvas only at the
     * end.
     */
    protected void PaintStaticContent(Canvas canvas) throws Exception {
        if (!(
                _staticGraphicsRepantPending
                        || State == ChartStateType.Normal
                        || (State == ChartStateType.Dragging && _panels.size() > 0)
        )) {
            return;
        }
        // in case we're frozen, we're only showing the last frozen canvas image
        if (isFrozen()) {
            canvas.drawBitmap(_frozenBitmap, 0,0,null);
            return;
        }

        // Cleared before calculation, so a repaint requested while this frame is being painted
        // sets the flag again for the next frame.
        _staticGraphicsRepantPending = false;

        // calculation is skipped if the crosshairs are only being painted
        if (!_crosshairsPaintPending) {

            _defaultXValueProvider.Calculate(_panels.get(0).getPaintableBounds());
            for (ChartPanel panel : _panels)
                panel.Calculate(getControl().getStaticGraphics().getGraphics(), new DataInterval(StartIndex, EndIndex));

            _xAxis.Calculate(getControl().getStaticGraphics().getGraphics());
            // On X axis calculation errors HasErrors is set and the method returns before
            // painting, so the canvas shows nothing new this frame.
            if (_xAxis.isHasCalculationErrors())
            {
                HasErrors = true;
                return;
            }
        }
        for (ChartPanel panel : _panels)
            panel.Paint(getControl().getStaticGraphics().getGraphics());

        _xAxis.Paint(getControl().getStaticGraphics().getGraphics());

        if (_crosshairsPaintPending || getProperties().isShowCrosshairs()) {
            PaintCrossHairs(getControl().getStaticGraphics().getGraphics());
        }
        /**
         * paint bottom border of x axis
         */
        getControl().getStaticGraphics().getGraphics().drawLine(Bounds.left, _xAxis.getBounds().top, getBounds().right, _xAxis.getBounds().top, _xAxis.getStroke().GetPen());

        getControl().getStaticGraphics().Render(canvas);
    }

    /**
     * Crosshair timer. setFrozen disables it when the chart freezes.
     */
    private ATimer _timeCrossHairs;
    private int _lastXIndexCrosshair = -1;
    private float _crossHairY_Start;
    private float _crossHairY_End;
    private float _crossHairX;
    private float _crossHairY;
    private String _crossHairY_ValueFormat;
    private double _lastPriceCrossHair;

    /**
     * Paints crosshairs
     *
     * @param canvas Surface
     */
    private void PaintCrossHairs(Canvas canvas) {
    }

    /**
     * Flag indicating whether the crosshairs are painted on an empty canvas or not
     */
    private boolean _crosshairsPaintPending;

    /**
     * Set by TrySelectIndicatorAtPoint. Because it is overwritten for each panel tested, it ends
     * up null when no panel has an indicator at the point.
     */
    private IIndicator _selectedIndicator;
    /**
     * Line study being moved, or the one most recently added. Order-entry events read it.
     * CanStartDragOrResizePaintableObject sets it to null when no study is hit.
     */
    private IPaintableObject _paintableObjectDraged;

    /**
     * Y axis found by CanStartZoomYAxes. It drives YZooming until EndZoomYAxis clears it.
     */
    private YAxis _selectedYAxis;

    /**
     * Created by the constructor outside edit mode. onTouchEvent passes it every event before
     * state handling.
     */
    private GestureDetector gestureDetector;
    /**
     * Appends the panel at the bottom and renumbers all panels. Its palette-able elements are
     * added as weak references directly, without the id check of RegisterPaletteAbleElement. Only
     * the layout flag is set, so the caller must trigger a repaint.
     */
    public ChartPanel AddChartPanel(PanelSize panelSize) throws SAXException, ParserConfigurationException, CloneNotSupportedException, IOException {
        ChartPanel chartPanel = CreateChartPanel(panelSize);
        _panels.add(chartPanel);
        _layoutChanged = true;
        SetPanelsIndexes();
        Iterator<IPaletteAbleElement> it = chartPanel.getPaletteAbleElements().iterator();
        while (it.hasNext()) {
            IPaletteAbleElement e = it.next();
            _paletteAbles.add( new WeakReference<IPaletteAbleElement>(e) );
        }
        return chartPanel;
    }

    /**
     * Positional access into the panel list. An out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public ChartPanel get(int index){
        return _panels.get(index);
    }

    private ChartPanel CreateChartPanel(PanelSize panelSize) throws CloneNotSupportedException, IOException, SAXException, ParserConfigurationException {

        ChartPanel chartPanel = new ChartPanel(this);
        chartPanel.setHeight(panelSize);

        return chartPanel;
    }

    /**
     * Renumbers panels 0, 1, 2 … by list order. It must run after any insertion so each panel's
     * index matches its position.
     */
    private void SetPanelsIndexes() {
        int i = 0;

        for (ChartPanel panel : _panels) {
            panel.setIndex(i++);
        }
    }

    private boolean _layoutChanged = true;

    /**
     * internal methods - ChartPanel Position Calculation
     *
     * @return
     */
    private DataInterval CalculateNewVisibleDragInterval()
    {
        float currentOffsetX = _mousePos.x - _startMousePos.x;

        float intervalWidth = _currentPanel.getPaintableBounds().width();
        int visibleItemCount = EndIndex - StartIndex;

        float indexWidth = intervalWidth / visibleItemCount;
        float offsetIndex = currentOffsetX / indexWidth;
        DataInterval newInterval = new DataInterval((int)(_startDragVisibleIndexes.StartIndex-offsetIndex), (int)(_startDragVisibleIndexes.EndIndex-offsetIndex));

        if (newInterval.StartIndex < 0)
        {
            newInterval.StartIndex = 0;
            newInterval.EndIndex = _startDragVisibleIndexes.getInterval();
        }
        else if (newInterval.EndIndex > getDataSource().getRecordCount())
        {
            newInterval.StartIndex = getDataSource().getRecordCount() - _startDragVisibleIndexes.getInterval();
            newInterval.EndIndex = getDataSource().getRecordCount();
        }

        return newInterval;
    }

    /**
     * -1 when the pointer is not on a panel border. Otherwise it is the index of the panel whose
     * top edge is grabbed, and the panel above it is index minus one.
     */
    private int _panelToResizeIndex;
    private ChartPanel _currentPanel = null; // panel on which the current drag or painting occurs
    /**
     * Pointer position where the current drag, border resize or line-study move began.
     */
    private PointF _startMousePos = new PointF();
    /**
     * Latest pointer position, refreshed by onTouchEvent on every event before it is dispatched.
     */
    private PointF _mousePos = new PointF();

    /**
     * Completes whatever gesture the state records. Placing an object adds it to its panel, and
     * moving one raises the order-price event. A drag or pending drag simply returns to Normal.
     */
    private void ControlOnMouseUp(Object sender, MotionEvent e) throws Exception {
        PointF pt = new PointF(e.getX(), e.getY());

        switch (State)
        {
            case PaintingObject:
                EndPaintObject(pt);
                break;
            case MovingOrResizingLineStudy:
                EndDragOrResizePaintableObject(pt);
                break;
            case MightDrag:
            case Dragging:
                State = ChartStateType.Normal;
                break;
            case ResizingPanel:
                EndResizePanel();
                break;
            case YZooming:
                EndZoomYAxis(pt);
                break;
            case XZooming:
                EndZoomXAxis(e);
                break;

            default:
                break;
        }
    }

	/**
	 * Tries to zoom x axis at current cursor location
	 *
	 * @return bool
	 */
	private boolean CanStartZoomXAxis(MotionEvent mouseInfo)
	{
		return this.getXAxis().onZoomStart(mouseInfo);
	}

	private void StartZoomXAxis(MotionEvent mouseInfo)
	{
		State = ChartStateType.XZooming;
		this.getXAxis().onZoomStart(mouseInfo);
	}

	/**
	 * Repaints only when the axis reports that the zoom changed something.
	 */
	private void DoZoomXAxis(MotionEvent mouseInfo) throws Exception {
		if (this.getXAxis().onZoom(mouseInfo))
		{
			ForceInvalidate();
		}
	}

	private void EndZoomXAxis(MotionEvent mouseInfo)
	{
		State = ChartStateType.Normal;
		this.getXAxis().onZoomEnd(mouseInfo);
	}


    /**
     * For a first finger in Normal state, handlers are tried in priority order: a panel's own
     * press handling, then a line study under the finger, then a panel border, then an indicator,
     * then a possible drag. The first match wins. In MightAddLineStudy state the press starts
     * placing the pending object. A second finger can start an X axis zoom.
     */
    private void ControlOnMouseDown(Object sender, MotionEvent e) throws Exception {
        PointF pt = new PointF(e.getX(), e.getY());

        // Reads _mousePos, which onTouchEvent has just set to this event's point, to find whether
        // the press lies on a panel border.
        TrySetCursorAtLocation(_mousePos);

        switch (e.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:

                switch (State)
                {
                    case Normal:
                        // The previously tracked line study and indicator are deselected first, so
                        // a press elsewhere clears their highlight.
                        TryUnselectCurrentLineStudy();
                        TryUnselectCurrentIndicator();

                        if (HandleNormalMouseDown(e))
                        {
                            ForceInvalidate();
                            break;
                        }

                        // Besides detecting a hit, this call clears every line-study selection and
                        // invalidates when nothing is hit.
                        if (CanStartDragOrResizePaintableObject(e))
                        {
                            StartDraggingOrMovingPaintableObject(e);
                        }
                        else
                        {
                            if (CanStartResizePanel())
                            {
                                StartResizingPanel(pt);
                            }
                            else
                            {
                                if (TrySelectIndicatorAtPoint(pt))
                                {
                                    break;
                                }

                                if (CanStartDragPanel(pt))
                                {
                                    // No scrolling happens yet. ControlOnMouseMove promotes this
                                    // to Dragging once the pointer travels beyond
                                    // MIN_CLOSE_DISTANCE, so a simple tap never scrolls.
                                    State = ChartStateType.MightDrag;
                                    _startMousePos = pt;
                                }
                            }
                        }

                        break;

                    case MightAddLineStudy:
                        TryStartPaintObject(pt);
                        break;
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                switch (State) {

                    case Normal:
                    case Dragging:
                    case MightDrag:
                        // A second finger may switch even an ongoing drag into X zooming if the
                        // axis accepts the start.
                        if(CanStartZoomXAxis(e)) {
                            StartZoomXAxis(e);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                break;
        }
    }

    /**
     * Every move records the pointer. Editing an object only requests dynamic repainting, while
     * drags, border resizes and zooms apply their changes immediately. In Normal state the move
     * only refreshes the border-hover index.
     */
    private void ControlOnMouseMove(Object sender, MotionEvent e) throws Exception {
        PointF pt = new PointF(e.getX(), e.getY());

        _mousePos = pt;


        switch (State)
        {
            case PaintingObject:
            case MovingOrResizingLineStudy:
                _paintDynamicContent = true;

                getControl().setDirty(true);
                break;
            case MightDrag:
                float deltaX = _mousePos.x - _startMousePos.x;
                float deltaY = _mousePos.y - _startMousePos.y;
                // Straight-line distance from the press point. For example, a move of 15 across
                // and 20 down is 25, which exceeds 20 and starts the drag.
                float distance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                if (distance > MIN_CLOSE_DISTANCE)
                {
                    StartDrag();
                }
                break;
            case Dragging:
                DoDrag();
                break;

            case ResizingPanel:
                DoResizePanel(pt);
                break;
            case YZooming:
                DoZoomYAxis(pt);
                break;
	        case XZooming:
		        DoZoomXAxis(e);
		        break;
	        case Normal:
                TrySetCursorAtLocation(_mousePos);
                break;
        }
    }

    /**
     * Abandons any drag, resize, zoom or pending line-study placement and returns to Normal with a
     * repaint. A pending line-study object stays in _paintableObjectToBeAdded.
     */
    private void ControlOnMouseCaptureChanged(Object sender, EventArgs e)
            throws Exception {
        switch (State)
        {
            case Dragging:
            case ResizingPanel:
            case YZooming:
	        case XZooming:
            case MightAddLineStudy:

                if (State == ChartStateType.ResizingPanel)
                {
                    EndResizePanel();
                }

                State = ChartStateType.Normal;
                ForceInvalidate();
                break;
        }
    }

    /**
     * Starts at panel 1 because only the top edges of lower panels are borders shared with a panel
     * above. The first panel whose edge is within PanelResizeGap of the y coordinate wins.
     */
    private void TrySetCursorAtLocation(PointF pt) {
        _panelToResizeIndex = -1;

        for (int i = 1; i < _panels.size(); ++i) {
            float panelsBoundsTop = _panels.get(i).getBounds().top;

            if (pt.y >= panelsBoundsTop - PanelResizeGap && pt.y <= panelsBoundsTop + PanelResizeGap) {
                _panelToResizeIndex = i;
                return;
            }
        }
    }

    private boolean CanStartResizePanel() {
        return _panelToResizeIndex != -1;
    }

    private void StartResizingPanel(PointF pt) {
        _startMousePos = pt;
        State = ChartStateType.ResizingPanel;
    }

    /**
     * Moves the border between the panel above and the grabbed panel to the pointer's y. For
     * example, with panels spanning 100–300 and 300–500, a pointer at 250 gives heights 150 and
     * 250, sharing a total of 400. A pointer at 120 would leave 20 above, which is below the
     * minimum, so that move is ignored.
     */
    private void DoResizePanel(PointF pt) throws Exception {
        // gets new size for panel above current
        RectF newHeight = GeometryUtils.SetBottom(_panels.get(_panelToResizeIndex - 1).getBounds(), pt.y);

        if (newHeight.height() < DefaultPanelMinimumHeight) {
            return;
        }

        // gets new size for following panel
        RectF newHeight1 = GeometryUtils.SetTop(_panels.get(_panelToResizeIndex).getBounds(), pt.y);

        if (newHeight1.height() < DefaultPanelMinimumHeight) {
            return;
        }

        // now calculates space ratio
        float orignalHeights = newHeight.height() + newHeight1.height();

        // and applies new size
        _panels.get(_panelToResizeIndex - 1).SetNewHeight(newHeight, orignalHeights);
        _panels.get(_panelToResizeIndex).SetNewHeight(newHeight1, orignalHeights);
        _panels.get(_panelToResizeIndex-1).ArrangeLayout();
        _panels.get(_panelToResizeIndex).ArrangeLayout();

        ForceInvalidate();
    }

    private void EndResizePanel()
    {
        State = ChartStateType.Normal;
    }

    /**
     * Each panel prepares for dragging before the visible window is captured. Every later DoDrag
     * measures from this window and from _startMousePos.
     */
    private void StartDrag() {
        State = ChartStateType.Dragging;

        // starts drag operation for each panel
        for (ChartPanel panel : _panels) {
            panel.StartDrag();
        }

        _startDragVisibleIndexes = new DataInterval(StartIndex, EndIndex);
    }

    /**
     * Events consumed by the gesture detector never reach the state machine. Other events are
     * dispatched by action type and reported as handled, so the control keeps receiving the rest
     * of the gesture. A second finger going down takes the mouse-down path, and a second finger
     * lifting takes the mouse-up path.
     */
    public boolean onTouchEvent(MotionEvent event) throws Exception {
        if (ViewOnly) {
            return false;
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        int actionMasked = event.getActionMasked();
        // Set before dispatch because ControlOnMouseDown reads _mousePos for border detection.
        // getX and getY here read the first pointer.
        _mousePos = new PointF(event.getX(), event.getY());

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                Log.d("Controlls", "Action Down " + pointerId);
                Log.d("Controlls", "Coordinates " + event.getX() + " " + event.getY());
                ControlOnMouseDown(this, event);
                break;
            case MotionEvent.ACTION_UP:
                Log.d("Controlls", "Action UP " + pointerId);
                Log.d("Controlls", "Coordinates " + event.getX() + " " + event.getY());
                ControlOnMouseUp(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                ControlOnMouseMove(this, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                ControlOnMouseDown(this, event);
                Log.d("Controlls", "Action Pointer Down " + pointerId);
                Log.d("Controlls", "Coordinates " + event.getX(actionIndex) + " " + event.getY(actionIndex));
                Log.d("Controlls", "Index " + actionIndex);
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                Log.d("Controlls", "Action Pointer Down2 " + event.getPointerId(pointerIndex));
                Log.d("Controlls", "Coordinates2 " + event.getX(pointerIndex) + " " + event.getY(pointerIndex));
                Log.d("Controlls", "Index2 " + pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                ControlOnMouseUp(this, event);
                Log.d("Controlls", "Action Pointer UP " + pointerId);
                Log.d("Controlls", "Coordinates " + event.getX() + " " + event.getY());
                Log.d("Controlls", "Points count " + event.getPointerCount());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A drag may start only inside a panel's paintable bounds and only where the panel has no
     * selectable object. The panel is recorded as _currentPanel so DoDrag can offset it
     * vertically.
     */
    private boolean CanStartDragPanel(PointF pt ) {
        ChartPanel panel = PanelFromPoint(pt);

        if (panel == null) {
            return false;
        }

        if (panel.CanSelectObjectAtPoint(pt)) {
            return false;
        }

        _currentPanel = panel;
        return true;
    }

    /**
     * Performs drag action
     */
    private void DoDrag() throws Exception {
        // we need to move the panel on which the drag originated only on the
        // vertical axis
        if (_currentPanel.isCanOffsetY()) {
            _currentPanel.setOffsetY(_mousePos.y - _startMousePos.y);
        }

        // the other panels will have their horizontal offset change on drag
        for (ChartPanel panel : _panels) {
            panel.setOffsetX(_mousePos.x - _startMousePos.x);
        }

        // we also need to move the XAxis
        _xAxis.setOffsetX(_mousePos.x - _startMousePos.x);

        DataInterval newInterval = CalculateNewVisibleDragInterval();
        VisibleRangeChanged = false;

        if (!newInterval.equals(StartIndex, EndIndex))
        {
            StartIndex = newInterval.StartIndex;
            EndIndex = newInterval.EndIndex;
            VisibleRangeChanged = true;
        }

        _staticGraphicsRepantPending = true;
	    getControl().setDirty(true);
    }

    /**
     * Returns the first panel whose paintable bounds contain the point. It returns null over axes,
     * title bars, free side space or the X axis.
     */
    private ChartPanel PanelFromPoint(final PointF pt) {
        return (ChartPanel) CollectionUtils.FirstOrDefault(_panels, new ICollectionCompare<ChartPanel>() {
            public boolean isEqual(ChartPanel t) {
                return t.getPaintableBounds().contains(pt.x, pt.y);
            }
        });
    }

    /**
     * Does nothing unless DeleteEmptyPanels is on. When any panel reports it can be recycled, the
     * list is renumbered and a relayout is requested, but no repaint is forced.
     */
    public void RecycleEmptyPanels() {
		if (!getProperties().isDeleteEmptyPanels()) {
            return;
        }

        if (CollectionUtils.RemoveAll(_panels, new ICollectionCompare<ChartPanel>() {
            public boolean isEqual(ChartPanel panel) {
                return panel.isCanBeRecycled();
            }
        }) > 0) {
            SetPanelsIndexes();
            _layoutChanged = true;
        }
    }

    public void ResetPriceStyles() {
        for (ChartPanel panel : _panels) {
            panel.ResetPriceStyle();
        }
    }

    /**
     * Remove a line study
     *
     * @param lineStudy LineStudy
     */
    public void remove(IPaintableObject lineStudy) {
        for (ChartPanel panel : _panels) {
            if (panel.remove(lineStudy)) {
                try {
                    boolean isDirty_timeCrossHairs = true;
                    getControl().setDirty(isDirty_timeCrossHairs);
                    ForceInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Changes the price style of indicated panel on chart
     *
     * @param index           int
     * @param panelPriceStyle IPriceStylePainter
     */
    public void ChangePriceStyle(int index, IPriceStylePainter panelPriceStyle) throws IOException, SAXException, ParserConfigurationException {
        State = ChartStateType.Busy;
        _panels.get(index).setPriceStyle(panelPriceStyle);
        State = ChartStateType.Normal;
    }

    /**
     * Removes panel of the chart
     *
     * @param index int
     */
    public void RemovePanel(int index) throws Exception {
        _panels.remove(index);
        _layoutChanged = true;
        ForceInvalidate();
    }

    /**
     * Registers indicator provider
     *
     * @param provider IIndicatorsProvider
     * @throws Exception
     */
    public void AddIndicatorsProvider(final IIndicatorsProvider provider) throws Exception {
        if (StringUtils.IsNullOrEmpty(provider.getId())) {
            throw new IllegalArgumentException("provider.Id");
        }

        if (CollectionUtils.Any(_indicatorsProviders, new ICollectionCompare<IIndicatorsProvider>() {
            public boolean isEqual(IIndicatorsProvider t) {
                return t.getId().equals(provider.getId());
            }
        })) {
            throw new Exception("Indicator provider with id " + provider.getId() + " already exists.");
        }

        _indicatorsProviders.add(provider);
    }

    /**
     * Removes indicator provider
     *
     * @param providerId
     * @return
     */
    public boolean RemoveIndicatorProvider(final String providerId) {
        IIndicatorsProvider provider = (IIndicatorsProvider) CollectionUtils.FirstOrDefault(_indicatorsProviders, new ICollectionCompare<IIndicatorsProvider>() {
            public boolean isEqual(IIndicatorsProvider t) {
                return t.getId().equals(providerId);
            }
        });

        if (provider != null) {
            _indicatorsProviders.remove(provider);
            return true;
        }

        return false;
    }

    /**
     * Line-study providers. The constructor registers the shared IGLineStudiesProvider instance
     * here.
     */
    private final List<ILineStudiesProvider> _lineStudiesProviders = new ArrayList<ILineStudiesProvider>();

    /**
     * Registers line studies provider
     *
     * @param provider ILineStudiesProvider
     * @throws Exception
     */
    public void AddLineStudiesProvider(final ILineStudiesProvider provider) throws Exception {
        if (StringUtils.IsNullOrEmpty(provider.getId())) {
            throw new IllegalArgumentException("provider.Id is null");
        }

        if (CollectionUtils.Any(_lineStudiesProviders, new ICollectionCompare<ILineStudiesProvider>() {
            public boolean isEqual(ILineStudiesProvider t) {
                return t.getId().equals(provider.getId());
            }
        })) {
            throw new Exception("Indicator provider with id " + provider.getId() + " already exists.");
        }

        _lineStudiesProviders.add(provider);
    }

    /**
     * Removes line studies provider
     *
     * @param providerId
     * @return
     */
    public boolean RemoveLineStudiesProvider(final String providerId) {
        ILineStudiesProvider provider = (ILineStudiesProvider) CollectionUtils.FirstOrDefault(_lineStudiesProviders, new ICollectionCompare<ILineStudiesProvider>() {
            public boolean isEqual(ILineStudiesProvider t) {
                return t.getId().equals(providerId);
            }
        });

        if (provider != null) {
            _lineStudiesProviders.remove(provider);
            return true;
        }

        return false;
    }

    /**
     * Adds an indicator to chart
     *
     * @param i IIndicator
     */
    public void AddIndicator(IIndicator i) throws SAXException, ParserConfigurationException, CloneNotSupportedException, IOException {
        if (i.getParameters().isCreateNewPanel()) {
            ChartPanel panel = CreateChartPanel(new PanelSize(25, PanelUnitType.Star));

            if (_panels.size() > 1) {
                _panels.add(_panels.size() - 1, panel);
            } else {
            	_panels.add(panel);
            }

	        panel.AddIndicator(i);
            _layoutChanged = true;
	        SetPanelsIndexes();

	        Iterator<IPaletteAbleElement> it = panel.getPaletteAbleElements().iterator();
	        while (it.hasNext()) {
		        IPaletteAbleElement e = it.next();
		        _paletteAbles.add( new WeakReference<IPaletteAbleElement>(e) );
	        }

        } else {
            _panels.get(i.getParameters().getPanelIndex()).AddIndicator(i);
        }
    }

    /**
     * Remove an indicator
     *
     * @param indicator Indicator
     */
    public void remove(IIndicator indicator) {
        for (ChartPanel panel : _panels) {
            Iterator<IIndicator> it =panel.getIndicators().iterator();
            while (it.hasNext()) {
                IIndicator i = it.next();
                if(indicator == i) {
                    it.remove();
                    try {
                        boolean isDirty_timeCrossHairs = true;
                        getControl().setDirty(isDirty_timeCrossHairs);
                        ForceInvalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }

    }


    public void AddIndicator() {
    }


    /**
     * Opens the indicator list dialog on the control's activity. The cast throws
     * ClassCastException when that activity is not a FragmentActivity.
     */
    public void showChartIndicatorsDialog() {
        FragmentActivity activity = (FragmentActivity)getControl().getActivity();
        if (activity!=null) {
            ChartIndicatorsListDialog linesStudiesDlg = new ChartIndicatorsListDialog();
            linesStudiesDlg.show(activity.getSupportFragmentManager(), "Indicators");
        }
    }


    /**
     * Checks only that the control's context is an Activity before casting getActivity's result to
     * FragmentActivity.
     */
    public void AddLineStudy()
    {

        if (getControl().getContext() instanceof Activity) {
            FragmentActivity activity = (FragmentActivity)getControl().getActivity();
            LinesStudiesDialog linesStudiesDlg = new LinesStudiesDialog();
            linesStudiesDlg.show(activity.getSupportFragmentManager(), "LinesStudiesDialog");
        }
    }

    public void showLinesStudiesDialog() {
        FragmentActivity activity = (FragmentActivity)getControl().getActivity();
        if (activity!=null) {
            LinesStudiesDialog linesStudiesDlg = new LinesStudiesDialog();
            linesStudiesDlg.show(activity.getSupportFragmentManager(), "LinesStudiesDialog");
        }
    }


    /**
     * Adds a line study to chart
     *
     * @param lineStudyClass line study type
     */

    public <T extends IPaintableObject> void AddLineStudy(Class<T> lineStudyClass) throws Exception {
        IPaintableObject lineStudy = lineStudyClass.newInstance();
        if (lineStudy != null) {

            if (PaintableObjectBeforeAdd != null) {
                PaintableObjectBeforeAddEventArgs args = new PaintableObjectBeforeAddEventArgs(lineStudy);
                args.setCancel(false);

                PaintableObjectBeforeAdd.fire(this, args);

                if (args.isCancel()) {
                    this._paintableObjectToBeAdded = null;
                    return;
                }
            }
            State = ChartStateType.MightAddLineStudy;
            lineStudy.getParameters().setChartInfo(this);
            _paintableObjectToBeAdded = lineStudy;
        } else {
            throw new Exception("Line study type could not be created.");
        }
    }

    /**
     * Only creates the indicator and links it to this chart. It must still be passed to
     * AddIndicator to appear.
     */
    public <T extends IIndicator> IIndicator CreateIndicator(Class<T> indicatorClass) throws IllegalAccessException, InstantiationException {
        IIndicator indicator = (IIndicator)indicatorClass.newInstance();
        indicator.setChartInfo(this);
        return indicator;
    }

    /**
     * Line study chosen through AddLineStudy that waits for placement. EndPaintObject moves it
     * into a panel and clears this field.
     */
    private IPaintableObject _paintableObjectToBeAdded;

    /**
     * Try to start to paint an line study at indicated location
     *
     */
    private void TryStartPaintObject(PointF pt) throws Exception {
        for (ChartPanel p : _panels) {
            RectF panelPaintBounds = p.getPaintableBounds();
            RectF panelRect = new RectF(panelPaintBounds.left - getProperties().getLeftFreeSpace(),
                    panelPaintBounds.top,
                    panelPaintBounds.right + getProperties().getRightFreeSpace(),
                    panelPaintBounds.bottom
                    );

            if (panelRect.contains(pt.x, pt.y)) {
                State = ChartStateType.PaintingObject;
                _paintableObjectToBeAdded.SetYValueProvider(p.get(_paintableObjectToBeAdded.getParameters().getBoundYAxisPosition(), _paintableObjectToBeAdded.getParameters().getBoundYAxisIndex()));
                _paintableObjectToBeAdded.setClipRectangle(panelRect);
                _paintableObjectToBeAdded.StartPaint(pt);
                _paintableObjectToBeAdded.setSelected(true);
                _currentPanel = p;
                if (_paintableObjectToBeAdded instanceof OrderEntry) {
                    OrderEntry order = (OrderEntry)_paintableObjectToBeAdded;
                    if (order!=null && getProperties().isOneClickOrderPlacement())
                    {
                        // With one click placement the order entry is completed right away,
                        // no mouse up event will finish it
                        order.EndPaint(pt);
                        order.EndPaint(pt);
                        _currentPanel.AddLineStudy(order);

                        _paintableObjectDraged = order;
                        _paintableObjectToBeAdded = null;
                        _paintDynamicContent = true;
                        TryRaiseOrderEntryPaintingEvent(_mousePos);

                        TryRaiseOrderEntryPriceChangedEvent(true);

                        // Switch state back to normal
                        State = ChartStateType.Normal;
                    }
                }
                getControl().setDirty(true);
                return;
            }
        }
    }

    /**
     * Ends painting of the object being added
     *
     * @param pt end paint point
     * @throws Exception
     */
    private void EndPaintObject(PointF pt) throws Exception {
        State = ChartStateType.Normal;

        _paintableObjectToBeAdded.EndPaint(pt);
        if (_paintableObjectToBeAdded.getParameters().isSelectable()) {
            _paintableObjectToBeAdded.setSelected(true);
        }

        _paintDynamicContent = true;

        this._currentPanel.AddLineStudy(_paintableObjectToBeAdded);
        _paintableObjectDraged = _paintableObjectToBeAdded;
        _paintableObjectToBeAdded = null;

        TryRaiseOrderEntryPriceChangedEvent(true);

        getControl().setDirty(true);
    }


    /**
     * Checks whether the mouse location on a line study
     *
     * @param e Mouse location
     * @return True if the _paintableObjectDraged is not null
     */
    private boolean CanStartDragOrResizePaintableObject(MotionEvent e) throws Exception {
        PointF pt = new PointF(e.getX(), e.getY());
        for (ChartPanel panel : _panels) {
            _paintableObjectDraged = panel.CanStartDragOrResizeLineStudy(pt);
            if (_paintableObjectDraged != null) {
                _currentPanel = panel;
                return true;
            }
        }
        UnSelectPaintableObjects();
        ForceInvalidate();
        return false;
    }

    /**
     * All studies are deselected before the hit one is selected, so exactly that study shows as
     * selected while it moves.
     */
    private void StartDraggingOrMovingPaintableObject(MotionEvent e) throws Exception {
        PointF pt = new PointF(e.getX(), e.getY());

        State = ChartStateType.MovingOrResizingLineStudy;
        _startMousePos = pt;

        UnSelectPaintableObjects();
        _paintableObjectDraged.setSelected(true);
        _paintableObjectDraged.StartDragOrResize(pt);
        _paintDynamicContent = true;

        ForceInvalidate();
    }

    /**
     * UnSelect all line studies
     */
    private void UnSelectPaintableObjects() {
        for (ChartPanel panel : _panels) {
            panel.UnSelectLineStudy();
        }
    }

    /**
     * Reports the new price as not newly created, so a listener that sets Cancel makes the order
     * entry revert its drag.
     */
    private void EndDragOrResizePaintableObject(PointF pt) throws Exception {
        State = ChartStateType.Normal;
        _paintableObjectDraged.EndDragOrResize(pt);
        TryRaiseOrderEntryPriceChangedEvent(false);
        getControl().setDirty(true);
    }

    /**
     * Deselects only the tracked study. Other selected studies keep their state.
     */
    private void TryUnselectCurrentLineStudy() throws Exception {
        if (_paintableObjectDraged == null) {
            return;
        }

        _paintableObjectDraged.setSelected(false);
        getControl().setDirty(true);
    }

    private void TryUnselectCurrentIndicator() throws Exception {
        if (_selectedIndicator == null) {
            return;
        }

        _selectedIndicator.setSelected(false);
        getControl().setDirty(true);
    }

    /**
     * Selects the indicator found at the given point, if any
     *
     * @return
     * @throws Exception
     */
    private boolean TrySelectIndicatorAtPoint(PointF pt) throws Exception {
        for (ChartPanel panel : _panels) {
            _selectedIndicator = panel.CanStartDragIndicator(pt);

            if (_selectedIndicator != null) {
                _selectedIndicator.setSelected(true);
                ForceInvalidate();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the zoomable flag of the first Y axis hit. _selectedYAxis stays set even when that
     * axis is not zoomable.
     */
    private boolean CanStartZoomYAxes(PointF pt) {
        for (ChartPanel panel : _panels) {
            _selectedYAxis = panel.CanStartZoomYAxes(pt);

            if (_selectedYAxis != null) {
                return _selectedYAxis.isZoomable();
            }
        }

        return false;
    }

    private void StartZoomYAxes(PointF pt) {
        _selectedYAxis.StartZoom(pt);
        State = ChartStateType.YZooming;
    }

    private void DoZoomYAxis(PointF pt) throws Exception {
        _selectedYAxis.DoZoom(pt);

        ForceInvalidate();
    }

    /**
     * Clears the axis reference so a later zoom must find its axis again.
     */
    private void EndZoomYAxis(PointF pt) {
        _selectedYAxis.EndZoom(pt);
        _selectedYAxis = null;

        State = ChartStateType.Normal;
    }

    /**
     * Gives each panel, top to bottom, the chance to consume the press. The first that does stops
     * the search.
     */
    private boolean HandleNormalMouseDown(MotionEvent e) {
        PointF pt = new PointF(e.getX(), e.getY());
        for (ChartPanel panel : _panels) {
            if (panel.HandleMouseDown(pt)) {
                return true;
            }
        }

        return false;
    }

    /**
     * paint on temporary canvas
     */
    protected void PaintDynamicContent(Canvas canvas) {
        if (!_paintDynamicContent) {
            return;
        }

        _paintDynamicContent = false;

        _Control.getStaticGraphics().Render(getControl().getDynamicGraphics().getGraphics());

        Canvas dynGraphics = getControl().getDynamicGraphics().getGraphics();
        switch (State) {
            case PaintingObject:
                int save = dynGraphics.save();
                dynGraphics.clipRect(_paintableObjectToBeAdded.getClipRectangle());

                TryRaiseOrderEntryPaintingEvent(_mousePos);
                try {
                    _paintableObjectToBeAdded.Paint(_mousePos, dynGraphics);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }
                dynGraphics.restoreToCount(save);
                break;
            case MovingOrResizingLineStudy:
                save = dynGraphics.save();
                dynGraphics.clipRect(_paintableObjectDraged.getClipRectangle());
                TryRaiseOrderEntryPaintingEvent(_mousePos);
                _paintableObjectDraged.DragOrResize(_mousePos, dynGraphics);
                dynGraphics.restoreToCount(save);
                break;
        }
        getControl().getDynamicGraphics().Render(canvas);
    }

    /**
     * paints the placeholder shown in design mode
     */
    protected void PaintDesignMode(Canvas canvas) {
        if (_Control.getStaticGraphics() == null) {
            throw new NullPointerException("No Canvas pointer.");
        }
        Canvas g = _Control.getStaticGraphics().getGraphics();
        if (g == null) {
            throw new NullPointerException("No Canvas pointer.");
        }
        g.drawColor(-3355444);

        Paint paint = _Control.getStaticGraphics().GetPaint();
        Rect textBounds = new Rect();
        paint.setTextSize(PaintUtils.Dip2Point(40));
        paint.setColor(-10057728);
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds("Chartous", 0, 8, textBounds);

        Rect drawingRect = new Rect();
        _Control.getDrawingRect(drawingRect);
        float titleY = drawingRect.top + drawingRect.height() / 2f - textBounds.height() / 2f;
        g.drawText("Chartous", drawingRect.left + drawingRect.width() / 2f - textBounds.width() / 2f, titleY, paint);

        float titleHeight = textBounds.height();
        paint.setTextSize(PaintUtils.Dip2Point(20));
        paint.getTextBounds("Design Mode", 0, 11, textBounds);
        g.drawText("Design Mode", drawingRect.left + drawingRect.width() / 2f - textBounds.width() / 2f, titleY + titleHeight, paint);

        // top left corner
        Path topLeft = new Path();
        setBounds(new RectF(_Control.getClientRectangle()));
        topLeft.moveTo(getBounds().left, getBounds().top + 80);
        topLeft.lineTo(getBounds().left, getBounds().top);
        topLeft.lineTo(getBounds().left + 160, getBounds().top);
        g.drawPath(topLeft, paint);

        // bottom right corner
        Path bottomRight = new Path();
        bottomRight.moveTo(getBounds().right, getBounds().bottom - 80);
        bottomRight.lineTo(getBounds().right, getBounds().bottom);
        bottomRight.lineTo(getBounds().right - 160, getBounds().bottom);
        g.drawPath(bottomRight, paint);

        _Control.getStaticGraphics().Render(canvas);
    }

    /**
     * Snaps an order price to the instrument tick size. A zero increment returns the value
     * unchanged, so a missing tick size never divides by zero. Dividing by two always gives an
     * exact BigDecimal, so that divide call cannot throw for lack of a rounding mode. Worked
     * example: value 1.237 with increment 0.01 gives remainder 0.007; 0.007 is not below 0.005,
     * so the rest of the tick is added, giving 1.24.
     */
    private static BigDecimal Round(BigDecimal value, BigDecimal increment) {
        if (increment.equals(BigDecimal.ZERO)) {
            return value;
        }

        final BigDecimal BIG_DEC_TWO = BigDecimal.valueOf(2);


        // A remainder below half the increment rounds down, otherwise up. For example, 1.234 with
        // increment 0.01 leaves 0.004, which is below 0.005, giving 1.23.
        BigDecimal mod = value.remainder(increment);
        if (mod.compareTo(increment.divide(BIG_DEC_TWO)) < 0) {
            value = value.subtract(value.remainder(increment));
        } else {
            value = value.add(increment.subtract(value.remainder(increment)));
        }
        return value;
    }

    /**
     * Raised when a orderEntry is being painted
     *
     * @param pt
     */
    private void TryRaiseOrderEntryPaintingEvent(PointF pt) {
        if (OrderEntryPainting == null) {
            return;
        }

        OrderEntry orderEntry = _paintableObjectToBeAdded instanceof OrderEntry ? (OrderEntry)_paintableObjectToBeAdded : null;
        if (orderEntry == null) {
            orderEntry = _paintableObjectDraged instanceof OrderEntry ? (OrderEntry)_paintableObjectDraged : null;
        }

        if (orderEntry == null) {
            return;
        }


        YAxis yAxis = _currentPanel.get(orderEntry.getParameters().getBoundYAxisPosition(), orderEntry.getParameters().getBoundYAxisIndex());
        OrderEntryPaintingEventArgs args = new OrderEntryPaintingEventArgs(orderEntry, yAxis.GetReverseY(pt.y));
        OrderEntryPainting.fire(this, args);
    }

    /**
     * Listeners hear about order-entry price changes after placement or a drag. They may set
     * Cancel to revert a drag of an existing order.
     */
    public EventHandler<OrderEntryPriceChangedEventArgs> OrderEntryPriceChanged = new EventHandler<OrderEntryPriceChangedEventArgs>();

    /**
     * Raised when a orderEntry price is changed and OrderEntry has been repainted
     *
     *
     * @param newlyCreated
     */
    private void TryRaiseOrderEntryPriceChangedEvent(boolean newlyCreated) {
        if (OrderEntryPriceChanged == null) {
            return;
        }

        OrderEntry orderEntry = _paintableObjectDraged instanceof OrderEntry ? (OrderEntry)_paintableObjectDraged : null;
        if (orderEntry == null) {
            return;
        }

        orderEntry.getParameters().setPrice(Round(orderEntry.getParameters().getPrice(), orderEntry.getTickSize() != null ? orderEntry.getTickSize() : BigDecimal.ZERO));

        OrderEntryPriceChangedEventArgs args = new OrderEntryPriceChangedEventArgs(orderEntry, orderEntry.PriceBeforeDrag, orderEntry.getParameters().getPrice(), newlyCreated);
        OrderEntryPriceChanged.fire(this, args);

        if (args.Cancel && !newlyCreated) {
            orderEntry.CancelDrag();
        }
    }

    /**
     * Event data for OrderEntryPriceChanged. Cancel starts false, and only the four-argument
     * constructor records whether the order was just created.
     */
    public class OrderEntryPriceChangedEventArgs extends EventArgs {
        private OrderEntry OrderEntry;

        public boolean isNewlyCreated() {
            return NewlyCreated;
        }

        private BigDecimal OldPrice;
        private BigDecimal NewPrice;
        private boolean Cancel;
        private boolean NewlyCreated;

        public OrderEntry getOrderEntry() {
            return OrderEntry;
        }

        public BigDecimal getOldPrice() {
            return OldPrice;
        }

        public BigDecimal getNewPrice() {
            return NewPrice;
        }

        public boolean isCancel() {
            return Cancel;
        }

        public void setCancel(boolean aCancel) {
            Cancel = aCancel;
        }

        public OrderEntryPriceChangedEventArgs(OrderEntry orderEntry, BigDecimal oldPrice, BigDecimal newPrice) {
            OrderEntry = orderEntry;
            OldPrice = oldPrice;
            NewPrice = newPrice;
            Cancel = false;
            NewlyCreated = false;
        }

        public OrderEntryPriceChangedEventArgs(OrderEntry orderEntry, BigDecimal oldPrice, BigDecimal newPrice, boolean newlyCreated) {
            OrderEntry = orderEntry;
            OldPrice = oldPrice;
            NewPrice = newPrice;
            Cancel = false;
            NewlyCreated = newlyCreated;
        }
    }

    public EventHandler<OrderEntryPaintingEventArgs> OrderEntryPainting = new EventHandler<OrderEntryPaintingEventArgs>();

    /**
     * Event data for OrderEntryPainting. It carries the price at the pointer's y while an order
     * entry is placed or moved.
     */
    public class OrderEntryPaintingEventArgs extends EventArgs {
        private OrderEntry OrderEntry;
        private double Price;

        public OrderEntry getOrderEntry() {
            return OrderEntry;
        }

        public double getPrice() {
            return Price;
        }

        public OrderEntryPaintingEventArgs(OrderEntry orderEntry, double price) {
            OrderEntry = orderEntry;
            Price = price;
        }
    }

    /**
     * Event data for a cancellation request. CanCancel starts true and listeners set it false to
     * veto.
     */
    public class OrderEntryBeforeCancelEventArgs extends EventArgs {
        private OrderEntry OrderEntry;
        private boolean CanCancel;

        public OrderEntry getOrderEntry() {
            return OrderEntry;
        }

        public boolean isCanCancel() {
            return CanCancel;
        }

        public void setCanCancel(boolean aCanCancel) {
            CanCancel = aCanCancel;
        }

        public OrderEntryBeforeCancelEventArgs(OrderEntry orderEntry) {
            OrderEntry = orderEntry;
            CanCancel = true;
        }
    }

    /**
     * Event data sent after an order entry is cancelled, once its price has been snapped.
     */
    public class OrderEntryAfterCancelEventArgs extends EventArgs {
        private OrderEntry OrderEntry;

        public OrderEntry getOrderEntry() {
            return OrderEntry;
        }

        public OrderEntryAfterCancelEventArgs(OrderEntry orderEntry) {
            OrderEntry = orderEntry;
        }
    }

    public EventHandler<OrderEntryBeforeCancelEventArgs> OrderEntryBeforeCancel = new EventHandler<OrderEntryBeforeCancelEventArgs>();
    /**
     * Returns whether the order may be cancelled. With no veto from listeners the answer is true.
     */
    public boolean TryRaiseOrderEntryBeforeCancel(OrderEntry orderEntry) {
        if (OrderEntryBeforeCancel == null) {
            return true;
        }

        OrderEntryBeforeCancelEventArgs args = new OrderEntryBeforeCancelEventArgs(orderEntry);
        OrderEntryBeforeCancel.fire(this, args);

        return args.CanCancel;
    }

    public EventHandler<OrderEntryAfterCancelEventArgs> OrderEntryAfterCancel = new EventHandler<OrderEntryAfterCancelEventArgs>();

    /**
     * Snaps the price to the tick size before listeners see the cancelled order.
     */
    public void TryRaiseOrderEntryAfterCancel(OrderEntry orderEntry) {
        if (OrderEntryAfterCancel == null) {
            return;
        }

        orderEntry.getParameters().setPrice(Round(orderEntry.getParameters().getPrice(), orderEntry.getTickSize() != null ? orderEntry.getTickSize() : BigDecimal.ZERO));

        OrderEntryAfterCancelEventArgs args = new OrderEntryAfterCancelEventArgs(orderEntry);
        OrderEntryAfterCancel.fire(this, args);
    }

    /**
     * Request for a price-style painter by name. A listener fills PriceStylePainter.
     * RaiseExceptionIfNotFound starts true and is left for the caller to act on.
     */
    public class PriceStylePainterNeededEventArgs extends EventArgs {
        private String PriceStyleName;
        private String PriceStyleAssembly;
        private IPriceStylePainter PriceStylePainter;
        private boolean RaiseExceptionIfNotFound;

        public String getPriceStyleName() {
            return PriceStyleName;
        }

        public String getPriceStyleAssembly() {
            return PriceStyleAssembly;
        }

        public IPriceStylePainter getPriceStylePainter() {
            return PriceStylePainter;
        }

        public void setPriceStylePainter(IPriceStylePainter value) {
            PriceStylePainter = value;
        }

        public boolean isRaiseExceptionIfNotFound() {
            return RaiseExceptionIfNotFound;
        }

        public void setRaiseExceptionIfNotFound(boolean aRaiseExceptionIfNotFound) {
            RaiseExceptionIfNotFound = aRaiseExceptionIfNotFound;
        }

        public PriceStylePainterNeededEventArgs(String priceStyleName, String priceStyleAssembly) {
            PriceStyleName = priceStyleName;
            PriceStyleAssembly = priceStyleAssembly;
            RaiseExceptionIfNotFound = true;
        }
    }

    public EventHandler<PriceStylePainterNeededEventArgs> PriceStylePainterNeeded = new EventHandler<PriceStylePainterNeededEventArgs>();

    /**
     * Returns the arguments so the caller can read any painter a listener supplied. Without one,
     * the painter stays null.
     */
    public PriceStylePainterNeededEventArgs TryRaisePriceStylePainterNeeded(String priceStyleName, String priceStyleAssembly)
    {
        PriceStylePainterNeededEventArgs args = new PriceStylePainterNeededEventArgs(priceStyleName, priceStyleAssembly);
        if(PriceStylePainterNeeded != null) {
            PriceStylePainterNeeded.fire(this, args);
        }
        return args;
    }

    /**
     * Request for an indicator by name. A listener supplies the instance, and
     * RaiseExceptionIfNotFound starts true.
     */
    public class IndicatorNeededEventArgs extends EventArgs {
        private String IndicatorName;
        private String IndicatorAssembly;
        private IIndicator Indicator;
        private boolean RaiseExceptionIfNotFound;



        public String getIndicatorName() {
            return IndicatorName;
        }

        public String getIndicatorAssembly() {
            return IndicatorAssembly;
        }

        public IIndicator getIndicator() {
            return Indicator;
        }

        public void setIndicator(IIndicator aIndicator) {
            Indicator = aIndicator;
        }

        public boolean isRaiseExceptionIfNotFound() {
            return RaiseExceptionIfNotFound;
        }

        public void setRaiseExceptionIfNotFound(boolean aRaiseExceptionIfNotFound) {
            RaiseExceptionIfNotFound = aRaiseExceptionIfNotFound;
        }

        public IndicatorNeededEventArgs(String indicatorName, String indicatorAssembly) {
            IndicatorName = indicatorName;
            IndicatorAssembly = indicatorAssembly;
            RaiseExceptionIfNotFound = true;
        }
    }

    public EventHandler<IndicatorNeededEventArgs> IndicatorNeeded = new EventHandler<IndicatorNeededEventArgs>();

    /**
     * Returns the arguments so the caller can read the supplied indicator, which stays null when
     * no listener provides one.
     */
    public IndicatorNeededEventArgs TryRaiseIndicatorNeeded(String indicatorName, String indicatorAssembly) {
        IndicatorNeededEventArgs args = new IndicatorNeededEventArgs(indicatorName, indicatorAssembly);
        if (IndicatorNeeded != null) {
            IndicatorNeeded.fire(this, args);
        }
        return args;
    }

    /**
     * Request for a paintable object by name. A listener supplies it, and RaiseExceptionIfNotFound
     * starts true.
     */
    public class PaintableObjectNeededEventArgs extends EventArgs
    {
        private String PaintableObjectName;
        private String PaintableObjectAssembly;
        private IPaintableObject PaintableObject;
        private boolean RaiseExceptionIfNotFound;



        public String getPaintableObjectName() {
            return PaintableObjectName;
        }

        public String getPaintableObjectAssembly() {
            return PaintableObjectAssembly;
        }

        public IPaintableObject getPaintableObject() {
            return PaintableObject;
        }

        public void setPaintableObject(IPaintableObject value) {
            PaintableObject = value;
        }

        public boolean isRaiseExceptionIfNotFound() {
            return RaiseExceptionIfNotFound;
        }

        public void setRaiseExceptionIfNotFound(boolean aRaiseExceptionIfNotFound) {
            RaiseExceptionIfNotFound = aRaiseExceptionIfNotFound;
        }

        public PaintableObjectNeededEventArgs( String paintableObjectName, String paintableObjectAssembly)
        {
            PaintableObjectName = paintableObjectName;
            PaintableObjectAssembly = paintableObjectAssembly;
            RaiseExceptionIfNotFound = true;
        }
    }

    public EventHandler<PaintableObjectNeededEventArgs> PaintableObjectNeeded = new EventHandler<PaintableObjectNeededEventArgs>();

    /**
     * Returns the arguments for the caller to inspect. Without a listener's answer the object
     * stays null.
     */
    public PaintableObjectNeededEventArgs TryRaisePaintableObjectNeeded(String paintableObjectName, String paintableObjectAssembly)
    {
        PaintableObjectNeededEventArgs args = new PaintableObjectNeededEventArgs(paintableObjectName, paintableObjectAssembly);
        if(PaintableObjectNeeded!=null) {
            PaintableObjectNeeded.fire(this, args);
        }
        return args;
    }


    /**
     * Request for a data-series painter by name. A listener supplies it, and
     * RaiseExceptionIfNotFound starts true.
     */
    public class DataSeriesPainterNeededEventArgs extends EventArgs
    {
        private String DataSeriesPainterName;
        private String DataSeriesPainterAssembly;
        private IDataSeriesPainter DataSeriesPainter;
        private boolean RaiseExceptionIfNotFound;


        public String getDataSeriesPainterName() {
            return DataSeriesPainterName;
        }

        public String getDataSeriesPainterAssembly() {
            return DataSeriesPainterAssembly;
        }

        public IDataSeriesPainter getDataSeriesPainter() {
            return DataSeriesPainter;
        }

        public void setDataSeriesPainter(IDataSeriesPainter value) {
             DataSeriesPainter = value;
        }

        public boolean isRaiseExceptionIfNotFound() {
             return RaiseExceptionIfNotFound;
        }

        public void setRaiseExceptionIfNotFound( boolean aRaiseExceptionIfNotFound) {
             RaiseExceptionIfNotFound = aRaiseExceptionIfNotFound;
        }

        public DataSeriesPainterNeededEventArgs( String dataSeriesPainterName, String dataSeriesPainterAssembly)
        {
            DataSeriesPainterName = dataSeriesPainterName;
            DataSeriesPainterAssembly = dataSeriesPainterAssembly;
            RaiseExceptionIfNotFound = true;
        }
    }

    public  EventHandler<DataSeriesPainterNeededEventArgs> DataSeriesPainterNeeded = new EventHandler<DataSeriesPainterNeededEventArgs>();

    /**
     * Returns the arguments so the caller can read any painter supplied. Without one it stays
     * null.
     */
    public DataSeriesPainterNeededEventArgs TryDataSeriesPainterNeeded(String dataSeriesPainterName, String dataSeriesPainterAssembly)
    {
        DataSeriesPainterNeededEventArgs args =new DataSeriesPainterNeededEventArgs(dataSeriesPainterName, dataSeriesPainterAssembly);
        if(DataSeriesPainterNeeded!=null) {
            DataSeriesPainterNeeded.fire(this, args);
        }
        return args;
    }

    /**
     * Arguments for PaintableObjectBeforeAdd. Setting Cancel stops AddLineStudy from making the
     * object pending.
     */
    public class PaintableObjectBeforeAddEventArgs extends EventArgs
    {
        private boolean Cancel;
        private IPaintableObject PaintableObject;

        public IPaintableObject getPaintableObject() {
            return PaintableObject;
        }

        public boolean isCancel() {
            return Cancel;
        }

        public void setCancel(boolean aCancel) {
            Cancel = aCancel;
        }

        public PaintableObjectBeforeAddEventArgs(IPaintableObject paintableObject) {
            PaintableObject = paintableObject;
        }
    }

    public EventHandler<PaintableObjectBeforeAddEventArgs> PaintableObjectBeforeAdd = new EventHandler<PaintableObjectBeforeAddEventArgs>();

    /**
     * Fixed identifier under which the chart registers itself as a palette-able element.
     * Registration keeps one element per id.
     */
    public String getId() {
        return "{60D7A9BD-0473-475A-9420-EF39FABFAE14}";
    }

    /**
     * Chart's palette properties
     */
    public static class ChartProperties implements IPaletteElement, Cloneable
    {
        @Category("CrossHairs")
        public boolean CrossHairsSnapToClosestSeries;
        private SizeF DataIntervalIndicatorSize;
        private PenData GridStroke;
        private SizeF ResetButtonSize;
        private BrushData SelectionDotBackground;
        private PenData SelectionDotPen;
        private SizeF SelectionDotSize;
        private boolean ShowHorizontalGridLines;
        private boolean ShowVerticalGridLines;
        @DefaultBoolean(true)
        @DefaultType(DefaultBoolean.class)
        private boolean UseAntiliasing;
        @Browsable(false)
        private String DisplayName = "Chart";
        @Browsable(false)
        public String Description = "Chart's Properties";
        private boolean ShowCalendar;
        private float LeftFreeSpace;
        private float RightFreeSpace;
        @DefaultBoolean(true)
        @DefaultType(DefaultBoolean.class)
        @Description("If set to true, panels with no series and indicators will be automatically deleted from chart.")
        private boolean DeleteEmptyPanels;
        @DefaultBoolean(true)
        @DefaultType(DefaultBoolean.class)
        private boolean AutoScroll;
        @DefaultBoolean(true)
        @DefaultType(DefaultBoolean.class)
        private boolean ShowLastClosePrice;
        @Category("CrossHairs")
        private boolean ShowCrosshairs;
        @Category("CrossHairs")
        private PenData CrossHairsPen;
        @Category("CrossHairs")
        public BrushData CrossHairsValueBackground;
        @Category("CrossHairs")
        public BrushData CrossHairsValueForeground;
        @Category("CrossHairs")
        public Font CrossHairsValueFont;
        @Category("CrossHairs")
        public String CrossHairsDateFormat;
        private boolean OneClickOrderPlacement;

        /**
         * Needs ChartControl's static chart context, whose resources supply the crosshair colours.
         * Free space on each side is 20 density-independent units converted by PaintUtils. Fields
         * not assigned here keep Java defaults: false, 0 or null.
         */
        public ChartProperties() {
            Resources res = ChartControl.getChartContext().getResources();
            ShowCalendar = true;
            LeftFreeSpace = PaintUtils.Dip2Point(20);
            RightFreeSpace = PaintUtils.Dip2Point(20);
            DeleteEmptyPanels = true;
            AutoScroll = true;
            ShowLastClosePrice = true;
            ShowCrosshairs = false;
            CrossHairsPen = new PenData(res.getColor(R.color.wheat));
            CrossHairsValueBackground = new BrushData(res.getColor(R.color.wheat));
            CrossHairsValueForeground = new BrushData(res.getColor(R.color.tomato));
            CrossHairsValueFont = new Font("Arial", 9);
            CrossHairsDateFormat = "MM/dd/yyyy HH:mm:ss";
            OneClickOrderPlacement = true;
        }

        public boolean isOneClickOrderPlacement() {
            return OneClickOrderPlacement;
        }

        public void setOneClickOrderPlacement(boolean aOneClickOrderPlacement) {
            OneClickOrderPlacement = aOneClickOrderPlacement;
        }

        public boolean isShowCalendar() {
            return ShowCalendar;
        }

        public void setShowCalendar(boolean aShowCalendar) {
            ShowCalendar = aShowCalendar;
        }

        public float getLeftFreeSpace() {
            return LeftFreeSpace;
        }

        public void setLeftFreeSpace(float aLeftFreeSpace) {
            LeftFreeSpace = aLeftFreeSpace;
        }

        public float getRightFreeSpace() {
            return RightFreeSpace;
        }

        public void setRightFreeSpace(float aRightFreeSpace) {
            RightFreeSpace = aRightFreeSpace;
        }

        public boolean isShowHorizontalGridLines() {
            return ShowHorizontalGridLines;
        }

        public void setShowHorizontalGridLines(boolean aShowHorizontalGridLines) {
            ShowHorizontalGridLines = aShowHorizontalGridLines;
        }

        public boolean isShowVerticalGridLines() {
            return ShowVerticalGridLines;
        }

        public void setShowVerticalGridLines(boolean aShowVerticalGridLines) {
            ShowVerticalGridLines = aShowVerticalGridLines;
        }

        public PenData getGridStroke() {
            return GridStroke;
        }

        public void setGridStroke(PenData aGridStroke) {
            GridStroke = aGridStroke;
        }

        public SizeF getSelectionDotSize() {
            return SelectionDotSize;
        }

        public void setSelectionDotSize(SizeF aSelectionDotSize) {
            SelectionDotSize = aSelectionDotSize;
        }

        public BrushData getSelectionDotBackground() {
            return SelectionDotBackground;
        }

        public void setSelectionDotBackground(BrushData aSelectionDotBackground) {
            SelectionDotBackground = aSelectionDotBackground;
        }

        public PenData getSelectionDotPen() {
            return SelectionDotPen;
        }

        public void setSelectionDotPen(PenData aSelectionDotPen) {
            SelectionDotPen = aSelectionDotPen;
        }

        public SizeF getResetButtonSize() {
            return ResetButtonSize;
        }

        public void setResetButtonSize(SizeF aResetButtonSize) {
            ResetButtonSize = aResetButtonSize;
        }

        public SizeF getDataIntervalIndicatorSize() {
            return DataIntervalIndicatorSize;
        }

        public void setDataIntervalIndicatorSize(SizeF aDataIntervalIndicatorSize) {
            DataIntervalIndicatorSize = aDataIntervalIndicatorSize;
        }

        public boolean isUseAntiliasing() {
            return UseAntiliasing;
        }

        public void setUseAntiliasing(boolean aUseAntiliasing) {
            UseAntiliasing = aUseAntiliasing;
        }

        public boolean isDeleteEmptyPanels() {
            return DeleteEmptyPanels;
        }

        public void setDeleteEmptyPanels(boolean aDeleteEmptyPanels) {
            DeleteEmptyPanels = aDeleteEmptyPanels;
        }

        public boolean isAutoScroll() {
            return AutoScroll;
        }

        public void setAutoScroll(boolean aAutoScroll) {
            AutoScroll = aAutoScroll;
        }

        public boolean isShowLastClosePrice() {
            return ShowLastClosePrice;
        }

        public void setShowLastClosePrice(boolean aShowLastClosePrice) {
            ShowLastClosePrice = aShowLastClosePrice;
        }

        public boolean isShowCrosshairs() {
            return ShowCrosshairs;
        }

        public void setShowCrosshairs(boolean aShowCrosshairs) {
            ShowCrosshairs = aShowCrosshairs;
        }

        public PenData getCrossHairsPen() {
            return CrossHairsPen;
        }

        public void setCrossHairsPen(PenData aCrossHairsPen) {
            CrossHairsPen = aCrossHairsPen;
        }

        public BrushData getCrossHairsValueBackground() {
            return CrossHairsValueBackground;
        }

        public void setCrossHairsValueBackground(BrushData aCrossHairsValueBackground) {
            CrossHairsValueBackground = aCrossHairsValueBackground;
        }

        public BrushData getCrossHairsValueForeground() {
            return CrossHairsValueForeground;
        }

        public void setCrossHairsValueForeground(BrushData aCrossHairsValueForeground) {
            CrossHairsValueForeground = aCrossHairsValueForeground;
        }

        public Font getCrossHairsValueFont() {
            return CrossHairsValueFont;
        }

        public void setCrossHairsValueFont(Font aCrossHairsValueFont) {
            CrossHairsValueFont = aCrossHairsValueFont;
        }

        public String getCrossHairsDateFormat() {
            return CrossHairsDateFormat;
        }

        public void setCrossHairsDateFormat(String aCrossHairsDateFormat) {
            CrossHairsDateFormat = aCrossHairsDateFormat;
        }

        public boolean isCrossHairsSnapToClosestSeries() {
            return CrossHairsSnapToClosestSeries;
        }

        public void setCrossHairsSnapToClosestSeries(boolean aCrossHairsSnapToClosestSeries) {
            CrossHairsSnapToClosestSeries = aCrossHairsSnapToClosestSeries;
        }

        /**
         * Object.clone makes a field-by-field copy, so pens, brushes, sizes and fonts are shared
         * between the clone and the original.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return (ChartProperties) super.clone();
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public String getDescription() {
            return Description;
        }

        public void Deserialize(Element element) {
        }

        public void Serialize(Document document, Element element) {
        }
    }

}

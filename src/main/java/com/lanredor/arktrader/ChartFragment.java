/*
 * Shows a price chart for the symbol and period the hosting MainActivity reports, built from bars
 * held in the DataModel singleton. onCreateView wires a draw callback and one chart panel. If
 * DataModel already holds bars for that symbol and period, it builds the chart at once through
 * AddData; otherwise it asks DataModel.getChartData for them and calls AddData when the request
 * completes. ReloadData repeats that choice when the fragment is shown again and when the
 * "GetClientsSymbols" notification fires, which it receives only between onResume and onPause.
 * With no data, edit mode or model errors, the callback paints a placeholder instead.
 */
package com.lanredor.arktrader;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.JsonDataSource;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.OperationExecutionListener;
import com.lanredor.arktrader.model.ServiceConstants;
import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.ChartPanel;
import com.galtaren.lib.chartous.PriceStylePainters.OHLCPriceStylePainter;
import com.galtaren.lib.chartous.callbacks.IDrawCanvasCallback;
import com.galtaren.lib.chartous.helpers.BufferedGraphics;
import com.galtaren.lib.chartous.helpers.Misc;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.PanelSize;
import com.galtaren.lib.chartous.models.PanelUnitType;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ChartFragment extends TopFragment {
    private View _rootView;

    /**
     * One data source reused for every symbol; ReloadData and AddData both refill it from
     * DataModel's chartData list and hand it to the chart model.
     */
    private JsonDataSource ds = new JsonDataSource();

    /**
     * Set in onCreateView; ReloadData, AddData and drawChart dereference it, so they rely on the
     * view having been created first.
     */
    private ChartControl igChartControl;
    private Bitmap _cachedBlackUpArrowImage;

    // saved value of price style option
    private String _currentPriceStyle;

    public static final String PriceStyleStandard = "Standard";
    public static final String PriceStyleCandle = "Candle";
    public static final String PriceStyleCandleVolume = "Candle Volume";

    /**
     * Rebuilds or refetches the chart whenever NotificationService delivers the notification this
     * observer is registered for in onResume.
     */
    private final Observer drawChart = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            ReloadData();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading on becoming visible makes the chart follow whatever symbol and period the
        // activity holds at that moment.
        if (!hidden) {
            ReloadData();
        }
    }

    public void ReloadData() {
        MainActivity activity = ((MainActivity) getActivity());

        // Without an activity or a chosen symbol there is nothing to chart, so neither the chart
        // nor DataModel is touched.
        if (activity == null || activity.getChartActiveSymbol() == null) return;
        final String symbol = activity.getChartActiveSymbol();
        final ServiceConstants.CHART_PERIOD period = activity.getChartPeriod();
        // A match means DataModel already holds bars for this symbol and period, so the chart is
        // rebuilt from them and no request is made.
        if (symbol.equals(DataModel.getInstance().getChartSymbol())
                && period == DataModel.getInstance().getChartPeriod()) {
            try {
                AddData(symbol, period);
                igChartControl.setDirty(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }else{
            try {
                // Empties the shared bar list and reloads ds from it before the new request, so
                // the previous symbol's bars are dropped from the chart while the request for the
                // new one runs.
                DataModel.getInstance().chartData().clear();
                ds.LoadDataWithSymId(symbol, DataModel.getInstance().chartData());

                igChartControl.getModel().setDataSource(ds);
                igChartControl.setDirty(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("status", "Symbol is : " + symbol);
        // Reached only when the symbol or period differ from what DataModel holds; the callback
        // rebuilds the chart from the fetched bars once the request completes.
        DataModel.getInstance().getChartData(symbol, activity.getChartPeriod(), new OperationExecutionListener() {
            @Override
            public void onComplete(String errorMessage){
                try {
                    AddData(symbol, period);
                    igChartControl.setDirty(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the chart for one symbol. It loads DataModel's bars into ds, installs a fresh OHLC
     * painter on the first series and sets the y-axis number format from the symbol's decimal
     * digits. It then sets the visible bar window. Exceptions propagate; every caller catches and
     * logs them.
     */
    private void AddData(String symbol, ServiceConstants.CHART_PERIOD period) throws Exception {
        // keep current price style
        _currentPriceStyle = PriceStyleCandle;


        // Load the symbol's chart data
        int symbolId = ds.LoadDataWithSymId(symbol, DataModel.getInstance().chartData());

        Chart model = igChartControl.getModel();

        model.getProperties().setOneClickOrderPlacement(true);
        // set Chart DataSource
        model.setDataSource(ds);
        // add Price Style for the First Data Series
        OHLCPriceStylePainter painter = new OHLCPriceStylePainter();
        painter.setDataSeriesName(symbol);
        painter.setBoundYAxisIndex(0);
        painter.setBoundYAxisPosition(YAxisPositionType.Right);
        // The title takes the form "symbol (period short title)", and the info text is drawn in
        // green.
        painter.setTitle(symbol + " (" + period.getShortTitle() + ")");
        painter.setInfoForeground(Color.GREEN);

        model.get(0).setPriceStyle(painter);
        OHLCPriceStylePainter.OHLCPriceStylePalette palette = (OHLCPriceStylePainter.OHLCPriceStylePalette) model.get(0).getPriceStyle().getVisualProperties();

        int symDecimalDigits;
        if (symbolId == -1) symDecimalDigits =2;
        else
            symDecimalDigits = DataModel.getInstance().getSymbolById(Integer.toString(symbolId)).getDecimalDigits();

        // Builds "0." followed by one zero per decimal digit: 5 digits give "0.00000", and the
        // fallback of 2 gives "0.00".
        String formatString = "0.";

        for (int i = 0; i < symDecimalDigits; i ++) {
            formatString += "0";
        }

        model.getCurrentPalette().getYAxis().setValueFormat(formatString);

        model.RefreshPalette();
        // show at most the last 150 bars
        if (ds.getRecordCount() > 150){
            model.setStartIndex(ds.getRecordCount() - 150);
            model.setEndIndex(ds.getRecordCount());
        }
        else{
            model.setStartIndex(0);
            model.setEndIndex(ds.getRecordCount());
        }

    }

    /**
     * Paints a placeholder instead of the chart; onDraw returns true only when it painted one, and
     * false when data is present or painting failed.
     */
    private IDrawCanvasCallback mDrawChartControl = new IDrawCanvasCallback() {
        // Off-screen buffer created at the control's current size on the first placeholder paint
        // and reused by later ones.
        private BufferedGraphics _StaticGraphics = null;

        @Override
        public boolean onDraw(Object o, Canvas canvas) {
            boolean res = false;

            if(o instanceof  ChartControl) {
                ChartControl control = (ChartControl)o;
                Chart model = control.getModel();

                // design mode, no data or chart errors
                if(control.isInEditMode()|| model.getDataSource()== null || model.getDataSource().getRecordCount()== 0 || control.getModel().isHasErrors())
                {
                    // Picks the message: edit mode comes first; otherwise, if data is present, the
                    // model's errors caused this path and the error text is shown; otherwise the
                    // chart is still waiting for data.
                    String message = "";
                    if (control.isInEditMode()){
                        message = getString(R.string.chart_design_mode);
                    }else if (model.getDataSource()!= null && model.getDataSource().getRecordCount()!= 0){
                        message = getString(R.string.chart_error);
                    }else message = getString(R.string.chart_waiting_data);
                    // create Graphics - function body executes only 1 time for each chart control
                    if(_StaticGraphics == null)
                        _StaticGraphics = new BufferedGraphics(control.getWidth(), control.getHeight());


                    try {
                        // draw everything on static image
                        PaintDesignMode(control, canvas, message);
                        res = true;
                    }catch (NullPointerException e){
                        res = false;
                    }
                }
            }
            // returns True if the placeholder image was painted
            return res;
        }


        // method which paints
        protected void PaintDesignMode(ChartControl control, Canvas g, String message) {
            // Draws the title and message into the buffer, then copies the buffer onto the view's
            // canvas g.
            if(_StaticGraphics == null)
                throw new NullPointerException(getString(R.string.chart_paint_mode_error));

            control.getModel();
            Canvas gfx = _StaticGraphics.getGraphics();

            if(gfx == null)
                throw new NullPointerException(getString(R.string.chart_paint_mode_error));

            // The background follows the night-mode preference, read again on each paint.
            if(SharedPrefsUtils.getBooleanPreference(getActivity(), Constants.IS_Night_Mode)) {
                gfx.drawColor(getResources().getColor(R.color.dark_blue2));
            } else {
                gfx.drawColor(Color.LTGRAY);
            }

            String txt = getString(R.string.chart_title); 
            Paint p = _StaticGraphics.GetPaint();
            Rect rc = new Rect();
            p.setTextSize(PaintUtils.Dip2Point(40f));
            p.setColor(0xFF668800);
            p.setStyle(Paint.Style.FILL);
            p.getTextBounds(txt, 0, txt.length(), rc);

            Rect boundingRect = new Rect();
            control.getDrawingRect(boundingRect);

            // Centres the title's text box in the control's drawing rect; e.g. top 0, height 800
            // and text height 50 give y = 0 + 400 - 25 = 375, and left 0, width 480 and text width
            // 200 give x = 240 - 100 = 140. drawText treats y as the text baseline.
            float offsetY = (boundingRect.top + boundingRect.height() / 2.f - rc.height() / 2.f);
            float offsetX = (boundingRect.left + boundingRect.width() / 2.f - rc.width() / 2.f);
            Log.e("gettittles", txt);
            gfx.drawText(txt, offsetX, offsetY, p);

            float currentHeight = rc.height();

            // The message uses the smaller size, is recentred by its own width, and has its
            // baseline one title-height below the title's baseline.
            p.setTextSize(PaintUtils.Dip2Point(20f));
            p.getTextBounds(message, 0, message.length(), rc);
            offsetX = (boundingRect.left + boundingRect.width() / 2.f - rc.width() / 2.f);
            gfx.drawText(message, offsetX, offsetY + currentHeight, p);

            _StaticGraphics.Render(g);
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        _rootView = inflater.inflate(R.layout.activity_chart, container, false);
        igChartControl = (ChartControl) _rootView.findViewById(R.id.ChartControl);
        // The callback is installed before any data exists, so the placeholder can show while bars
        // load.
        igChartControl.setDrawCanvasCallback(mDrawChartControl);



        Chart model = igChartControl.getModel();
        ChartPanel panel = null;

        // add Chart Panel to chart
        try {
            // Adds the single panel with size 80 in Star units; AddChartPanel declares the parser,
            // clone and IO exceptions caught below.
            panel = model.AddChartPanel(new PanelSize(80, PanelUnitType.Star));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // set some style for Panel
        panel.setBackground(new BrushData(Color.BLACK));



        Misc.CalculateDecimals(new BigDecimal(25));

        MainActivity activity = ((MainActivity) getActivity());

        // if user is LoggedIn
        if (DataModel.getInstance().getUserId() != null && activity != null && activity.getChartActiveSymbol() !=null) {

            final String symbol = activity.getChartActiveSymbol();
            final ServiceConstants.CHART_PERIOD period = activity.getChartPeriod();
            // Same reuse check as ReloadData; the view is returned as soon as the chart is built
            // from the cached bars.
            if (symbol.equals(DataModel.getInstance().getChartSymbol())
                    && period == DataModel.getInstance().getChartPeriod()) {
                try {
                    AddData(symbol, period);
                    igChartControl.setDirty(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return _rootView;
            }
            // Fetches bars for a different symbol or period; the chart is built when the request
            // completes, after this method has already returned the view.
            DataModel.getInstance().getChartData(symbol, activity.getChartPeriod(), new OperationExecutionListener() {
                @Override
                public void onComplete(String errorMessage){
                    try {
                        AddData(symbol, period);
                        igChartControl.setDirty(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        return _rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetClientsSymbols", drawChart);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so no notification reaches ReloadData while the fragment
        // is paused.
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetClientsSymbols", drawChart);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same flow as ReloadData, except that on a symbol or period change it does not empty the
     * shared bar list or reload ds before requesting new data.
     */
    public void drawChart() {

        MainActivity activity = ((MainActivity) getActivity());

        if (activity == null || activity.getChartActiveSymbol() == null) return;
        final String symbol = activity.getChartActiveSymbol();
        final ServiceConstants.CHART_PERIOD period = activity.getChartPeriod();

        if (symbol.equals(DataModel.getInstance().getChartSymbol())
                && period == DataModel.getInstance().getChartPeriod()) {

            try {
                AddData(symbol, period);
                igChartControl.setDirty(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        DataModel.getInstance().getChartData(symbol, activity.getChartPeriod(), new OperationExecutionListener() {
            @Override
            public void onComplete(String errorMessage){
                try {
                    AddData(symbol, period);
                    igChartControl.setDirty(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

/*
 * Fragment that builds a two-panel stock chart inside a ChartControl. onCreateView adds a price
 * panel and then a volume panel to the chart model, in that order, and only then calls AddData.
 * AddData loads CSV records into a CsvDataSource and binds painters to model.get(0) and
 * model.get(1), so it depends on both panels already existing. It also adds two moving-average
 * indicators, limits the visible range to the latest 150 records and places a sell sign and a buy
 * sign on the price panel.
 */
package com.galtaren.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.ChartPanel;
import com.galtaren.lib.chartous.LineStudies.Image;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.PriceStylePainters.OHLCPriceStylePainter;
import com.galtaren.lib.chartous.helpers.Misc;
import com.galtaren.lib.chartous.indicators.ExponentialMovingAverage;
import com.galtaren.lib.chartous.indicators.SimpleMovingAverage;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.PanelSize;
import com.galtaren.lib.chartous.models.PanelUnitType;
import com.galtaren.lib.chartous.models.PenData;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Chart extends Fragment {

    /**
     * Price style names; in this class only PriceStyleCandle is used, and only to set
     * _currentPriceStyle.
     */
    public final static String PriceStyleStandard = "Standard";
    public final static String PriceStyleCandleVolume = "Candle Volume";
    public final static String PriceStyleCandle = "Candle";


    private com.galtaren.chart.CsvDataSource ds;
    private ChartControl igChartControl;

    private View _rootView;
    private String _currentPriceStyle;
    private String _symbol;
    /**
     * Filled on the first call of the buy sign's image provider while the palette is "light", then
     * returned on later calls instead of decoding the resource again.
     */
    private Bitmap _cachedBlackUpArrowImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requires onCreateView to have set _rootView and igChartControl and to have added both
     * panels, because panels 0 and 1 are looked up by index here.
     */
    private void AddData() throws Exception {
        _currentPriceStyle = PriceStyleCandle;
        ds = new com.galtaren.chart.CsvDataSource();


        InputStream series = _rootView.getContext().getResources().openRawResource(R.raw.aapl5min);
        // The records are loaded under the symbol "msft", so the series are named "msft" and
        // "msft.volume"; the painter series names below must match these.
        ds.LoadData("msft", series);
        _symbol = ds.getSymbol();

        com.galtaren.lib.chartous.Chart model = igChartControl.getModel();

        model.getProperties().setOneClickOrderPlacement(true);
        model.setDataSource(ds);


        // Add the first painter -- OHLC

        OHLCPriceStylePainter painter1 = new OHLCPriceStylePainter();
        // name of the data series used by this price style painter
        painter1.setDataSeriesName("msft");
        // index of the y-axis the painter is bound to
        painter1.setBoundYAxisIndex(0);
        // if right bounded
        painter1.setBoundYAxisPosition(com.galtaren.lib.chartous.type.YAxisPositionType.Right);

        painter1.setTitle("Price History");
        painter1.setInfoForeground(0xFF00FF00);

        model.get(0).setPriceStyle(painter1);
        OHLCPriceStylePainter.OHLCPriceStylePalette ohlc = (OHLCPriceStylePainter.OHLCPriceStylePalette) (model.get(0).getPriceStyle().getVisualProperties());


        LinearSeriesPainter painter2 = new LinearSeriesPainter();
        painter2.setBoundYAxisIndex(0);
        painter2.setBoundYAxisPosition(com.galtaren.lib.chartous.type.YAxisPositionType.Right);
        // Resolves to "msft.volume", the name LoadData gives the volume series.
        painter2.setDataSeriesName(ds.getSymbol() + ".volume");
        painter2.setType(LinearSeriesPainter.PaintType.Histogram);

        painter2.getProperties().setPenUp(new PenData(0xFF00FF00, 3));
        painter2.setInfoForeground(0xFFFF0000);
        painter2.setTitle("Volume");
        model.get(1).AddDataSeriesPainter(painter2);

        // keep the volume panel's Y axis from zooming
        model.get(1).get(com.galtaren.lib.chartous.type.YAxisPositionType.Right, 0).setZoomable(false);


        //Adding first indicator

        IIndicator ind = model.CreateIndicator(SimpleMovingAverage.class);
        SimpleMovingAverage.SmaParameters smaParameters = (SimpleMovingAverage.SmaParameters) ind.getParameters();
        smaParameters.setPeriods(100);
        // If this name is looked up through CsvDataSource.GetDataSeriesByName and no series
        // matches, the text before the last dot is replaced by the loaded symbol, so "AAPL.close"
        // becomes "msft.close".
        smaParameters.setDataSource("AAPL.close");
        model.get(0).AddIndicator(ind);


        //Adding second indicator
        IIndicator ind2 = model.CreateIndicator(ExponentialMovingAverage.class);
        ExponentialMovingAverage.EmaParameters emaParameters = (ExponentialMovingAverage.EmaParameters) ind2.getParameters();
        emaParameters.setPeriods(100);
        emaParameters.setDataSource("AAPL.close");

        emaParameters.setUpColor(0xff0000ff);
        emaParameters.setDownColor(0xff0000ff);

        emaParameters.setStrokeThickness(2);

        model.get(0).AddIndicator(ind2);

        // Shows at most the latest 150 records; for example, with 400 records the range is 250 to
        // 400, and with 100 records it is 0 to 100.
        if (ds.getRecordCount() > 150) {
            model.setStartIndex(ds.getRecordCount() - 150);
            model.setEndIndex(ds.getRecordCount());
        } else {
            model.setStartIndex(0);
            model.setEndIndex(ds.getRecordCount());
        }

        // Anchored 20 records before the last one, so the data must hold at least 20 records or
        // the index is negative.
        model.get(0).AddImage(Image.CreateSellSign(igChartControl, ds.GetTimestampAtIndex(ds.getRecordCount() - 20), ds.getOHLC().GetValue(1, ds.getRecordCount() - 20)));

        // The buy sign sits 30 records from the end; the returned Image is kept so a custom bitmap
        // can be attached to it.
        Image i2 = model.get(0).AddImage(Image.CreateBuySign(igChartControl, ds.GetTimestampAtIndex(ds.getRecordCount() - 30), ds.getOHLC().GetValue(2, ds.getRecordCount() - 30)));
        i2.setCustomImageProvider(new Image.CustomImageProviderDelegate() {
            @Override
            public Bitmap provide(Image image) throws IOException, SAXException, ParserConfigurationException {
                // The palette name is compared in lower case, so "Light" and "LIGHT" also match.
                if (igChartControl.getModel().getCurrentPalette().getName().toLowerCase().equals("light")) {

                    return (_cachedBlackUpArrowImage != null ? _cachedBlackUpArrowImage :
                            (_cachedBlackUpArrowImage = BitmapFactory.decodeResource(igChartControl.getResources(), R.drawable.arrow_up_black_16x16)));
                } else {
                    return null;
                }
            }
        });

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        ChartPanel panel = null;
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        _rootView = inflater.inflate(R.layout.chartous_activity_main_demo, container, false);

        igChartControl = (ChartControl) _rootView.findViewById(R.id.ChartControl);
        com.galtaren.lib.chartous.Chart model = igChartControl.getModel();


        // The first panel added gets index 0 and 80 star units, which gives it four times the
        // height of the 20-unit volume panel.
        try {
            // main chart panel takes 80 star units
            panel = model.AddChartPanel(new PanelSize(80f, PanelUnitType.Star));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        panel.setBackground(new BrushData(0xFF000000));


        try {
            // volume panel takes 20 star units
            panel = model.AddChartPanel(new PanelSize(20f, PanelUnitType.Star));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // panel now refers to the second, volume panel, so both panels get a black background.
        panel.setBackground(new BrushData(0xFF000000));

        // lock the volume panel's Y offset
        panel.setCanOffsetY(false);

        //hide crosshairs
        model.getProperties().setShowCrosshairs(false);

        //calc #decimals to display using maximum price value
        Misc.CalculateDecimals(new BigDecimal(25));

        // Exceptions from AddData are printed and the inflated view is still returned.
        try {
            AddData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _rootView;

    }


}

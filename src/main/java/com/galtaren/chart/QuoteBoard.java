/*
 * Shows a line chart of closing values read from a bundled raw resource, above a list of option
 * quotes. onCreateView adds two chart panels to the ChartControl's model. AddData then loads the
 * comma-separated file through the inner QuouteDataSource, attaches it to the model, and binds a
 * line painter to the series by name. The list below gets two fixed rows of call and put prices
 * through a SimpleAdapter, with a header view. QuouteDataSource serves the chart library through
 * IDataSource, keeping timestamps in a list whose indices match those of one LinearDataSeries.
 */
package com.galtaren.chart;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.ChartPanel;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.dataseries.LinearDataSeries;
import com.galtaren.lib.chartous.helpers.Misc;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.PanelSize;
import com.galtaren.lib.chartous.models.PanelUnitType;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class QuoteBoard extends Fragment {

    /**
     * Kept so that AddData can reach the resources through the inflated view's context.
     */
    private View _rootView;

    public QuoteBoard() {
    }

    /**
     * Set in onCreateView before AddData runs, since AddData reads its model.
     */
    private ChartControl igChartControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        _rootView = inflater.inflate(R.layout.quote_board, container, false);

        //Get the view
        igChartControl = ((ChartControl) _rootView.findViewById(R.id.ChartControl));
        //Get the ChartModel
        Chart model = igChartControl.getModel();
        // Reused for both panels. The first panel is sized 80 and the second 20 in
        // PanelUnitType.Star units; both get black backgrounds, and only the second gets
        // setCanOffsetY(false).
        ChartPanel panel=null;

        try {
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
        panel.setBackground(new BrushData(Color.BLACK));

        try {
            panel = model.AddChartPanel(new PanelSize(20, PanelUnitType.Star));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        panel.setBackground(new BrushData(Color.BLACK));
        panel.setCanOffsetY(false);

        model.getProperties().setShowCrosshairs(false);

        Misc.CalculateDecimals(new BigDecimal(25));
        // Any failure while reading or parsing the data file lands here and is only printed. The
        // chart is then left without data, while the list below is still built.
        try {
            AddData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each map is one list row, and its keys must match the from array passed to SimpleAdapter
        // below.
        ArrayList<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();
        HashMap<String,String> item1 = new HashMap();
        item1.put( "call_last", "27.24" );
        item1.put( "call_bid", "26.25" );
        item1.put( "call_ask", "26.65" );
        item1.put( "strike", "485" );
        item1.put( "put_bid", "8.60" );
        item1.put( "put_ask", "8.90" );
        item1.put( "put_last", "8.75" );
        listData.add( item1 );

        HashMap<String,String> item2 = new HashMap();
        item2.put( "call_last", "23.25" );
        item2.put( "call_bid", "23.05" );
        item2.put( "call_ask", "23.60" );
        item2.put( "strike", "490" );
        item2.put( "put_bid", "10.45" );
        item2.put( "put_ask", "10.75" );
        item2.put( "put_last", "10.30" );
        listData.add( item2 );

        ListView l=(ListView)_rootView.findViewById(R.id.listView);
        // SimpleAdapter pairs the from keys with the to ids by position, so "strike", the fourth
        // key, fills tvColStrike, the fourth id.
        l.setAdapter(new SimpleAdapter( this.getActivity(), listData, R.layout.qboard_list_item_values,
                new String[] { "call_last", "call_bid", "call_ask","strike","put_bid", "put_ask", "put_last"},
                new int[] { R.id.tvColCallLast, R.id.tvColCallBid, R.id.tvColCallAsk ,R.id.tvColStrike, R.id.tvColPutBid, R.id.tvColPutAsk,R.id.tvColPutLast } ));

        // Inflated without a parent and added as the list's header row, so it scrolls with the
        // items.
        View ll = inflater.inflate(R.layout.qboard_list_header, null);
        l.addHeaderView(ll);

        return _rootView;
    }
    /**
     * Loads the data, attaches it to the chart model, adds a right-axis line painter to the panel
     * at index 0, and sets the visible index range.
     */
    private void AddData() throws Exception {
        //Create the DataSource
        QuouteDataSource dataSource = new QuouteDataSource();
        // The symbol string becomes the prefix of the series name, here "msft.close".
        dataSource.LoadData("msft", _rootView.getContext().getResources().openRawResource(R.raw.aapl5min));

        Chart upperModel = igChartControl.getModel();
        // Don't allow the user to change the visible area of the Charts
        upperModel.setViewOnly(true);
        upperModel.getProperties().setOneClickOrderPlacement(true);

        //Attach the DataSource to the upper chart
        upperModel.setDataSource(dataSource);

        //Create a line series to display the data
        LinearSeriesPainter lineSeries = new LinearSeriesPainter();
        lineSeries.setBoundYAxisIndex(0);
        lineSeries.setBoundYAxisPosition(YAxisPositionType.Right);
        //Set the Series name so that it can be found in the Datasource
        lineSeries.setDataSeriesName(dataSource.getSymbol() + ".close");
        //Polyline draws a line between all data points
        lineSeries.setType(LinearSeriesPainter.PaintType.Polyline);
        lineSeries.getProperties().setPenUp(new PenData(Color.GREEN, 3));
        lineSeries.setInfoForeground(Color.RED);
        //Display title of series in chart control
        lineSeries.setTitle(dataSource.getSymbol() + ".close");
        //Add the series to the upper chart called ChartPanel
        upperModel.get(0).AddDataSeriesPainter(lineSeries);

        //Disable zooming on whatever axis that is attached to the series
        upperModel.get(0).get(YAxisPositionType.Right,0).setZoomable(false);

        //Show a default range of 150 data points (ticks on the chart)
        if (dataSource.getRecordCount() > 150) {
            // Shows the last 150 records: with 400 records, start is 250 and end is 400. With 90
            // records the else branch shows 0 to 90.
            upperModel.setStartIndex(dataSource.getRecordCount() - 150);
            upperModel.setEndIndex(dataSource.getRecordCount());
        }else {
            upperModel.setStartIndex(0);
            upperModel.setEndIndex(dataSource.getRecordCount());
        }

    }

    /**
     * A simple data source that loads comma-separated quotes from a stream.
    **/
    private class QuouteDataSource implements com.galtaren.lib.chartous.interfaces.IDataSource {
        public com.galtaren.lib.chartous.helpers.RecordValueChangedDelegate RecordValueChanged =
                new com.galtaren.lib.chartous.helpers.RecordValueChangedDelegate();
        /**
         * Holds the one series, which is created in LoadData. getSeriesNames and
         * GetDataSeriesByName need LoadData to have run first.
         */
        private LinearDataSeries _data;
        private String _symbol;
        public String getSymbol() {
            return _symbol;
        }
        /**
         * Index k here pairs with value index k in _data, and the order follows the file's lines.
         */
        private List<java.util.Date> _timestamps = new ArrayList<java.util.Date>();

        public QuouteDataSource() {
        }

        public int getRecordCount() {
            return _timestamps.size();
        }

        public Collection<String> getSeriesNames() {
            ArrayList<String> retVal = new ArrayList<String>();
            retVal.add(_data.getName());
            return retVal;
        }
        public IDataSeries GetDataSeriesByName(String name) {
            return _data.GetDataSeriesByName(name);
        }
        public java.util.Date GetTimestampAtIndex(int index) {
            return _timestamps.get(index);
        }
        /**
         * Needs _timestamps sorted ascending, which holds when the file is in time order. A miss
         * returns the insertion point: for 10:00, 10:05, 10:10 and a query of 10:03, binarySearch
         * gives -2 and ~(-2) is 1, the index of 10:05. A time after all entries gives 3, the size
         * of the list.
         */
        public int GetTimestampIndex(java.util.Date timestamp) {
            int result = Collections.binarySearch(_timestamps, timestamp);
            if (result < 0) {
                result = ~result;
            }
            return result;
        }
        /**
         * Weak references, so registering a series does not keep it reachable.
         */
        private final List<WeakReference> _weakDataSeries = new ArrayList<WeakReference>();
        public void RegisterDataSeries(IDataSeries ds) {
            _weakDataSeries.add(new WeakReference(ds));
        }
        public void ClearDataSeries() {
            _weakDataSeries.clear();
        }
        public com.galtaren.lib.chartous.helpers.RecordValueChangedDelegate getRecordValueChanged() {
            return RecordValueChanged;
        }

        /**
         * Reads one record per line: the timestamp in the first column, the value in the sixth
        **/
        public void LoadData(String symbol, java.io.InputStream aapl5min) throws Exception {
            // Each call replaces the symbol, timestamps and series, so loading again starts fresh.
            _symbol = symbol;
            _timestamps = new ArrayList<java.util.Date>();
            _data = new LinearDataSeries(symbol + ".close");
            BufferedReader reader = new BufferedReader(new InputStreamReader(aapl5min));
            String line = reader.readLine();
            int i = 0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A fixed-locale NumberFormat reads column 5 with a dot as the decimal separator.
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            while (line != null) {
                // Blank lines are skipped without advancing i, which keeps value indices equal to
                // timestamp indices.
                if (StringUtils.IsNullOrEmpty(line)) {
                    line = reader.readLine();
                    continue;
                }
                String[] lineArray = line.split(",");
                // Column 0 must match the pattern yyyy-MM-dd HH:mm. A parse failure throws
                // ParseException, and a line with fewer than six fields throws
                // ArrayIndexOutOfBoundsException; both escape LoadData.
                _timestamps.add(dateFormat.parse(lineArray[0]));
                _data.SetValue(i,numberFormat.parse(lineArray[5]).doubleValue());
                // increment the counters
                i++;
                // read the next line
                line = reader.readLine();
            }
        }
    }
}

package com.galtaren.chart;

import com.galtaren.lib.chartous.DataTypes.BarData;
import com.galtaren.lib.chartous.DataTypes.Periodicity;
import com.galtaren.lib.chartous.dataseries.LinearDataSeries;
import com.galtaren.lib.chartous.dataseries.OHLCDataSeries;
import com.galtaren.lib.chartous.helpers.ATimer;
import com.galtaren.lib.chartous.helpers.BarCompressor;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.RecordValueChangedDelegate;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Data source that loads OHLCV records from a CSV stream and can simulate real-time ticks.
 */
public class CsvDataSource implements IDataSource {
    // Symbol
    private String _symbol;
    // OHLC-type data series
    private OHLCDataSeries _ohlc;
    // Volume-type data series
    private LinearDataSeries _volume;
    // weak data series
    private final List<WeakReference> _weakDataSeries = new ArrayList<WeakReference>();
    // Timer
    private ATimer _timer;
    // last generated bar
    private BarData _lastBarData;
    // periodicity that this data source should use
    private Periodicity _periodicity;
    // periodicity value
    private int _periodicityValue;
    // Random number generator; used to generate next OHLCV
    private Random _r;

    /**
     * Timestamps of the loaded records
     */
    private List<Date> _timestamps = new ArrayList<Date>();

    /**
     * Public field that getRecordValueChanged also returns. AddNewTick fires it with the index of
     * the record it rewrote.
     */
    public RecordValueChangedDelegate RecordValueChanged = new RecordValueChangedDelegate();

    public IDataSeries getOHLC() {
        return _ohlc;
    }

    public IDataSeries getVolume() {
        return _volume;
    }

    public String getSymbol() {
        return _symbol;
    }

    /**
     * Gets the names of the data series that can be queried individually, for example data series for indicators
     *
     * @return names of the OHLC sub-series and the volume series
     */
    public Collection<String> getSeriesNames() {
        ArrayList<String> dataSeriesNames = new ArrayList<String>();

        // add all data series names from IDataSeries
        for (String subName : _ohlc.getSubNames()) {
            dataSeriesNames.add(subName);
        }

        // add data series name from Volume data series
        dataSeriesNames.add(_volume.getName());

        return dataSeriesNames;
    }

    public IDataSeries GetDataSeriesByName(final String dataSeriesName) {
        return GetDataSeriesByName(dataSeriesName, true);
    }

    /**
     * Lookup order: OHLC sub-series, then the volume series, then live registered series. If all
     * miss and removeSymbolPrefix is true, it retries once with the loaded symbol in place of
     * everything before the last dot. For example, with symbol "msft", "AAPL.close" becomes
     * "msft.close". The false flag stops a second retry.
     */
    private IDataSeries GetDataSeriesByName(final String dataSeriesName, boolean removeSymbolPrefix) {

        IDataSeries dataSeries = _ohlc.GetDataSeriesByName(dataSeriesName);

        if (dataSeries == null) {
            dataSeries = _volume.GetDataSeriesByName(dataSeriesName);
        }

        if (dataSeries == null) {
            // Only references whose series are still reachable are searched.
            Collection<WeakReference> referenceCollection = CollectionUtils.Where(_weakDataSeries, new ICollectionCompare<WeakReference>() {
                @Override
                public boolean isEqual(WeakReference w) {
                    return w.get() != null;
                }
            });


            List<IDataSeries> seriesList = new ArrayList<IDataSeries>();

            for (WeakReference wr : referenceCollection) {
                seriesList.add(((IDataSeries) wr.get()).GetDataSeriesByName(dataSeriesName));
            }

            // The first non-null match from the registered series wins, so registration order
            // decides between duplicate names.
            dataSeries = CollectionUtils.FirstOrDefault(seriesList, new ICollectionCompare<IDataSeries>() {
                @Override
                public boolean isEqual(IDataSeries d) {
                    return d != null;
                }
            });
        }


        // Every lookup prunes cleared or enqueued references, so _weakDataSeries does not grow
        // with dead entries.
        CollectionUtils.RemoveAll(_weakDataSeries, new ICollectionCompare<WeakReference>() {
            @Override
            public boolean isEqual(final WeakReference wr) {

                return wr.get() == null || wr.isEnqueued();
            }
        });

        if (dataSeries == null && removeSymbolPrefix) {
            int splitPosition = dataSeriesName.lastIndexOf(".");

            if (splitPosition != -1) {
                return GetDataSeriesByName(_symbol + dataSeriesName.substring(splitPosition), false);
            }
        }

        return dataSeries;
    }

    /**
     * Gets exact timestamp for record at the requested index.
     */
    public Date GetTimestampAtIndex(int index) {
        return _timestamps.get(index);
    }

    /**
     * Gets the index of timestamp with the nearest upper index.
     */
    public int GetTimestampIndex(Date date) {
        // binarySearch needs _timestamps in ascending order. On a miss, ~i is the insertion point,
        // which can equal getRecordCount() for a date after the last record.
        int i = Collections.binarySearch(_timestamps, date);
        if (i < 0)
            return ~i;
        return i;
    }

    public void RegisterDataSeries(IDataSeries dataSeries) {
        _weakDataSeries.add(new WeakReference(dataSeries));
    }

    public void ClearDataSeries() {
        _weakDataSeries.clear();
    }

    /**
     * Gets the delegate fired when a record value changes.
     */
    public RecordValueChangedDelegate getRecordValueChanged() {
        return RecordValueChanged;
    }

    /**
     * Gets the current count of the records within this data source.
     */
    public int getRecordCount() {
        return _timestamps.size();
    }


    /**
     * Expects comma-separated rows: timestamp as "yyyy-MM-dd HH:mm" in column 0, then open, high,
     * low, close and volume in columns 2 to 6. Column 1 is ignored. Each call replaces all series
     * and timestamps.
     */
    public void LoadData(String symbol, InputStream inputStream) throws Exception {
        _symbol = symbol;
        _volume = new LinearDataSeries(symbol + ".volume");
        _ohlc = new OHLCDataSeries(symbol);


        _timestamps = new ArrayList<Date>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        int i = 0;
        line = reader.readLine();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A fixed-locale NumberFormat reads the prices with a dot as the decimal separator.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        while (line != null) {
            // Blank lines are skipped without advancing i, so series indices stay aligned with
            // _timestamps.
            if (StringUtils.IsNullOrEmpty(line)) {
                line = reader.readLine();
                continue;
            }
            String[] parts = line.split(",");
            _timestamps.add(dateFormat.parse(parts[0]));
            _ohlc.SetOpen(i, nf.parse(parts[2]).doubleValue());
            _ohlc.SetHigh(i, nf.parse(parts[3]).doubleValue());
            _ohlc.SetLow(i, nf.parse(parts[4]).doubleValue());
            _ohlc.SetClose(i, nf.parse(parts[5]).doubleValue());
            _volume.SetValue(i, nf.parse(parts[6]).doubleValue());
            i++;
            line = reader.readLine();
        }
    }


    /**
     * Start running the real time simulation with the provided periodicity. The data will show repainting bar counts
     * according to the periodicity value passed.
     */
    public void StartRealTimeSimulation(final Periodicity periodicity, int periodicityValue) {
        // StartTicksAddition must run first because it creates the timer that is enabled here.
        StartTicksAddition(periodicity, periodicityValue);

        _timer.Enable();
    }

    /**
     * Initializes ticks generator.
     */
    public void StartTicksAddition(final Periodicity periodicity, int periodicityValue) {
        _periodicity = periodicity;
        _periodicityValue = periodicityValue;


        // Seeded from the current time, so each run produces a different tick sequence.
        _r = new Random(new Date().getTime());

        // Initialize the timer
        _timer = new ATimer(TimerOnTick, 500);

        // seed the last bar from the last loaded record
        _lastBarData = new BarData();

        // Requires at least one loaded record; an empty source gives index -1.
        _lastBarData.setOpen(_ohlc.GetOpen(getRecordCount() - 1));
        _lastBarData.setHigh(_ohlc.GetHigh(getRecordCount() - 1));
        _lastBarData.setLow(_ohlc.GetLow(getRecordCount() - 1));
        _lastBarData.setClose(_ohlc.GetClose(getRecordCount() - 1));

        _lastBarData.setVolume((long) _volume.get(getRecordCount() - 1));
        _lastBarData.setTimestamp(_timestamps.get(getRecordCount() - 1));
    }


    public void StopRealTimeSimulation() {
        // Only valid after StartTicksAddition has created the timer.
        this._timer.Disable();
    }


    /**
     * Adds a new tick
     */
    public void AddNewTick() throws Exception {


        // get a new tick
        BarData nextBar = getNextTick();


        // Only a new bar appends a timestamp. This makes getRecordCount grow, so the writes below
        // go to the new last record. Otherwise the current last record is overwritten.
        if (nextBar.isNewBar()) {
            _timestamps.add(nextBar.getTimestamp());
        }

        // the tick goes into the last record
        int recordCount = getRecordCount();

        // The pre-decrement turns the count into the last index. With 500 records, index 499 is
        // written.
        _ohlc.SetOpen(--recordCount, nextBar.getOpen());
        _ohlc.SetHigh(recordCount, nextBar.getHigh());
        _ohlc.SetLow(recordCount, nextBar.getLow());
        _ohlc.SetClose(recordCount, nextBar.getClose());

        _volume.SetValue(recordCount, nextBar.getVolume());

        RecordValueChanged.fireEvent(this, recordCount);
    }

    /**
     * Generates the next random tick and merges it into the current bar
     *
     * @return <cref>BarData</cref> object which contains a generated random bar data
     */
    private BarData getNextTick() {
        double newValue = _lastBarData.getClose();


        // Moves the close up or down by 0.05% of itself. For example, a close of 200 becomes 200.1
        // or 199.9.
        double inc = (_r.nextDouble() > 0.5 ? -1 : 1) * _lastBarData.getClose() * 0.0005;

        double rawValue = newValue + inc;

        //Add a 15 seconds increment for each bar
        Date rawDate = new Date(_lastBarData.getTimestamp().getTime() + (15 * 1000));

        // The periodicity settings decide whether this 15-second step starts a new bar or extends
        // the current one.
        if (BarCompressor.CanCreateNewBar(_lastBarData.getTimestamp(), rawDate, _periodicity, _periodicityValue, 0,
                0, 0)) {
            _lastBarData = new BarData();
            _lastBarData.setTimestamp(rawDate);
            _lastBarData.setOpen(rawValue);
            _lastBarData.setClose(rawValue);

            _lastBarData.setHigh(rawValue);
            _lastBarData.setLow(rawValue);

            _lastBarData.setNewBar(true);
            // A new bar starts with a volume from 100 to 149.
            _lastBarData.setVolume(100 + _r.nextInt(50));

        } else {
            // High and low widen to include the new price, and the close follows it.
            _lastBarData.setHigh(Math.max(_lastBarData.getHigh(), rawValue));
            _lastBarData.setLow(Math.min(_lastBarData.getLow(), rawValue));
            _lastBarData.setClose(rawValue);
            _lastBarData.setTimestamp(rawDate);
            _lastBarData.setNewBar(false);
            // Adds 0 to 9 volume per tick.
            _lastBarData.setVolume(_lastBarData.getVolume() + (long) (_r.nextDouble() * 10));
        }
        return _lastBarData;
    }

    /**
     * Timer add new tick
     */
    Runnable TimerOnTick = new Runnable() {
        @Override
        public void run() {
            // Exceptions are printed and do not propagate out of the timer callback.
            try {
                AddNewTick();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
}

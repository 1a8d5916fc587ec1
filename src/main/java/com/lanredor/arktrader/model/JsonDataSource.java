/*
 * Builds a chart data source from a list of JSON candle records. LoadDataWithSymId fills three
 * structures indexed by record position: a timestamp list, an OHLC series named after the symbol
 * and a volume series named symbol + ".volume". Name lookups check the OHLC series, then the
 * volume series, then series registered weakly through RegisterDataSeries, and finally retry once
 * with the text after the last dot joined to the loaded symbol. The count, name and timestamp
 * methods dereference fields that stay null until LoadDataWithSymId has run. Timestamp search
 * assumes the candles arrive in ascending time order.
 */
package com.lanredor.arktrader.model;

import com.galtaren.lib.chartous.dataseries.LinearDataSeries;
import com.galtaren.lib.chartous.dataseries.OHLCDataSeries;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.RecordValueChangedDelegate;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataSource implements IDataSource {
    private OHLCDataSeries _ohlc;
    private LinearDataSeries _volume;
    private String _symbol;
    private List<Date> _timestamps;

    /**
     * Registered series are held through weak references, so this source does not keep them alive;
     * cleared entries are pruned on each lookup.
     */
    private final List<WeakReference<IDataSeries>> _weakDataSeries = new ArrayList<WeakReference<IDataSeries>>();

    @Override
    public int getRecordCount() {
        return _timestamps.size();
    }

    @Override
    public Collection<String> getSeriesNames() {
        // Lists the OHLC sub-names followed by the volume name; weakly registered series are not
        // listed.
        List<String> seriesNames = new ArrayList<String>();
        for (String subName: _ohlc.getSubNames()) {
            seriesNames.add(subName);
        }
        seriesNames.add(_volume.getName());

        return seriesNames;
    }

    @Override
    public IDataSeries GetDataSeriesByName(String name) {
        return GetDataSeriesByName(name, true);
    }

    /**
     * matchSimilar allows exactly one retry with a rewritten name, because the recursive call
     * passes false.
     */
    private IDataSeries GetDataSeriesByName(String name, boolean matchSimilar) {

        IDataSeries series = _ohlc.GetDataSeriesByName(name);

        if (series == null) {
            series = _volume.GetDataSeriesByName(name);
        }


        if (series == null) {
            // Find in weak data series

            // Filter owner != null
            Collection<WeakReference<IDataSeries>> ownerAliveDataSeries =
                    CollectionUtils.Where(_weakDataSeries,
                    new ICollectionCompare<WeakReference<IDataSeries>>() {
                        @Override
                        public boolean isEqual(WeakReference<IDataSeries> item) {
                            return item.get() != null;
                        }
                    });

            // This list gets a null for each registered series with no match, and FirstOrDefault
            // then takes the first non-null one in registration order.
            List<IDataSeries> temporarySeries = new ArrayList<IDataSeries>();
            for (WeakReference<IDataSeries> aliveSeriesRef: ownerAliveDataSeries) {
                temporarySeries.add(aliveSeriesRef.get().GetDataSeriesByName(name));
            }

            series = CollectionUtils.FirstOrDefault(temporarySeries, new ICollectionCompare<IDataSeries>() {
                @Override
                public boolean isEqual(IDataSeries item) {
                    return item != null;
                }
            });
        }

        // Garbage collect
        CollectionUtils.RemoveAll(_weakDataSeries, new ICollectionCompare<WeakReference<IDataSeries>>() {
            @Override
            public boolean isEqual(WeakReference<IDataSeries> item) {
                // Runs on every lookup, whether or not a series was found, so dead references do
                // not pile up in the list.
                return (item.get()==null || item.isEnqueued());
            }
        });

        if (series == null && matchSimilar) {
            int pos = name.lastIndexOf(".");
            if (pos != -1) {
                // Example: with _symbol "XYZ", a name "ABC.volume" that matched nothing is retried
                // as "XYZ.volume"; a name with no dot is not retried and yields null.
                return GetDataSeriesByName(_symbol + name.substring(pos), false);
            }
        }

        return series;
    }

    @Override
    public Date GetTimestampAtIndex(int position) {
        return _timestamps.get(position);
    }

    @Override
    public int GetTimestampIndex(Date timestamp) {
        // binarySearch needs _timestamps sorted ascending; for a missing value it returns
        // -(insertion point) - 1, and ~ turns that into the insertion point. For example, with
        // three timestamps and a value between the first two, it returns -2 and ~(-2) is 1. A
        // value later than all of them gives the list size.
        int index = Collections.binarySearch(_timestamps, timestamp);
        if (index < 0) {
            index = ~index;
        }

        return index;
    }

    @Override
    public void RegisterDataSeries(IDataSeries dataSeries) {
        // Remember data series
        _weakDataSeries.add(new WeakReference<IDataSeries>(dataSeries));
    }

    @Override
    public void ClearDataSeries() {
        _weakDataSeries.clear();
    }


    /**
     * The getter returns this same public instance, so listeners added through either path share
     * one delegate.
     */
    public RecordValueChangedDelegate RecordValueChanged = new RecordValueChangedDelegate();
    @Override
    public RecordValueChangedDelegate getRecordValueChanged() {
        return RecordValueChanged;
    }

    public int LoadDataWithSymId(String symInfo, ArrayList<JSONObject> klines) {
        int iSymId = -1;
        try {
            // All fields are replaced before parsing starts, so a failure part-way leaves partly
            // filled new series and timestamps in place.
            _symbol = symInfo;
            _volume = new LinearDataSeries(symInfo + ".volume");
            _ohlc = new OHLCDataSeries(symInfo);
            _timestamps = new ArrayList<Date>();

            for (int i=0; i<klines.size(); ++i) {
                JSONObject jsTmp = (JSONObject)klines.get(i);

                // The regex strips the "/Date(N)/" wrapper and leaves the digits N as
                // milliseconds. Text not in that form stays unchanged, so Long.valueOf throws
                // NumberFormatException, which the second catch handles.
                long milli = Long.valueOf(jsTmp.getString("CandleDate").replaceAll("^\\/Date\\((\\d+)\\)\\/", "$1"));
                Date sertTimeDate = new Date(milli);

                _timestamps.add(sertTimeDate);
                _ohlc.SetOpen(i, jsTmp.getDouble("OpenPrice"));
                _ohlc.SetHigh(i, jsTmp.getDouble("HighPrice"));
                _ohlc.SetLow(i, jsTmp.getDouble("LowPrice"));
                _ohlc.SetClose(i, jsTmp.getDouble("ClosePrice"));
                _volume.SetValue(i,jsTmp.getDouble("Volume"));
            }


            // SymID is read from the first record only; an empty list makes get(0) throw, the
            // exception is caught and -1 is returned.
            iSymId = klines.get(0).getInt("SymID");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSymId;
    }


    public String getSymbol() {
        return _symbol;
    }

    public OHLCDataSeries getOHLC() {
        return _ohlc;
    }
}

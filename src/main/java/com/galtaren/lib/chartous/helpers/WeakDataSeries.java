/*
 * Caches a data series of type T, looked up by name in a chart's data source and held only weakly,
 * so the series can be garbage-collected while this holder lives. SetDataSeries refreshes the
 * cache, and get returns the series only while the last lookup succeeded.
 */
package com.galtaren.lib.chartous.helpers;

import com.galtaren.lib.chartous.interfaces.IChartInfo;
import com.galtaren.lib.chartous.interfaces.IDataSeries;

import java.lang.ref.WeakReference;

public class WeakDataSeries<T extends IDataSeries> {
    private boolean _dataSeriesOk = false;
    private Class<T> _type = null;
    private WeakReference<T> _reference;
    private String _currentSeriesName;

    public WeakDataSeries(Class<T> type) {
        _type = type;
    }

    public T get() {
        return (_reference != null && _dataSeriesOk) ? _reference.get() : null;
    }

    public void SetDataSeries(IChartInfo ci, String seriesName) {
        // A lookup is repeated when nothing is cached, when the series was collected, or when the
        // name is not the same String object as before. A failed lookup clears _dataSeriesOk, so
        // get then returns null even though the old reference is kept.
        if (_reference == null || _reference.get() == null || _currentSeriesName != seriesName){
            _dataSeriesOk = false;
            IDataSeries ds = ci.getDataSource().GetDataSeriesByName(seriesName);
            T result = null;
            if (ds != null) {
                try {
                    // A series of another type is treated like a missing one.
                    result = _type.cast(ds);
                } catch (ClassCastException ex) {
                    result = null;
                }
            }
            if (result != null){
                if (_reference != null) _reference.enqueue();
                _reference = new WeakReference<T>(result);
                _currentSeriesName = seriesName;
                _dataSeriesOk = true;
            }
        }
    }
}

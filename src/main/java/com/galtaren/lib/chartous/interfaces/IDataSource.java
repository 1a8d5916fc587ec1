/*
 * Store of data series registered and looked up by name. It maps record indexes to timestamps and
 * back, reports the record count and series names, and exposes a delegate for record value
 * changes.
 */
package com.galtaren.lib.chartous.interfaces;

import com.galtaren.lib.chartous.helpers.RecordValueChangedDelegate;

import java.util.Collection;
import java.util.Date;

public interface IDataSource {
    IDataSeries GetDataSeriesByName(String name);

    void RegisterDataSeries(IDataSeries series);

    void ClearDataSeries();

    Date GetTimestampAtIndex(int index);

    int GetTimestampIndex(Date timestamp);

    int getRecordCount();

    RecordValueChangedDelegate getRecordValueChanged();

    Collection<String> getSeriesNames();
}

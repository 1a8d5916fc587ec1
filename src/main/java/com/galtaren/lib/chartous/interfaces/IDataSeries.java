/*
 * A series of records indexed by recIndex, each holding getDimensions() values addressed by
 * dimension. It also reports its name and description, finds named sub-series, and returns the min
 * and max over a DataInterval through OutValue holders.
 */
package com.galtaren.lib.chartous.interfaces;

import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.helpers.OutValue;

public interface IDataSeries {
    void Reset();
    int getDimensions();
    void SetValue(int recIndex, int dimension, double value);
    double GetValue(int recIndex, int dimension);
    double[] GetValues(int recIndex);
    double get(int recIndex);
    String getName();
    IDataSeries GetDataSeriesByName(String name);
    Iterable<String> getSubNames();
    String getDescription();
    void GetMinMaxValues(OutValue<Double> min, OutValue<Double> max, DataInterval interval);
}

/*
 * Supplies a property grid with the series names of the chart's data source as a fixed pick list.
 * It overrides all three TypeConverter defaults so that standard values are both offered and
 * exclusive. The list is read again on each call from the indicator parameters held by the
 * context.
 */
package com.galtaren.lib.chartous.PropGrid;

import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.helpers.parameters.ParameterText;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Конвертер, предлагающий имена серий источника данных
 */
public class DataSourceNamesConverter extends StringConverter
{
    public boolean GetStandardValuesSupported(Object context)
    {
        return true;
    }

    public boolean GetStandardValuesExclusive(Object context)
    {
        return true;
    }

    public Collection<?> GetStandardValues(Object context)
    {
        // The context must be a ParameterText whose instance is an IndicatorParameters, or the
        // casts throw ClassCastException; null means no pick list, when there is no instance or no
        // data source.
        final ParameterText val = (ParameterText) context;
        IndicatorParameters _instance = (IndicatorParameters) val.getInstance();
        if (_instance == null) return null;
        {
            if (_instance.getOwner().getChartInfo().getDataSource() == null) {
                return null;
            }
            return new ArrayList<Object>(_instance.getOwner().getChartInfo().getDataSource().getSeriesNames());
        }
    }
}

/*
 * Base converter whose defaults offer no standard values: not supported, not exclusive and a null
 * list; DataSourceNamesConverter overrides all three.
 */
package com.galtaren.lib.chartous.PropGrid;

import java.util.Collection;

/**
 * Некий дом. конвертер
 */
public class TypeConverter
{
    public boolean GetStandardValuesSupported(Object context)
    {
        return false;
    }

    public boolean GetStandardValuesExclusive(Object context)
    {
        return false;
    }

    public Collection<?> GetStandardValues(Object context)
    {
        return null;
    }
}

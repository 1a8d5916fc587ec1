/*
 * A one-dimensional named data series built on DataSeriesBase. The constructor stores the name and
 * description, then allocates storage through InitData. The single-index accessors forward to
 * dimension 0 of the base class's two-argument GetValue and SetValue. The series lists itself as
 * its only sub-name, and name lookup can only return itself.
 */
package com.galtaren.lib.chartous.dataseries;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.IDataSeries;

import java.util.ArrayList;
import java.util.Collection;

public class LinearDataSeries extends DataSeriesBase
{

    public LinearDataSeries(String name) throws Exception
    {
        this(name, "");
    }

    public LinearDataSeries(String name, String description) throws Exception
    {
        _name = name;
        _description = description;
        // InitData runs inside the constructor, so storage exists before any get or SetValue, and
        // its checked Exception escapes construction.
        InitData();
    }

    public void InitData() throws Exception
    {
        // The default size of 1024 goes to InitData(size), which passes getDimensions(), here 1,
        // as the dimension count.
        InitData(1024);
    }

    public void InitData(int size) throws Exception
    {
        InitData(getDimensions(), size);
    }

    public double get(int index)
    {
        return GetValue(index);
    }

    public double GetValue(int index)
    {
        return GetValue(0, index);
    }

    public void SetValue(int index, double value)
    {
        SetValue(0, index, value);
    }

    public String getName()
{
    return _name;
}


    /// Все дочерние имена (в хронологічному порядку)
    public Collection<String> getSubNames()
    {
        ArrayList<String> names = new ArrayList<String>();

        names.add(getName());
        return names;
    }

    public IDataSeries GetDataSeriesByName(String name)
    {
        // Returns this when StringUtils.CompareIgnoreCase gives 0 against its own name, otherwise
        // null.
        return StringUtils.CompareIgnoreCase(name, getName()) == 0 ? this : null;
    }

    /**
     * Only the name field changes, since this series has no child series to rename.
     */
    public void UpdateName(String name)
    {
        _name = name;
    }

    public String getDescription()
    {
        return _description;
    }

    public int getDimensions()
    {
        return 1;
    }


}

/*
 * A four-column open/high/low/close series on DataSeriesBase, with dimensions 0 to 3 holding open,
 * high, low and close. Each dimension is also exposed as a ChildDataSeries that reads from this
 * series at its fixed dimension. Each child is named after the parent plus a ".open", ".high",
 * ".low" or ".close" suffix. Name lookup and getSubNames walk these children, and UpdateName keeps
 * their names in step with the parent's.
 */
package com.galtaren.lib.chartous.dataseries;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.IDataSeries;

import java.util.ArrayList;
import java.util.Collection;

public class OHLCDataSeries extends DataSeriesBase
{

    /**
     * Array index equals the dimension the child reads, so index 2 is the low column.
     */
    private final ChildDataSeries[] _childDataSeries = new ChildDataSeries[4];

    public OHLCDataSeries(String name, String description) throws Exception
    {
        _name = name;
        _description = description;

        // Children keep only this reference and a dimension index and read values when asked, so
        // they can be built before InitData; for a series named Price, the first child is
        // Price.open.
        _childDataSeries[0] = new ChildDataSeries(this, 0, _name + ".open");
        _childDataSeries[1] = new ChildDataSeries(this, 1, _name + ".high");
        _childDataSeries[2] = new ChildDataSeries(this, 2, _name + ".low");
        _childDataSeries[3] = new ChildDataSeries(this, 3, _name + ".close");

        // Runs InitData(4, 1024) after the children exist.
        InitData();
    }

    public OHLCDataSeries(String name) throws Exception
    {
        this(name, "");
    }


    public void InitData() throws Exception
    {
        InitData(1024);
    }

    public void InitData(int size) throws Exception
    {
        // The 4 here must stay equal to getDimensions() and the child array length.
        InitData(4, size);
    }

    public double GetOpen(int index)
    {
        return GetValue(0, index);
    }

    public double GetHigh(int index)
    {
        return GetValue(1, index);
    }

    public double GetLow(int index)
    {
        return GetValue(2, index);
    }

    public double GetClose(int index)
    {
        return GetValue(3, index);
    }

    public void SetOpen(int index, double value)
    {
        SetValue(0, index, value);
    }

    public void SetHigh(int index, double value)
    {
        SetValue(1, index, value);
    }

    public void SetLow(int index, double value)
    {
        SetValue(2, index, value);
    }

    public void SetClose(int index, double value)
    {
        SetValue(3, index, value);
    }

    public String getName()
    {
        return _name;
    }


    /// Все дочерние имена (в хронологічному порядку)
    public Collection<String> getSubNames()
    {
        // Returns only the four child names in open, high, low, close order, without the parent's
        // own name.
        ArrayList<String> names = new ArrayList<String>();

        for (ChildDataSeries aChildDataSeries : _childDataSeries)
        {
            names.add(aChildDataSeries.getName());
        }
        return names;
    }

    public IDataSeries GetDataSeriesByName(String name)
    {
        // The parent name is checked first, then the children in array order; for example,
        // Price.low returns the child at index 2, and no match returns null.
        if (StringUtils.CompareIgnoreCase(name, getName()) == 0)
            return this;

        for (ChildDataSeries aChildDataSeries : _childDataSeries)
        {
            if (StringUtils.CompareIgnoreCase(aChildDataSeries.getName(), name) == 0)
                return aChildDataSeries;
        }

        return null;
    }


    /**
     * A single index cannot choose one of four columns; use GetOpen to GetClose or
     * GetValue(dimension, index).
     */
    public double get(int index)
    {
        // Не используем для многомерных обозначений.
        throw new UnsupportedOperationException();
    }

    /**
     * The children must be renamed too, or a lookup such as New.close would find nothing after
     * renaming to New.
     */
    public void UpdateName(String name)
    {
        _name = name;
        _childDataSeries[0].setName(name + ".open");
        _childDataSeries[1].setName(name + ".high");
        _childDataSeries[2].setName(name + ".low");
        _childDataSeries[3].setName(name + ".close");
    }

    public String getDescription()
    {
        return _description;
    }

    public int getDimensions()
    {
        return 4;
    }
}

package com.galtaren.lib.chartous.dataseries;

import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.interfaces.IDataSeries;

/**
 * Данные класса указывают только на внутренние данные, а не на потребителей (дочерних)
 */
public class ChildDataSeries implements IDataSeries
{
    /**
     * Values are always read from the parent; this series keeps no data of its own.
     */
    private final IDataSeries _parent;

    private String Name;


    /// Измерения данных для базовой серии
    /// Это количество столбцов для данных серии.
    public int getDimensions()
    {
        // Always one column, whatever the parent's dimension count.
        return 1;
    }

    /**
     * Внутреннее размерение данных данной серии
     */
    private final int _dataSeriesDimension;

    public ChildDataSeries(IDataSeries parent, int dataSeriesDimension, String name)
    {
        _parent = parent;
        // Column of the parent this series exposes, e.g. 3 for the close of an OHLC series.
        _dataSeriesDimension = dataSeriesDimension;
        Name = name;
    }

    /**
     * Внутреннее имя индикатора
     */
    public String getName()
    {
        return Name;
    }

    public void setName(String value)
    {
        Name = value;
    }

    /**
     * Описание индикатора отображаемое в скобках рядом с именем
     */
    public String getDescription()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Все дочерние имена (в хронологічному порядку)
     *
     * @return
     */
    public Iterable<String> getSubNames()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Поиск серии через имя
     *
     * @param name
     * @return
     */
    public IDataSeries GetDataSeriesByName(String name)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Singe-dimensional indexer. It's suitable for one dimensional DataSeries only.
     *
     * @param index
     * @return
     */
    public double get(int index)
    {
        // The -1 dimension is ignored by GetValue, so any value would do.
        return GetValue(-1, index);
    }

    @Override
    public double GetValue(int dimension, int index)
    {
        // Игнорируем размерность, передаваемую в функцию
        return _parent.GetValue(_dataSeriesDimension, index);
    }

    @Override
    public double[] GetValues(int dimension)
    {
        // Игнорируем размерность, передаваемую в функцию
        return _parent.GetValues(_dataSeriesDimension);
    }

    public void SetValue(int dimension, int index, double value)
    {
        // The series is read-only; writes must go through the parent.
        throw new UnsupportedOperationException();
    }

    /**
     * Get min and max Values of the data series for the specified dataInterval
     *
     * @param minValue
     * @param maxValue
     * @param dataInterval
     */
    public void GetMinMaxValues(OutValue<Double> minValue, OutValue<Double> maxValue, DataInterval dataInterval)
    {
        // Not supported; callers must take min and max from the parent series.
        throw new UnsupportedOperationException();
    }

    /**
     * Дочерняя серия не хранит собственных данных, сбрасывать нечего.
     */
    public void Reset()
    {
        
    }
}

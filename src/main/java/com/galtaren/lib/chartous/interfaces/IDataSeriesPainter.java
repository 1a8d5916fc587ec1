/*
 * Contract for drawing one named data series on an Android Canvas. It is bound to a y axis by
 * position and index, carries a title and an int info foreground, serializes to DOM elements and
 * reloads palette data. It gets chart context through SetChartInfo and calculates against a
 * canvas. It paints into a rectangle for a DataInterval using the given x and y value providers,
 * and reports that interval's min and max.
 */
package com.galtaren.lib.chartous.interfaces;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.type.YAxisPositionType;

public interface IDataSeriesPainter extends ISerializable, IPaletteAbleElement {
    String getDataSeriesName();

    void setDataSeriesName(String value);

    YAxisPositionType getBoundYAxisPosition();

    void setBoundYAxisPosition(YAxisPositionType value);

    int getBoundYAxisIndex();

    void setBoundYAxisIndex(int value);

    String getTitle();

    void setTitle(String value);

    int getInfoForeground();

    void setInfoForeground(int value);

    void SetChartInfo(IChartInfo chartInfo);

    IDataSeries getDataSeries() throws Exception;

    void Calculate(Canvas canvas);

    void Paint(Canvas canvas, RectF rect, IXValueProvider xValueProvider, IYValueProvider yValueProvider, DataInterval interval) throws Exception;

    void GetMinMaxValues(OutValue<Double> min, OutValue<Double> max, DataInterval interval) throws Exception;
}

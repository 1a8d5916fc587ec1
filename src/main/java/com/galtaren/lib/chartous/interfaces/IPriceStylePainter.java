/*
 * Contract for painting the price series on an Android Canvas. It is bound to a y axis by position
 * and index, with a title, an info foreground, visual properties and a last price for the y axis.
 * That last price is a boxed Double, so null is a possible value. It can be reset and calculated,
 * reports min and max over a DataInterval, paints its info at an x, y point and returns a float,
 * and receives chart context through SetChartInfo.
 */
package com.galtaren.lib.chartous.interfaces;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface IPriceStylePainter extends ISerializable, IPaletteAbleElement {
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

    Object getVisualProperties();

    Double getLastPriceForYAxis();

    IXValueProvider getXValueProvider();

    void Reset();

    void Calculate();

    void GetMinMaxValues(OutValue<Double> min, OutValue<Double> max, DataInterval interval) throws Exception;

    void Paint(Canvas canvas, RectF rect, IYValueProvider yValueProvider, DataInterval interval) throws Exception;

    float PaintInfo(Canvas canvas, float x, float y);

    /**
     * Unlike IDataSeriesPainter.Paint, CalculatePaintings and Paint take only a y-value provider,
     * and the x-value provider comes from getXValueProvider.
     */
    void CalculatePaintings(Canvas canvas, RectF rect, IYValueProvider yValueProvider, DataInterval interval) throws Exception;

    void SetChartInfo(IChartInfo value) throws IOException, SAXException, ParserConfigurationException;
}

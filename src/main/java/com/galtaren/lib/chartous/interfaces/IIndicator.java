/*
 * Contract for a calculated indicator that holds parameters and chart context and fills its data
 * series over a record range via Calculate. It supplies titles, the painters that draw it, and a
 * flag for calculation errors. It supports selection by hit-testing a mouse point through x and y
 * value providers with a location offset, exposes selection points, and returns the min and max
 * over an index range and an info colour per record.
 */
package com.galtaren.lib.chartous.interfaces;

import android.graphics.PointF;

import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.helpers.OutValue;

import java.util.List;

public interface IIndicator {
    Iterable<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException;
    IndicatorParameters getParameters();
    void setParameters(IndicatorParameters value);
    IDataSeries getDataSeries();
    IChartInfo getChartInfo();
    void setChartInfo(IChartInfo value);
    Iterable<String> getTitles();
    void UpdateDataSeriesTitle();
    boolean isSelected();
    void setSelected(boolean value);
    void Calculate(int startIndex, int endIndex, boolean needGroups);
    boolean CanBeSelected(IXValueProvider xValueProvider, IYValueProvider yValueProvider, int mouseX, int mouseY, PointF locationOffset);
    List<PointF> getSelectionPoints();
    boolean isHasCalculationErrors();
    void GetMinMax(OutValue<Double> min, OutValue<Double> max, int startIndex, int endIndex);
    int GetInfoColor(int forRecIndex);
}

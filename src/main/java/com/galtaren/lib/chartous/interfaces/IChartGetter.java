/*
 * Declares one accessor through which an implementer hands out a Chart.
 */
package com.galtaren.lib.chartous.interfaces;

import com.galtaren.lib.chartous.Chart;

public interface IChartGetter {
    Chart getChart();
}

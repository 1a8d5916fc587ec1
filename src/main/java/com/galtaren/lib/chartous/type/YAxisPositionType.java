package com.galtaren.lib.chartous.type;

/**
 * Side of the chart panel a Y axis stands on.
 */
public enum YAxisPositionType {
    /**
     * Painters take it through setBoundYAxisPosition, as MACD's do.
     */
    Left,
    Right
}

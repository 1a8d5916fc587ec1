/*
 * Maps record indexes to horizontal positions by spreading the chart's visible index range evenly
 * across a rectangle, and maps positions back to indexes. Calculate must run before GetX,
 * GetReverseX and getWidth, because it stores the rectangle, visible count and record width they
 * read.
 */
package com.galtaren.lib.chartous;

import android.graphics.RectF;

import com.galtaren.lib.chartous.interfaces.IXValueProvider;

/**
 * Default implementation of XValueProvider that resides in Chart class
 *
 * @see IXValueProvider
 */
public class DefaultXValueProvider implements IXValueProvider {
    private com.galtaren.lib.chartous.Chart Chart;

    public com.galtaren.lib.chartous.Chart getChart() {
        return Chart;
    }

    public DefaultXValueProvider(com.galtaren.lib.chartous.Chart chart) {
        Chart = chart;
    }

    private int _visibleRecords;
    private RectF _rc;

    /**
     * a calculated Record Width
     */
    private float RecordWidth;

    /**
     * calculates total Visible Records and Record Width
     *
     * @param rc a RectF object
     */
    public void Calculate(RectF rc) {
        _rc = rc;
        _visibleRecords = Chart.getEndIndex() - Chart.getStartIndex();
        // Record width is 95% of the per-record slot, capped at 20. For width 400, 50 visible
        // records give 7.6, and 10 visible records give 38, which is cut to 20.
        RecordWidth = ((rc.width() / (float) _visibleRecords) * 0.95f);
        if (RecordWidth > 20) RecordWidth = 20;
    }

    @Override
    public void SetX(int index, float x) {
        // Impossible to set X for default XValueProvider
    }

    @Override
    public void Init(int startIndex, int endIndex) {
        // Nothing to do
    }

    @Override
    public float GetX(float idx) {
        return GetX(idx, true);
    }

    @Override
    public float GetX(float idx, boolean RelativeToStartingIndex) {
        int recordCount = RelativeToStartingIndex ? _visibleRecords : Chart.getDataSource().getRecordCount();

        float x = RelativeToStartingIndex
                ? idx - Chart.getStartIndex()
                : idx;

        // Adds half a record width. With left 0, width 400, start 100, 50 visible and RecordWidth
        // 7.6, index 110 maps to 80 + 3.8 = 83.8.
        return _rc.left + (_rc.width() * (x / recordCount)) + RecordWidth / 2.0f;
    }

    @Override
    public float GetReverseX(float x, boolean RelativeToStartingIndex) {
        // Always inverts the relative mapping, so 83.8 returns to 110. The flag only truncates the
        // result to a whole index.
        float idxRet = ((x - _rc.left - (RecordWidth / 2.0f)) / (float) _rc.width() * (float) _visibleRecords) + (float) Chart.getStartIndex();
        return RelativeToStartingIndex ? (int) idxRet : idxRet;
    }

    @Override
    public float getWidth() {
        return _rc.width();
    }

    @Override
    public float getRecordWidth() {
        return RecordWidth;
    }
}

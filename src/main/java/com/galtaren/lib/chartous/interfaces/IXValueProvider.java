/*
 * Maps record indexes to horizontal positions. Init takes a record count and a left-to-chart
 * offset, SetX stores a record's x, and GetX and GetReverseX convert positions, optionally
 * relative.
 */
package com.galtaren.lib.chartous.interfaces;

public interface IXValueProvider {
    void SetX(int recIndex, float x);

    void Init(int recordCount, int leftToChartOffset);

    float GetX(float x);

    float GetX(float x, boolean relative);

    float GetReverseX(float x, boolean relative);

    float getWidth();

    float getRecordWidth();
}

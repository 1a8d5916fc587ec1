/*
 * A line segment between two float points, both given to the constructor.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.PointF;

public class SegmentF
{
    public PointF Start;
    public PointF End;

    public SegmentF(PointF start, PointF end)
    {
        Start = start;
        End = end;
    }
}

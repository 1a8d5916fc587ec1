/*
 * A line segment between two integer points; both ends start as null.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.Point;

public class Segment {
    public Point Start;
    public Point End;
}

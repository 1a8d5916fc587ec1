/*
 * Nine anchor positions: top, middle or bottom, each with left, center or right.
 */
package com.galtaren.lib.chartous.DataTypes;

public enum TextAlignmentEx {
    TopLeft, TopCenter, TopRight,
    BottomLeft, BottomCenter, BottomRight,
    MiddleLeft, MiddleCenter, MiddleRight
}

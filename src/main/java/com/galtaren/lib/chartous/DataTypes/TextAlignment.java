/*
 * Horizontal placement; FibonacciRetracements maps each value to a label slot.
 */
package com.galtaren.lib.chartous.DataTypes;

public enum TextAlignment {
    Left, Center, Right
}

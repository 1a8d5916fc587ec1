/*
 * Converts data values to vertical positions and back, and exposes a vertical offset.
 */
package com.galtaren.lib.chartous.interfaces;

public interface IYValueProvider {
    float GetY(double y);

    double GetReverseY(float y);

    float getOffsetY();
}

/*
 * A brush with one color, passed to BrushData. It overrides the base accessors for the second
 * color and gradient orientation with plain fields, and the orientation starts as Solid.
 */
package com.galtaren.lib.chartous.models;

import com.galtaren.lib.chartous.annotations.Browsable;

public class SolidBrushData extends BrushData {
    @Browsable(false)
    private int Color2;

    @Override
    public int getColor2() {
        return Color2;
    }

    @Override
    public void setColor2(int color2) {
        Color2 = color2;
    }

    @Browsable(false)
    private GradientOrientationType GradientOrientation = GradientOrientationType.Solid;

    @Override
    public GradientOrientationType getGradientOrientation() {
        return GradientOrientation;
    }

    @Override
    public void setGradientOrientation(GradientOrientationType gradientType) {
        GradientOrientation = gradientType;
    }

    public SolidBrushData() {
        super();
    }

    public SolidBrushData(int color) {
        super(color);
    }
}

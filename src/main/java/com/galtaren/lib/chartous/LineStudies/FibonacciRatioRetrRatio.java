/*
 * One retracement level: a percentage Value, the pen that draws its horizontal line and a Visible
 * switch that InternalPaint checks before drawing anything for the level. Both constructors make
 * the level visible and leave Value at 0; they differ only in the pen.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Color;

import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.interfaces.ISerializable;
import com.galtaren.lib.chartous.models.PenData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FibonacciRatioRetrRatio implements ISerializable {
    //region Properties
    private PenData Stroke;

    public PenData getStroke() {
        return Stroke;
    }

    public void setStroke(PenData stroke) {
        Stroke = stroke;
    }

    /**
     * Percent of the swing measured from the second anchor. At 0 the line sits on _points[1], and
     * at 100 it sits on _points[0].
     */
    private float Value;

    public float getValue() {
        return Value;
    }

    public void setValue(float value) {
        Value = value;
    }

    @DefaultType(DefaultBoolean.class)
    @DefaultBoolean(true)
    private boolean Visible;

    public boolean isVisible() {
        return Visible;
    }

    public void setVisible(boolean visible) {
        Visible = visible;
    }
    //endregion

    public FibonacciRatioRetrRatio(int color, float width) {
        // Color is an Android packed int, the same kind as the Color constants used by the
        // no-argument constructor.
        this.Stroke = new PenData(color, width);
        this.Visible = true;
    }

    public FibonacciRatioRetrRatio() {
        this.Stroke = new PenData(Color.GRAY, (float) 1.5);
        this.Visible = true;
    }

    @Override
    public String toString() {
        // Formats the float with %s, so 38.2f prints as "Value: 38.2".
        return String.format("Value: %s", Value);
    }

    public static FibonacciRatioRetrRatio FromXml(Element element) {
        // Starts from the gray, visible defaults before handing the element to Deserialize.
        FibonacciRatioRetrRatio result = new FibonacciRatioRetrRatio();
        result.Deserialize(element);
        return result;
    }

    @Override
    public void Deserialize(Element element) {

    }

    @Override
    public void Serialize(Document document, Element element) {

    }
}

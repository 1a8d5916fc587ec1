/*
 * Settings for TrendLine: the pen for the line and the arrowheads, which ends to extend, and which
 * ends get arrows. TrendLine reads Arrow directly as a field and the others through getters.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Color;

import com.galtaren.lib.chartous.Abstract.TrendLineCapArrowType;
import com.galtaren.lib.chartous.Abstract.TrendLineExtensonType;
import com.galtaren.lib.chartous.PaintableObjectParameters;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultValue;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.models.PenData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TrendLineParameters extends PaintableObjectParameters {
    @Category("Drawing")
    private PenData Stroke = new PenData(Color.GREEN, 1.5F);

    public PenData getStroke() { return Stroke; }

    public void setStroke(PenData value) {
        Stroke = value;
    }

    /**
     * TrendLine compares Extend and Arrow only against specific values, so a null in either one
     * draws no extension or arrow, the same as None.
     */
    @Category("Drawing")
    @DefaultValue("None")
    private TrendLineExtensonType Extend;

    public TrendLineExtensonType getExtend() { return Extend; }

    public void setExtend(TrendLineExtensonType value) {
        Extend = value;
    }

    @Category("Drawing")
    @DefaultValue("None")
    public TrendLineCapArrowType Arrow;

    public TrendLineParameters(IPaintableObject owner) {
        super(owner);
    }

    @Override
    public void Serialize(Document document, Element element) {
//not implemented
    }

    @Override
    public void Deserialize(Element data) {
//not implemented
    }
}

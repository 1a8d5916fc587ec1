/*
 * Settings for the Rectangle study: an outline pen, a fill brush and a flag that turns the fill
 * off. Rectangle reads Stroke directly as a field and the fill through getBackground.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Color;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.PaintableObjectParameters;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.PenData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RectParameters extends PaintableObjectParameters {

    @Category("Drawing")
    public PenData Stroke = new PenData(Color.GREEN, 1.5F);
    /**
     * The default fill colour is read from resources through the chart's static context when the
     * object is built, so that context has to be in place before any Rectangle is created.
     */
    @Category("Drawing")
    private BrushData Background = new BrushData(ChartControl.getChartContext().getResources().getColor(R.color.Silver));

    public BrushData getBackground() {
        return Background;
    }


    public void setBackground(BrushData background) {
        Background = background;
    }

    public boolean isTransparent() { return Transparent; }


    public void setTransparent(boolean value) { Transparent = value; }

    /**
     * Transparent starts true, from the annotation and from the constructor; while it is true,
     * Rectangle draws only the outline and never uses Background.
     */
    @DefaultBoolean(true)
    @Category("Drawing")
    @DefaultType(DefaultBoolean.class)
    private boolean Transparent;

    public RectParameters(IPaintableObject owner) {
        super(owner);
        setTransparent(true);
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

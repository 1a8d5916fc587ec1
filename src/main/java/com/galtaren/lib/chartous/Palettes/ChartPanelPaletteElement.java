/*
 * Holds the two brushes a chart panel is painted with, its main background and the background of
 * the data interval indicator, as a palette element that Palette keeps in its ChartPanel field and
 * fills in CreateDefault. Its name and description are public fields, hidden from the property
 * grid by @Browsable(false), and are returned through the IPaletteElement getters.
 */
package com.galtaren.lib.chartous.Palettes;

import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.models.BrushData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a chart panel chart palette element.
 */
public class ChartPanelPaletteElement implements IPaletteElement {
    @Browsable(false)
    public String DisplayName = "ChartPanel";
    @Browsable(false)
    public String Description = "ChartPanel Visual Properties";

    public ChartPanelPaletteElement()
    {

    }

    /**
     * Gets the associated back ground with a chart panel.
     */
    public BrushData getBackground(){
        return Background;
    }
    public void setBackground(BrushData value){
        Background=value;
    }
    public BrushData Background;
    /**
     * Gets the associated back ground with a  data interval indicator.
     */
    public BrushData getDataIntervalIndicatorBackground(){
        return DataIntervalIndicatorBackground;
    }
    public void setDataIntervalIndicatorBackground(BrushData value){
        DataIntervalIndicatorBackground=value;
    }
    public BrushData DataIntervalIndicatorBackground;

    /**
     * Returns the public field as it stands, so any assignment to DisplayName changes what this
     * reports.
     */
    @Override
    public String getDisplayName() {
        return this.DisplayName;
    }

    @Override
    public String getDescription() {
        return this.Description;
    }

    public void Serialize(Document xml, Element root) {
    }

    public void Deserialize(Element root) {
    }

}

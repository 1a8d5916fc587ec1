/*
 * Holds the title bar's background brush, text font and a price format string as a palette
 * element; Palette creates an empty one in its constructor, and CreateDefault sets a white brush,
 * Tahoma 9 and "0.00". Unlike ChartPanelPaletteElement, its name and description are private, so
 * they can only be read through getDisplayName and getDescription.
 */
package com.galtaren.lib.chartous.Palettes;

import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.Font;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartPanelTitleBarPaletteElement implements IPaletteElement {
    @Browsable(false)
    private String DisplayName = "ChartPanel Title bar";
    @Browsable(false)
    private String Description = "ChartPanel Title bar Visual Properties";

    public ChartPanelTitleBarPaletteElement() {

    }

    /**
     * Gets the associated back ground with a chart panel title bar.
     */
    public BrushData getBackground() {
        return Background;
    }
    public void setBackground(BrushData value) {
        Background = value;
    }
    private BrushData Background;

    /**
     * Gets the associated text font with a chart panel title bar.
     */
    public Font getTextFont() {
        return TextFont;
    }
    public void setTextFont(Font value) {
        TextFont = value;
    }
    private Font TextFont;
    /**
     * Stored as given with no check, and null until a caller sets a pattern as CreateDefault does.
     */
    public String getPriceFormat() {
        return PriceFormat;
    }
    public void setPriceFormat(String value) {
        PriceFormat = value;
    }
    private String PriceFormat;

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

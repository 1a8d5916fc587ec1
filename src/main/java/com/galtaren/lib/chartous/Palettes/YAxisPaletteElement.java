/*
 * Holds the vertical axis colours, stroke, text font, value format pattern and reset button brush
 * as an IPaletteElement, each property a private field behind a getter and setter that store
 * values unchecked. Palette creates an empty one in its constructor and CreateDefault fills every
 * property; until then the object properties are null and Foreground is 0.
 */
package com.galtaren.lib.chartous.Palettes;

import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.PenData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents a yaxis chart palette element.
 */
public class YAxisPaletteElement implements IPaletteElement {
    @Browsable(false)
    private String DisplayName = "YAxis";
    @Browsable(false)
    private String Description = "YAxis Visual Properties";

    public YAxisPaletteElement()
    {

    }

    /**
     * Gets/sets the back ground brush style.
     */
    public BrushData getBackground()
    {
        return Background;
    }
    public void setBackground(BrushData value){
        Background=value;
    }
    private BrushData Background;


    /**
     * Gets/sets the ForeGround.
     */
    public int getForeground(){
        return Foreground;
    }
    public void setForeground(int value){
        Foreground=value;
    }
    /**
     * A packed ARGB int such as Color.WHITE, unlike the brush-typed backgrounds, so it carries a
     * single solid colour.
     */
    private int Foreground;


    /**
     * Gets/sets the pen background.
     */
    public PenData getStroke(){
        return Stroke;
    }
    public void setStroke(PenData value){
        Stroke=value;
    }
    private PenData Stroke;

    /**
     * Gets/sets the string format of the axis values.
     */
    public String getValueFormat(){
        return ValueFormat;
    }
    public void setValueFormat(String value){
        ValueFormat=value;
    }
    /**
     * A pattern string kept as given; CreateDefault uses "0.00", the same pattern it gives the
     * title bar's PriceFormat.
     */
    private String ValueFormat;

    /**
     * Gets/sets the text Font.
     */
    public Font getTextFont(){
        return TextFont;
    }
    public void setTextFont(Font value){
        TextFont=value;
    }
    private Font TextFont;

    /**
     * Gets/sets the brush background of the axis reset button.
     */
    public BrushData getResetButtonBackground() {
        return ResetButtonBackground;
    }
    public void setResetButtonBackground(BrushData value){
        ResetButtonBackground=value;
    }
    private BrushData ResetButtonBackground;


    public String getDisplayName() {
        return DisplayName;
    }
    public String getDescription() {
        return Description;
    }

    public void Deserialize(Element root) {
    }

    public void Serialize(Document root, Element serializedYaxisPaletteElement) {
    }

}

/*
 * Holds the horizontal axis colours, stroke and font together with the brushes and pen for its
 * scroller, grip and scroller bar; each property is a public field with a getter and setter that
 * read and write that same field. It does not implement IPaletteElement, though it has matching
 * getDisplayName and getDescription methods, and Palette keeps it in its own typed XAxis field
 * rather than in the custom element collection.
 */
package com.galtaren.lib.chartous.Palettes;

import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.models.BrushData;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.PenData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *Represents a xaxis chart palette element.
 */
public class XAxisPaletteElement{

    @Browsable(false)
    public String DisplayName = "XAxis";
    @Browsable(false)
    public String Description = "XAxis Visual Properties";

    public XAxisPaletteElement()
    {

    }

    /**
     *Gets/sets the back ground brush style.
     */
    public BrushData getBackground()
    {
        return Background;
    }
    public void setBackground(BrushData value){
        Background=value;
    }
    public BrushData Background;


    /**
     *Gets/sets the ForeGround.
     */
    public int getForeground()
    {
        return Foreground;
    }
    public void setForeground(int value){
        Foreground=value;
    }
    /**
     * A packed ARGB colour int like the android.graphics.Color constants CreateDefault passes, not
     * a brush; it stays 0 until set.
     */
    public int Foreground;


    /**
     *Gets/sets the pen background.
     */
    public PenData getStroke()
    {
        return Stroke;
    }
    public void setStroke(PenData value){
        Stroke=value;
    }
    public PenData Stroke;


    /**
     *Gets/sets the TEXT Font.
     */
    public Font getTextFont()
    {
        return TextFont;
    }
    public void setTextFont(Font value){
        TextFont=value;
    }
    public Font TextFont;


    /**
     *Gets/sets the back ground brush.
     */
    public BrushData getScrollerBackground()
    {
        return ScrollerBackground;
    }
    public void setScrollerBackground(BrushData value){
        ScrollerBackground=value;
    }
    /**
     * CreateDefault fills this with a resource colour whose alpha byte is masked with 0x86, so the
     * scroller brush is semi-transparent.
     */
    public BrushData ScrollerBackground;


    /**
     *Gets/sets the ScrollerGrip Background.
     */
    public BrushData getScrollerGripBackground()
    {
        return ScrollerGripBackground;
    }
    public void setScrollerGripBackground(BrushData value){
        ScrollerGripBackground=value;
    }
    public BrushData ScrollerGripBackground;


    /**
     *Gets/sets the scroller grip pen stroke style.
     */
    public PenData getScrollerGripStroke()
    {
        return ScrollerGripStroke;
    }
    public void setScrollerGripStroke(PenData value){
        ScrollerGripStroke=value;
    }
    public PenData ScrollerGripStroke;

    /**
     *Gets/sets the scroller bar background.
     */
    public BrushData getScrollerBarBackground()
    {
        return ScrollerBarBackground;
    }
    public void setScrollerBarBackground(BrushData value){
        ScrollerBarBackground=value;
    }
    public BrushData ScrollerBarBackground;
    /**
     * These are plain methods rather than overrides, since the class declares no interface; they
     * return the public fields as they stand.
     */
    public String getDisplayName() {
        return DisplayName;
    }
    public String getDescription() {
        return Description;
    }

    public void Deserialize(Element root) {
    }

    public void Serialize(Document root, Element serializedXaxisPaletteElement) {
    }

}

/*
 * Holds the settings a PriceLevel reads when painting: the price it maps to a y position, an
 * optional format text for the label, and the font, colours, stroke width, label style, alignment
 * and margin. Each field carries a Category tag of Data or Drawing.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Color;

import com.galtaren.lib.chartous.DataTypes.PriceLevelStyle;
import com.galtaren.lib.chartous.DataTypes.TextAlignmentEx;
import com.galtaren.lib.chartous.PaintableObjectParameters;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.models.Font;

public class PriceLevelParameters extends PaintableObjectParameters {
    public PriceLevelParameters(IPaintableObject owner) {
        super(owner);
        // Visibility starts on because PriceLevel's painting returns before drawing anything while
        // isVisible is false.
        setVisible(true);
    }

    public double getPrice() { return Price; }

    public void setPrice(double value) { Price = value; }

    @Category("Data")
    private double Price;

    public String getText() { return Text; }

    public void setText(String value) { Text = value; }

    /**
     * Text is a String.format pattern applied to the price; while it is null or empty, no label is
     * drawn.
     */
    @Category("Data")
    private String Text;

    @Category("Drawing")
    private Font Font = new Font("Arial", 8);

    public Font getFont() { return Font; }

    public void setFont(Font value) { Font = value; }

    public TextAlignmentEx getTextAlignment() { return TextAlignment; }

    public void setTextAlignment(TextAlignmentEx value) { TextAlignment = value; }

    /**
     * The default MiddleCenter alignment works only with the Diamond style. Switching Style to
     * Normal also needs one of the Top or Bottom alignments, or painting throws.
     */
    @Category("Drawing")
    private TextAlignmentEx TextAlignment = TextAlignmentEx.MiddleCenter;

    public PriceLevelStyle getStyle() { return Style; }

    public void setStyle(PriceLevelStyle value) { Style = value; }

    @Category("Drawing")
    private PriceLevelStyle Style = PriceLevelStyle.Diamond;

    /**
     * Stroke and Background share the same default value, so a default diamond tag has its fill
     * and outline in one colour.
     */
    @Category("Drawing")
    private int Stroke = 0xff00ff00;

    public float getStrokeThickness() { return StrokeThickness; }

    public void setStrokeThickness(float value) { StrokeThickness = value; }

    /**
     * StrokeThickness sets the line width and also pushes Normal-style labels away from the line
     * by half its value.
     */
    @Category("Drawing")
    private float StrokeThickness = 1;

    public int getStroke() { return Stroke; }

    public void setStroke(int value) { Stroke = value; }

    public int getBackground() { return Background; }

    public void setBackground(int value) { Background = value; }

    @Category("Drawing")
    private int Background = 0xff00ff00;

    public int getForeground() {return Foreground;}

    public void setForeground(int value) { Foreground = value; }

    @Category("Drawing")
    private int Foreground = Color.WHITE;

    public float getHorizontalMargin() { return HorizontalMargin; }

    public void setHorizontalMargin(float value) { HorizontalMargin = value; }

    /**
     * HorizontalMargin is used only by the Diamond MiddleLeft and MiddleRight placements, and it
     * is doubled on the right side.
     */
    @Category("Drawing")
    private float HorizontalMargin = 2.0f;


}

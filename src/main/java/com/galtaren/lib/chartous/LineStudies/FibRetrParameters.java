/*
 * Holds the editable settings of a Fibonacci retracement drawing and fills them with defaults in
 * the constructor. FibonacciRetracements casts its parameters to this type on every paint and
 * reads the ratio list, label flags, alignments, decimal counts, font, foreground brush, main
 * stroke and Extension. The Category, TypeConverter and Default annotations tag the fields with
 * groups and default values. The constructor sets the same values directly, so a new instance has
 * them without any annotation processing.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Color;

import com.galtaren.lib.chartous.DataTypes.TextAlignment;
import com.galtaren.lib.chartous.PaintableObjectParameters;
import com.galtaren.lib.chartous.PropGrid.ExpandableObjectConverter;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.DefaultValue;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SolidBrushData;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FibRetrParameters extends PaintableObjectParameters {
    //region Properties
    @Category("Drawing")
    private PenData Stroke;

    public PenData getStroke() {
        return Stroke;
    }

    public void setStroke(PenData stroke) {
        Stroke = stroke;
    }

    /**
     * Created in the constructor; InternalPaint calls getExtension().isExtendLeft() without a null
     * check, so setExtension(null) would make painting fail.
     */
    @TypeConverter(ExpandableObjectConverter.class)
    @Category("Drawing")
    private Extension Extension;

    /**
     * The brush used for every price and ratio label; white by default.
     */
    @Category("Drawing")
    private SolidBrushData Foreground;

    public SolidBrushData getForeground() {
        return Foreground;
    }

    public Extension getExtension() {
        return Extension;
    }

    public void setExtension(Extension extension) {
        Extension = extension;
    }

    @Category("Data")
    private Font TextFont;

    public Font getTextFont() {
        return TextFont;
    }

    public void setTextFont(Font textFont) {
        TextFont = textFont;
    }

    /**
     * Both label flags default to true. When both are false, no text is drawn for any level, only
     * the lines.
     */
    @DefaultType(DefaultBoolean.class)
    @Category("Data")
    @DefaultBoolean(true)
    private boolean ShowPrices;

    public boolean isShowPrices() {
        return ShowPrices;
    }

    public void setShowPrices(boolean showPrices) {
        ShowPrices = showPrices;
    }

    @DefaultType(DefaultBoolean.class)
    @Category("Data")
    @DefaultBoolean(true)
    private boolean ShowRatios;

    public boolean isShowRatios() {
        return ShowRatios;
    }

    public void setShowRatios(boolean showRatios) {
        ShowRatios = showRatios;
    }

    /**
     * Chooses which of three label slots gets the price. The switch on it in InternalPaint has no
     * null case, so a null alignment throws NullPointerException while ShowPrices is true.
     */
    @Category("Data")
    @DefaultValue("Right")
    private TextAlignment PriceAlignment;

    public TextAlignment getPriceAlignment() {
        return PriceAlignment;
    }

    public void setPriceAlignment(TextAlignment priceAlignment) {
        PriceAlignment = priceAlignment;
    }

    @Category("Data")
    @DefaultValue("Right")
    private TextAlignment RatiosAlignment;

    public TextAlignment getRatiosAlignment() {
        return RatiosAlignment;
    }

    public void setRatiosAlignment(TextAlignment ratiosAlignment) {
        RatiosAlignment = ratiosAlignment;
    }

    /**
     * Inserted into a format pattern as "%.Nf": 2 turns 1.23456 into "1.23". A negative count
     * produces a pattern that String.format rejects.
     */
    @Category("Data")
    @DefaultType(DefaultInt.class)
    @DefaultInt(2)
    private int PriceDecimals;

    public int getPriceDecimals() {
        return PriceDecimals;
    }

    public void setPriceDecimals(int priceDecimals) {
        PriceDecimals = priceDecimals;
    }

    @Category("Data")
    @DefaultType(DefaultInt.class)
    @DefaultInt(2)
    private int RatioDecimals;

    public int getRatioDecimals() {
        return RatioDecimals;
    }

    public void setRatioDecimals(int ratioDecimals) {
        RatioDecimals = ratioDecimals;
    }

    /**
     * Values are percentages, not fractions: 61.8 means 61.8% of the swing between the anchors.
     * Levels are drawn in list order.
     */
    @Category("Data")
    private List<FibonacciRatioRetrRatio> Ratios;

    public List<FibonacciRatioRetrRatio> getRatios() {
        return Ratios;
    }

    public void setRatios(List<FibonacciRatioRetrRatio> ratios) {
        Ratios = ratios;
    }


    //endregion

    public FibRetrParameters(IPaintableObject paintable) {
        // Passes the owning drawable to the base class before any settings are assigned.
        super(paintable);
        // Seeds seven default levels at 0, 25, 38.2, 50, 61.8, 75 and 100 percent. Each level gets
        // the no-argument ratio defaults: a gray pen 1.5 wide, visible.
        this.Ratios = new ArrayList<FibonacciRatioRetrRatio>();
        this.Ratios.add(createFibonacciRatioRetrRatioWithValue((float) 0.0));
        this.Ratios.add(createFibonacciRatioRetrRatioWithValue((float) 25.0));
        this.Ratios.add(createFibonacciRatioRetrRatioWithValue((float) 38.2));
        this.Ratios.add(createFibonacciRatioRetrRatioWithValue((float) 50.0));
        this.Ratios.add(createFibonacciRatioRetrRatioWithValue((float) 61.8));
        this.Ratios.add(createFibonacciRatioRetrRatioWithValue((float) 75.0));
        this.Ratios.add(createFibonacciRatioRetrRatioWithValue((float) 100.0));

        this.Extension = new Extension();
        this.Stroke = new PenData(Color.WHITE, 2.0f);
        this.RatiosAlignment = TextAlignment.Right;
        this.PriceAlignment = TextAlignment.Right;
        this.ShowPrices = true;
        this.ShowRatios = true;
        this.PriceDecimals = 2;
        this.RatioDecimals = 2;
        // Labels default to Arial at size 8.
        this.TextFont = new Font("Arial", 8.0f);
        this.Foreground = new SolidBrushData(Color.WHITE);
    }

    /**
     * Starts from the no-argument ratio defaults and overrides only the value.
     */
    private static FibonacciRatioRetrRatio createFibonacciRatioRetrRatioWithValue(float value) {
        FibonacciRatioRetrRatio fibonacciRatioRetrRatio = new FibonacciRatioRetrRatio();
        fibonacciRatioRetrRatio.setValue(value);
        return fibonacciRatioRetrRatio;
    }

    @Override
    public void Deserialize(Element element) {
    }

    @Override
    public void Serialize(Document document, Element element) {
    }
}

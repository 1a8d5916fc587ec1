package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Color;

import com.galtaren.lib.chartous.DataTypes.TextAlignmentEx;
import com.galtaren.lib.chartous.PaintableObjectParameters;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.models.Font;
import com.galtaren.lib.chartous.models.PenData;

import java.math.BigDecimal;

/**
 * Holds an order's price and quantity together with its look: line pen, badge colours, font,
 * cancel button colours and badge position. The constructor makes the order draggable and sets a
 * green badge and line, white text, a green cancel button with a white cross, an 8-point Arial
 * font and a top-right badge. Price has no default, so it must be set before the text is
 * formatted.
 */
public class OrderEntryParameters extends PaintableObjectParameters {

    // region Properties

    @Browsable(false)
    private BigDecimal Price;

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }

    @Browsable(false)
    private int Quantity;

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    /**
     * Pen for the full-width horizontal line at the order's price.
     */
    private PenData Stroke = new PenData(Color.GREEN);

    public PenData getStroke() {
        return Stroke;
    }

    public void setStroke(PenData stroke) {
        Stroke = stroke;
    }

    private int BadgeBackground = Color.GREEN;

    public int getBadgeBackground() {
        return BadgeBackground;
    }

    public void setBadgeBackground(int badgeBackground) {
        BadgeBackground = badgeBackground;
    }

    private int BadgeForeground = Color.WHITE;

    public int getBadgeForeground() {
        return BadgeForeground;
    }

    public void setBadgeForeground(int badgeForeground) {
        BadgeForeground = badgeForeground;
    }

    /**
     * When true, CalculateWidth adds the button's width and InternalPaint draws the button, so the
     * two must agree for grouped layouts.
     */
    private boolean CancelAble = true;

    public boolean isCancelAble() {
        return CancelAble;
    }

    public void setCancelAble(boolean cancelAble) {
        CancelAble = cancelAble;
    }

    private TextAlignmentEx BadgePosition;

    public TextAlignmentEx getBadgePosition() {
        return BadgePosition;
    }

    public void setBadgePosition(TextAlignmentEx badgePosition) {
        BadgePosition = badgePosition;
    }

    private int CancelButtonBackground;

    public int getCancelButtonBackground() {
        return CancelButtonBackground;
    }

    public void setCancelButtonBackground(int cancelButtonBackground) {
        CancelButtonBackground = cancelButtonBackground;
    }

    /**
     * Colour of the two cross strokes drawn inside the cancel button.
     */
    private int CancelButtonStroke;

    public int getCancelButtonStroke() {
        return CancelButtonStroke;
    }

    public void setCancelButtonStroke(int cancelButtonStroke) {
        CancelButtonStroke = cancelButtonStroke;
    }

    /**
     * Used both to measure and to draw the badge text. Changing it needs a fresh CalculateWidth,
     * or the badge keeps the old size.
     */
    private Font Font;

    public Font getFont() {
        return Font;
    }

    public void setFont(Font font) {
        Font = font;
    }

    // endregion

    public OrderEntryParameters(IPaintableObject parent) {
        super(parent);
        // Dragging is enabled from the start, because OrderEntry moves its price by dragging the
        // badge.
        setDragable(true);
        BadgePosition = TextAlignmentEx.TopRight;
        CancelButtonBackground = Color.GREEN;
        CancelButtonStroke = Color.WHITE;
        Font = new Font("Arial", 8.0F);
    }
}

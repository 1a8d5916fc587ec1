/*
 * Draws a horizontal order line at a price, with a trapezoid badge showing quantity@price and an
 * optional cancel button beside it. The price is the model. _yValues[0] holds it, and
 * _yValueProvider maps it to and from the pixel y in _points[0]. A caller that groups badges at
 * the same price sets GroupWidth, GroupOffset and IndexWithinGroup, so the badges sit side by side
 * and only one draws the line. CalculateWidth must run before drawing because it sets TextSize.
 * Dragging works in steps. StartDragOrResize saves the price. DragOrResize moves it.
 * EndDragOrResize commits the points to _yValues. CancelDrag restores the saved price.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import com.galtaren.lib.chartous.DataTypes.TextAlignmentEx;
import com.galtaren.lib.chartous.PaintableObjectBase;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.Misc;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.chartous.models.SizeF;

import java.math.BigDecimal;
import java.util.Arrays;

public class OrderEntry extends PaintableObjectBase {
    /**
     * Gap kept between the right edge of the clip rectangle and a right-aligned group.
     */
    public static final float HorizontalOffsetFromMargins = 5.0F;
    /**
     * Horizontal run of each sloped side of the badge trapezoid, used on both the left and the
     * right.
     */
    public static final float HorizontalSlopeWidth = 3.0F;
    public static final float HorizontalSpaceBetweenBadges = 5.0F;

    /**
     * Format for the price argument, reused by FormatOrderEntryTextMethod at each call. It starts
     * at two decimals and setTickSize rewrites it.
     */
    private String _priceFormat;

    public String Text;
    /**
     * Measured size of Text, set by CalculateWidth. InternalPaint needs it non-null because it
     * sizes the badge and the cancel button from it.
     */
    public SizeF TextSize;
    public RectF CancelButtonBounds;
    /**
     * Total width of this order's group and this badge's offset within it, in pixels. Paint sets
     * GroupWidth from CalculateWidth. Otherwise the caller sets both before a draw.
     */
    public float GroupWidth;
    public float GroupOffset;
    /**
     * Only the badge at index 0, or one being dragged, draws the horizontal line, so grouped
     * orders do not redraw it.
     */
    public int IndexWithinGroup;
    public BigDecimal PriceBeforeDrag;

    private BigDecimal TickSize;
    private BigDecimal _tickSize;
    private RectF _badgeBounds;
    private static BigDecimal bdMinimalCompare = new BigDecimal(0.00001);

    private String Id;

    // region Delegates
    public FormatOrderEntryTextDelegate FormatOrderEntryText;
    public FormatOrderEntryTextDelegate FormatOrderEntryTextMethod = new FormatOrderEntryTextDelegate() {
        @Override
        public String format(OrderEntryParameters parameters) {
            return String.format("%1$d@" + _priceFormat, parameters.getQuantity(), parameters.getPrice());
        }
    };

    /**
     * One static check shared by every instance. Two prices count as the same when their absolute
     * difference is below bdMinimalCompare. Replacing it changes grouping for all orders.
     */
    public static DoOrdersHaveSamePriceDelegate DoOrdersHaveSamePrice = new DoOrdersHaveSamePriceDelegate() {
        @Override
        public boolean check(OrderEntryParameters first, OrderEntryParameters second) {
            return first.getPrice().subtract(second.getPrice()).abs().compareTo(bdMinimalCompare) < 0;
        }
    };

    // endregion

    public OrderEntry() {
        // Badge bounds start as an empty rectangle, so a hit test before the first draw never
        // starts a drag.
        _badgeBounds = new RectF();
        setParameters(new OrderEntryParameters(this));
        Init(1);
        _priceFormat = "%2$.2f";
        FormatOrderEntryText = FormatOrderEntryTextMethod;
    }

    public OrderEntry(BigDecimal price, int quantity) {
        this();

        getParameters().setPrice(price);
        getParameters().setQuantity(quantity);

        // Seeds the model y value so that SetPointsFromXY in Update can place the line. A null
        // price throws here.
        _yValues[0] = price.doubleValue();
    }

    //region Properties

    public OrderEntryParameters getParameters() {
        return (OrderEntryParameters) super.getParameters();
    }

    public void setParameters(OrderEntryParameters parameters) {
        super.setParameters(parameters);
    }

    // endregion

    public static OrderEntry CreateBuyOrder(BigDecimal price, int quantity) {
        return new OrderEntry(price, quantity);
    }

    public static OrderEntry CreateBuyOrder(BigDecimal price) {
        return CreateBuyOrder(price, 0);
    }

    public static OrderEntry CreateBuyOrder() {
        return CreateBuyOrder(new BigDecimal(0), 0);
    }

    /**
     * Sell orders get red line, badge and cancel colours and a bottom-right badge below the line.
     * Buy orders keep the green defaults and the top-right badge above it.
     */
    public static OrderEntry CreateSellOrder(BigDecimal price, int quantity) {
        OrderEntry order = new OrderEntry(price, quantity);
        order.getParameters().setBadgeBackground(Color.RED);
        order.getParameters().setStroke(new PenData(Color.RED));
        order.getParameters().setCancelButtonBackground(Color.RED);
        order.getParameters().setBadgePosition(TextAlignmentEx.BottomRight);
        return order;
    }

    public static OrderEntry CreateSellOrder(BigDecimal price) {
        return CreateSellOrder(price, 0);
    }

    public static OrderEntry CreateSellOrder() {
        return CreateSellOrder(new BigDecimal(0), 0);
    }

    //region Properties

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public BigDecimal getTickSize() {
        return _tickSize;
    }

    /**
     * Compares by reference, so an equal but distinct BigDecimal still recomputes the format. For
     * example, if CalculateDecimals returns 4, prices print as "%2$.4f". A null tick size returns
     * to two decimals.
     */
    public void setTickSize(BigDecimal tickSize) {
        if (_tickSize == tickSize) {return;}
        _tickSize = tickSize;
        if (tickSize != null)
        {
            int decimals = Misc.CalculateDecimals(tickSize);
            _priceFormat = "%2$." + decimals + "f";
        }
        else
        {
            _priceFormat = "%2$.2f";
        }
    }

    public RectF getCancelButtonBounds() {
        return CancelButtonBounds;
    }

    public float getGroupOffset() {
        return GroupOffset;
    }

    public void setGroupOffset(float groupOffset) {
        GroupOffset = groupOffset;
    }

    public float getGroupWidth() {
        return GroupWidth;
    }

    public void setGroupWidth(float groupWidth) {
        GroupWidth = groupWidth;
    }

    public int getIndexWithinGroup() {
        return IndexWithinGroup;
    }

    public void setIndexWithinGroup(int indexWithinGroup) {
        IndexWithinGroup = indexWithinGroup;
    }

    public SizeF getTextSize() {
        return TextSize;
    }

    public void setTextSize(SizeF textSize) {
        TextSize = textSize;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public BigDecimal getPriceBeforeDrag() {
        return PriceBeforeDrag;
    }

    // endregion

    public void UpdateInternal() {
        SetPointsFromXY();
    }

    /**
     * Restores only the price parameter saved by StartDragOrResize. _points and _yValues are left
     * as they are.
     */
    public void CancelDrag() {
        getParameters().setPrice(PriceBeforeDrag);
    }

    @Override
    public void StartPaint(PointF point) {
        _points[0] = point;
    }

    @Override
    public void Paint(PointF point, Canvas canvas) {
        // While the object is first being placed, the width is measured, which sets TextSize,
        // before InternalPaint uses it. The price follows the pointer's y through GetReverseY.
        _points[0] = point;
        GroupWidth = CalculateWidth(canvas);
        getParameters().setPrice(new BigDecimal(_yValueProvider.GetReverseY(_points[0].y)));
        InternalPaint(canvas);
    }

    @Override
    public void EndPaint(PointF point) {
        _points[0] = point;
        // Writes the final pointer y into both the price and _yValues, then clears the drag and
        // resize flags.
        getParameters().setPrice(new BigDecimal(_yValueProvider.GetReverseY(_points[0].y)));
        SetXYFromPoints();
        setDragging(false);
        setResizing(false);
    }

    @Override
    public void StartDragOrResize(PointF point) {
        _startDrag = point;
        // Saves the anchor for incremental deltas and the price that CancelDrag restores.
        PriceBeforeDrag = getParameters().getPrice();
    }

    @Override
    public void DragOrResize(PointF point, Canvas canvas) {
        // Moves every point by the pointer's movement since the last call. From (10,200) to
        // (12,190), each point moves by (+2,-10). The anchor is then reset, so the next delta is
        // relative to this call.
        for (int i = 0; i < _points.length; i++) {
            _points[i] = new PointF(_points[i].x - (_startDrag.x - point.x), _points[i].y - (_startDrag.y - point.y));
        }

        _startDrag = point;
        getParameters().setPrice(new BigDecimal(_yValueProvider.GetReverseY(_points[0].y)));
        InternalPaint(canvas);
    }

    @Override
    public void EndDragOrResize(PointF point) {
        SetXYFromPoints();
        setDragging(false);
        setResizing(false);
    }

    @Override
    public void Update(Canvas canvas) {
        SetPointsFromXY();
        InternalPaint(canvas);
    }

    @Override
    public boolean CanBeDraggedOrResized(PointF point) {
        // Resets the flags and the selected index first, so a miss leaves nothing armed. Only the
        // badge starts a drag, and resize is never enabled. The cancel button lies right of the
        // badge's right edge, so a touch there does not start a drag.
        setDragging(false);
        setResizing(false);
        _selectedIndex = -1;
        if (_badgeBounds.contains(point.x, point.y)) {
            setDragging(true);
            return true;
        }
        return false;
    }

    private void InternalPaint(Canvas canvas) {
        // Requires TextSize to be set through CalculateWidth or setTextSize. Update calls this
        // method without measuring.
        float y = _points[0].y;

        setText(FormatOrderEntryText.format(getParameters()));
        if (IndexWithinGroup == 0 || isDragging()) {
            canvas.drawLine(getClipRectangle().left, y, getClipRectangle().right, y, getParameters().getStroke().GetPen());
        }
        float x;
        float i;
        float j;
        boolean side;
        CancelButtonBounds = new RectF();

        // Picks the badge's left x from the group layout. For TopRight with clip right 500,
        // GroupWidth 56 and GroupOffset 0, x = 500-5-56 = 439, and the group ends at 495. side is
        // true when the badge sits above the line and false when it sits below.
        switch (getParameters().getBadgePosition()) {
            case TopLeft: // Left
                x = getClipRectangle().left + HorizontalSlopeWidth + GroupOffset;
                i = HorizontalSlopeWidth;
                j = HorizontalSlopeWidth;
                side = true;
                break;

            case BottomLeft: // Left
                x = getClipRectangle().left + HorizontalSlopeWidth + GroupOffset;
                i = HorizontalSlopeWidth;
                j = HorizontalSlopeWidth;
                side = false;
                break;

            case TopCenter: // Center
                x = GeometryUtils.GetCenterTop(getClipRectangle()).x + GroupOffset - (GroupWidth / 2);
                i = HorizontalSlopeWidth;
                j = HorizontalSlopeWidth;
                side = true;
                break;

            case BottomCenter: // Center
                x = GeometryUtils.GetCenterTop(getClipRectangle()).x + GroupOffset - (GroupWidth / 2);
                i = HorizontalSlopeWidth;
                j = HorizontalSlopeWidth;
                side = false;
                break;

            case TopRight: // Right
                x = getClipRectangle().right - HorizontalOffsetFromMargins - (GroupWidth - GroupOffset);
                i = HorizontalSlopeWidth;
                j = HorizontalSlopeWidth;
                side = true;
                break;

            case BottomRight: // Right
                x = getClipRectangle().right - HorizontalOffsetFromMargins - (GroupWidth - GroupOffset);
                i = HorizontalSlopeWidth;
                j = HorizontalSlopeWidth;
                side = false;
                break;

            case MiddleRight: // Center Right
                // Centres the group halfway between the clip centre and the clip right edge.
                x = (getClipRectangle().right + GeometryUtils.GetCenterTop(getClipRectangle()).x) / 2 + GroupOffset - (GroupWidth / 2);
                i = HorizontalSlopeWidth;
                j = HorizontalSlopeWidth;
                side = true;
                break;
            // Any other position, such as MiddleLeft or MiddleCenter, throws. A null position
            // throws NullPointerException at the switch instead.
            default:
                throw new UnsupportedOperationException("Badge position type " + getParameters().getBadgePosition() + "not supported");
        }

        float rectLeft = x;
        PointF[] text = new PointF[4];
        // Trapezoid corners run clockwise from the line. With x=100, y=200, a 40x10 text and side
        // true, the corners are (100,200), (103,190), (143,190) and (146,200).
        text[0] = new PointF(x, y);
        text[1] = new PointF(x + i, y + (side ? -1 : 1) * TextSize.getHeight());
        text[2] = new PointF(x + i + TextSize.getWidth(), y + (side ? -1 : 1) * TextSize.getHeight());
        text[3] = new PointF(x + i + TextSize.getWidth() + j, y);

        // For the example above, this is left 100, top 190, right 146 and bottom 200. This
        // rectangle alone drives the drag hit test.
        _badgeBounds = new RectF(text[0].x, Math.min(text[0].y, text[2].y), text[3].x, Math.max(text[0].y, text[2].y));

        if (getParameters().isCancelAble()) {
            // A square as tall as the text, starting at the badge's right corner and spanning the
            // same rows as the badge. The example gives (146,190) to (156,200), so the total width
            // 40+3+3+10 = 56 matches CalculateWidth.
            CancelButtonBounds = GeometryUtils.createRectF(new PointF(text[3].x, y - (side ? TextSize.getHeight() : 0)), new SizeF(TextSize.getHeight(), TextSize.getHeight()));
        }

        Path path = PaintUtils.createPolygon(text);
        canvas.drawPath(path, PaintUtils.createSolidBrush(getParameters().getBadgeBackground()));

        Paint textBrush = new Paint();
        PaintUtils.addFont(textBrush, getParameters().getFont());
        PaintUtils.addSolidBrush(textBrush, getParameters().getBadgeForeground());

        // Text begins after the left slope. On the upper side, the baseline is set one text height
        // above the line.
        canvas.drawText(getText(), rectLeft + j, y - (side ? TextSize.getHeight() : 1), textBrush);

        // The button rectangle was reset to empty at the start of this draw, so a non-cancellable
        // order skips the button. The cross is inset 2 px and drawn with a 2 px pen.
        if (CancelButtonBounds.isEmpty() == false) {
            canvas.drawRect(CancelButtonBounds, PaintUtils.createSolidBrush(getParameters().getCancelButtonBackground()));
            Paint crossPen = PaintUtils.createPen(getParameters().getCancelButtonStroke(), 2.0F);
            RectF crossRect = new RectF(CancelButtonBounds.left + 2,
                    CancelButtonBounds.top + 2,
                    CancelButtonBounds.right - 2,
                    CancelButtonBounds.bottom - 2);

            canvas.drawLine(crossRect.left, crossRect.top, crossRect.right, crossRect.bottom, crossPen);
            canvas.drawLine(crossRect.left, crossRect.bottom, crossRect.right, crossRect.top, crossPen);
        }

        // Three handles on the line: 5 px inside each clip edge, plus the centre.
        if (isSelected()) {
            PaintSelection(canvas, Arrays.asList(new PointF(getClipRectangle().left + 5, y),
                new PointF(GeometryUtils.GetCenter(getClipRectangle()).x, y),
                new PointF(getClipRectangle().right - 5, y)));
        }
    }

    /**
     * Also refreshes Text and TextSize as side effects. The width is text width plus both slopes,
     * plus one text height for the square cancel button when cancellable. For example, a 40x10
     * text gives 46, or 56 when cancellable.
     */
    public float CalculateWidth(Canvas canvas) {
        Text = FormatOrderEntryText.format(getParameters());
        SizeF size = PaintUtils.MeasureString(new TextPaint(), getParameters().getFont(), Text);
        TextSize = size;
        float r = TextSize.getWidth() + HorizontalSlopeWidth * 2;

        if (getParameters().isCancelAble()) {
            r += TextSize.getHeight();
        }
        return r;
    }

    /**
     * Stores only prices. x is always 0 because the line and badge take their horizontal placement
     * from the clip rectangle and the group fields, not from _points.
     */
    protected void SetXYFromPoints() {
            for (int i = 0; i < _points.length; i++) {
                _yValues[i] = _yValueProvider.GetReverseY(_points[i].y);
                _xValues[i] = 0;
            }
    }

    /**
     * Rebuilds pixel points from the stored prices. It must run after a scale change and before
     * InternalPaint, as Update does.
     */
    protected void SetPointsFromXY() {
        for (int i = 0; i < _points.length; i++) {
            _points[i] = new PointF(0, _yValueProvider.GetY(_yValues[i]));
        }
    }

}

/*
 * Describes one bitmap marker drawn on the chart canvas, either at a fixed canvas position or tied
 * to a chart record and a price. Paint and Update both draw through InternalPaint. InternalPaint
 * takes the bitmap from the custom provider when one is set, and otherwise from the parameters. It
 * turns a timestamp or record index into x and the price into y, then shifts the result by the
 * chosen alignment. Each non-static draw stores the drawn rectangle, which the hit test reads. The
 * two factory methods build buy and sell arrows with a fresh random Id.
 */
package com.galtaren.lib.chartous.LineStudies;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.ChartControl;
import com.galtaren.lib.chartous.DataTypes.TextAlignmentEx;
import com.galtaren.lib.chartous.PaintableObjectBase;
import com.galtaren.lib.chartous.PaintableObjectParameters;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.exceptions.PaintableObjectException;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.models.SizeF;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Image extends PaintableObjectBase {
    private String Id;

    /**
     * Optional source of the bitmap, asked again on every draw. When it is null, or when it
     * returns null, the bitmap in the parameters is drawn instead.
     */
    private CustomImageProviderDelegate CustomImageProvider;

    private RectF _imageBounds;

    // region Delegates
    public interface CustomImageProviderDelegate {
        /**
         * Receives the image being drawn, so one provider can pick a bitmap from that image's Id,
         * parameters or order side.
         */
        Bitmap provide(Image CustomImageProvider) throws IOException, SAXException, ParserConfigurationException;
    }

    // endregion

    // region Properties

    public CustomImageProviderDelegate getCustomImageProvider() {
        return CustomImageProvider;
    }

    public void setCustomImageProvider(CustomImageProviderDelegate customImageProvider) {
        CustomImageProvider = customImageProvider;
    }

    public ImageParameters getParameters() {
        return (ImageParameters) super.getParameters();
    }

    public void setParameters(ImageParameters parameters) {
        super.setParameters(parameters);
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private ImageOrderSideType OrderSideType;

    public ImageOrderSideType getOrderSideType() {
        return OrderSideType;
    }

    public void setOrderSideType(ImageOrderSideType orderSideType) {
        OrderSideType = orderSideType;
    }
    // endregion

    // region Constructor

    public Image() {
        // Parameters must exist before Init runs. After construction Static is false,
        // StaticPosition is (0,0) and Alignment is still null, so set an alignment before a
        // non-static draw. A null alignment makes the switch in InternalPaint throw
        // NullPointerException.
        setParameters(new ImageParameters(this));
        Init(1);
    }

    // endregion

    public void StartPaint(PointF point) {
    }

    public void Paint(PointF point, Canvas canvas) throws IOException, SAXException, ParserConfigurationException {
        InternalPaint(canvas);
    }

    public void EndPaint(PointF point) {
    }

    public void StartDragOrResize(PointF point) {
    }

    public void DragOrResize(PointF point, Canvas canvas) {
    }

    public void EndDragOrResize(PointF point) {
    }

    /**
     * Fails when the parameters hold no bitmap, even if a custom provider is set.
     */
    public void Update(Canvas canvas) throws PaintableObjectException, IOException, SAXException, ParserConfigurationException {
        if (getParameters().Image == null) {
            throw new PaintableObjectException("Image not set", this);
        }
        InternalPaint(canvas);
    }

    public boolean CanBeDraggedOrResized(PointF point) {
        // Only tests the point against the rectangle from the last non-static draw. It sets no
        // drag flags, and the drag methods here are empty, so a hit does not move the image.
        return _imageBounds != null && _imageBounds.contains(point.x, point.y);
    }

    private void InternalPaint(Canvas canvas) throws ParserConfigurationException, SAXException, IOException {
        Bitmap bitmap = null;
        if (CustomImageProvider != null) {
            bitmap = CustomImageProvider.provide(this);
        } else {
            bitmap = getParameters().Image;
        }

        // A provider that returns null falls back to the parameter bitmap.
        if (bitmap == null) {
            bitmap = getParameters().Image;
        }

        Paint paint = new Paint();

        // Static images use raw canvas coordinates and return early. They never update
        // _imageBounds and never draw a selection marker.
        if (getParameters().isStatic()) {
            canvas.drawBitmap(bitmap, getParameters().StaticPosition.x, getParameters().StaticPosition.y, paint);
            return;
        }

        float index;
        // A timestamp takes precedence over RecordIndex. Clear the timestamp to position by index.
        if (getParameters().Timestamp != null) {
            index = getParameters().getChartInfo().getDataSource().GetTimestampIndex(getParameters().Timestamp);
        } else {
            index = getParameters().RecordIndex;
        }

        // An index outside the data source's records draws nothing and leaves _imageBounds at its
        // previous value.
        if (index < 0 || index >= getParameters().getChartInfo().getDataSource().getRecordCount()) {
            return;
        }
        float x = getParameters().getChartInfo().getXValueProvider().GetX(index);
        float y = _yValueProvider.GetY(getParameters().Price);

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // The alignment names the point of the bitmap that sits on the anchor. Take a 10x12 bitmap
        // anchored at (100,50). BottomCenter moves it to (95,38), so the bitmap sits above the
        // price with its bottom edge centred on it. TopLeft, and any value not listed, leaves
        // (100,50) as the top-left corner.
        switch (getParameters().Alignment) {
            case BottomCenter:
                x -= width / 2;
                y -= height;
                break;
            case BottomLeft:
                y -= height;
                break;
            case BottomRight:
                x -= width;
                y -= height;
                break;
            case TopCenter:
                x -= width / 2;
                break;
            case TopRight:
                x -= width;
                break;
            case MiddleCenter:
                x -= width / 2;
                y -= height / 2;
                break;
            case MiddleLeft:
                y -= height / 2;
                break;
            case MiddleRight:
                x -= width;
                y -= height / 2;
                break;
        }

        canvas.drawBitmap(bitmap, x, y, null);
        // Records where the bitmap was drawn; CanBeDraggedOrResized reads these bounds and reports
        // no hit before the first non-static paint.
        _imageBounds = GeometryUtils.createRectF(new PointF(x, y), new SizeF(width, height));
        // The single selection handle is the bitmap's centre.
        if (isSelected()) {
            PaintSelection(canvas, Arrays.asList(new PointF(x + width / 2, y + height / 2)));
        }
    }

    /**
     * BottomCenter alignment places the down arrow just above the price point on screen, with its
     * tip at the price.
     */
    public static Image CreateSellSign(ChartControl chart, Date timestamp, double price) {
        Image sign = new Image();
        sign.Id = UUID.randomUUID().toString();
        sign.getParameters().setAlignment(TextAlignmentEx.BottomCenter);
        sign.getParameters().setPrice(price);
        sign.getParameters().setTimestamp(timestamp);
        Bitmap im = BitmapFactory.decodeResource(chart.getResources(), R.drawable.arrow_mini_down_9x12);
        sign.getParameters().setImage(im);
        return sign;
    }

    /**
     * TopCenter alignment places the up arrow just below the price point, its top edge at the
     * price.
     */
    public static Image CreateBuySign(ChartControl chart, Date timestamp, double price) {
        Image sign = new Image();
        sign.Id = UUID.randomUUID().toString();
        sign.getParameters().setAlignment(TextAlignmentEx.TopCenter);
        sign.getParameters().setPrice(price);
        sign.getParameters().setTimestamp(timestamp);
        Bitmap im = BitmapFactory.decodeResource(chart.getResources(), R.drawable.arrow_mini_up_9x12);
        sign.getParameters().setImage(im);
        return sign;
    }

    /**
     * InternalPaint reads these fields directly (Image, Timestamp, RecordIndex, Price, Alignment,
     * StaticPosition), not through the getters.
     */
    public class ImageParameters extends PaintableObjectParameters {

        @DefaultType(DefaultBoolean.class)
        @DefaultBoolean(false)
        @Description("")
        private boolean Static = false;

        @Description("Used in case IsStatic = false.")
        private float RecordIndex;
        public float getRecordIndex() {
            return RecordIndex;
        }
        public void setRecordIndex(float recordIndex) {
            RecordIndex = recordIndex;
        }

        @Description("Used in case the object is bound a timetsmap instead of recordIndex")
        private Date Timestamp;
        public Date getTimestamp() {
            return Timestamp;
        }
        public void setTimestamp(Date timestamp) {
            Timestamp = timestamp;
        }

        @Description("Used in case IsStatic = false")
        private double Price;
        public double getPrice() {
            return Price;
        }
        public void setPrice(double price) {
            Price = price;
        }

        @Description("Used in case IsStatic = false")
        private TextAlignmentEx Alignment;
        public TextAlignmentEx getAlignment() {
            return Alignment;
        }
        public void setAlignment(TextAlignmentEx alignment) {
            Alignment = alignment;
        }

        private Bitmap Image;
        public Bitmap getImage() {
            return Image;
        }
        public void setImage(Bitmap image) {
            Image = image;
        }

        public boolean isStatic() {
            return Static;
        }
        public void setStatic(boolean        aStatic) { Static = aStatic; }
        /**
         * Defaults to (0,0) and is read only when Static is true.
         */
        private PointF StaticPosition = new PointF();
        public void setStaticPosition(PointF staticPosition) { StaticPosition = staticPosition; }
        public ImageParameters(IPaintableObject parent) {
            super(parent);
        }
    }

    public enum ImageOrderSideType {
        Bid, Ask, Unknown
    }
}

/*
 * Serializable drawable object with parameters, a clip rectangle, a tag, and selection, dragging
 * and resizing flags. Painting at a point is split into start, in-progress and end calls, and so
 * is dragging or resizing; the in-progress calls also take a Canvas. CanBeDraggedOrResized tests
 * whether a point allows a drag or resize. The object receives its y-value provider through
 * SetYValueProvider.
 */
package com.galtaren.lib.chartous.interfaces;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galtaren.lib.chartous.PaintableObjectParameters;
import com.galtaren.lib.chartous.exceptions.PaintableObjectException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface IPaintableObject extends ISerializable {
    PaintableObjectParameters getParameters();
    void setParameters(PaintableObjectParameters value);

    RectF getClipRectangle();
    void setClipRectangle(RectF value);

    boolean isSelected();
    void setSelected(boolean value);

    boolean isDragging();
    boolean isResizing();

    Object getTag();
    void setTag(Object tag);

    /**
     * Update and Paint may fail with the declared XML parsing and I/O exceptions, and Update may
     * also fail with PaintableObjectException.
     */
    void Update(Canvas canvas) throws PaintableObjectException, IOException, SAXException, ParserConfigurationException;

    void StartPaint(PointF point);

    void EndPaint(PointF point);

    void Paint(PointF point, Canvas canvas) throws IOException, SAXException, ParserConfigurationException;

    boolean CanBeDraggedOrResized(PointF point);

    void StartDragOrResize(PointF point);

    void EndDragOrResize(PointF point);

    void DragOrResize(PointF point, Canvas canvas);

    void SetYValueProvider(IYValueProvider yValueProvider);
}

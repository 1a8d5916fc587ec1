package com.galtaren.lib.chartous.helpers;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galtaren.lib.chartous.models.Geometry;
import com.galtaren.lib.chartous.models.SizeF;

public class GeometryUtils {

    public static boolean isWHEmpty(RectF rect) {
        // True if either dimension is near zero, so a line-shaped rect counts as empty.
        return Math.abs(rect.width() - 0) < FloatUtil.MIN_NORMAL || Math.abs(rect.height() - 0) < FloatUtil.MIN_NORMAL;
    }

    public static RectF createRectF(PointF point, SizeF sizeF) {
        return new RectF(point.x, point.y, point.x + sizeF.getWidth(), point.y + sizeF.getHeight());
    }

    public static PointF GetLeftTop(RectF rectangle) {
        return new PointF(rectangle.left, rectangle.top);
    }

    public static PointF GetRightTop(RectF rectangle) {
        return new PointF(rectangle.right, rectangle.top);
    }

    public static PointF GetRightBottom(RectF rectangle) {
        return new PointF(rectangle.right, rectangle.bottom);
    }

    public static PointF GetLeftBottom(RectF rectangle) {
        return new PointF(rectangle.left, rectangle.bottom);
    }

    public static PointF GetCenterTop(RectF rectangle) {
        return new PointF(rectangle.left + rectangle.width() / 2, rectangle.top);
    }

    public static PointF GetCenterBottom(RectF rectangle) {
        return new PointF(rectangle.left + rectangle.width() / 2, rectangle.bottom);
    }

    public static PointF GetLeftCenter(RectF rectangle) {
        return new PointF(rectangle.left, rectangle.top + rectangle.height() / 2);
    }

    public static PointF GetRightCenter(RectF rectangle) {
        return new PointF(rectangle.right, rectangle.top + rectangle.height() / 2);
    }

    public static PointF GetCenter(RectF rectangle) {
        return new PointF(rectangle.left + rectangle.width() / 2, rectangle.top + rectangle.height() / 2);
    }

    /// <summary>
    /// Creates a rectangle based on left, top, right, newHeight.
    /// </summary>
    /// <param name="rectangle">The rectangle.</param>
    /// <param name="newHeight">The new height.</param>
    /// <returns></returns>
    /// <exception cref="IllegalArgumentException"><paramref name="newHeight"/> is less than or equal to zero</exception>

    public static RectF OfHeight(RectF rectangle, float newHeight) {
        // Only height is validated; right and left are copied unchecked.
        if (newHeight <= 0) throw new IllegalArgumentException("Height must be greater than zero. [newHeight]");

        return new RectF(rectangle.left, rectangle.top, rectangle.right, rectangle.top + newHeight);
    }

    /// <summary>
    /// Creates a new rectangle based on rectangle using different bottom.
    /// </summary>
    /// <param name="rectangle">The rectangle.</param>
    /// <param name="newBottom">The new bottom.</param>
    /// <returns></returns>

    public static RectF SetBottom(RectF rectangle, float newBottom) {
        // No ordering check, so newBottom above top gives a negative height.
        return new RectF(rectangle.left, rectangle.top, rectangle.right, newBottom);
    }


    public static RectF SetTop(RectF rectangle, float newTop) {
        return new RectF(rectangle.left, newTop, rectangle.right, rectangle.bottom);
    }

    /// <summary>
    /// Determines whether the specified point C is close to point (AB).
    /// A point is close to a segment if its distance to a segment is less than 5 units.
    /// </summary>
    /// <param name="point">The point.</param>
    /// <param name="segmentStart">The segment start.</param>
    /// <param name="segmentEnd">The segment end. </param>
    /// <returns>
    ///   <c>true</c> if the specified point is close to segment; otherwise, <c>false</c>.
    /// </returns>

    public static boolean CloseToSegment(PointF point, PointF segmentStart, PointF segmentEnd) {
        // Uses a default tolerance of 5 units.
        return CloseToSegment(point, segmentStart, segmentEnd, 5);
    }

    /**
     * Determines whether the specified point C is close to point (A,B).
     * A point is close to a segment if its distance to a segment is less than [distance] units.
     *
     * @param point        The point.
     * @param segmentStart The segment start.
     * @param segmentEnd   The segment end.
     * @param distance     The distance
     * @return true if the point is close to the segment
     */
    public static boolean CloseToSegment(PointF point, PointF segmentStart, PointF segmentEnd, float distance) {
        return Geometry.PointCloseToSegment(segmentStart.x, segmentStart.y, segmentEnd.x, segmentEnd.y, point.x,
                point.y, distance);
    }

    public static float Distance(PointF p0, PointF p1) {
        return Geometry.Distance(p0, p1);
    }

    /**
     * Gets the angle between two Points.
     *
     * @param point  First point
     * @param point1 Second point
     * @return Angle value
     */
    public static float AngleBetween(PointF point, PointF point1) {
        return Geometry.SegmentAngle(point.x, point.y, point1.x, point1.y);
    }

    public static PointF GetPoint(PointF point, float distance, float pointToLineAngle) {
        return Geometry.FindPoint(point, distance, pointToLineAngle);
    }

    public static RectF Inflate(RectF rectF, float xMaxDelta, float yMaxDelta) {
        RectF returnRectF = new RectF(rectF);
        // Negative inset grows the rect, e.g. deltas 2 and 3 widen by 4 and heighten by 6.
        returnRectF.inset(-xMaxDelta, -yMaxDelta);
        return returnRectF;
    }
}

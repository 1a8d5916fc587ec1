/*
 * Static plane-geometry helpers for hit testing and placing points: distance from a point to a
 * segment or line, point-to-point distance, segment angle, and a point at a given distance and
 * angle.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.PointF;

import com.galtaren.lib.chartous.helpers.OutValue;

public class Geometry
{
    public static boolean PointCloseToSegment(float x1, float y1, float x2, float y2, float x, float y)
    {
        return PointCloseToSegment(x1, y1, x2, y2, x, y, 5.0f);

    }

    /**
     * Measures against the finite segment, so a click beyond either end must lie within the
     * tolerance of that endpoint.
     */
    public static boolean PointCloseToSegment(float x1, float y1, float x2, float y2, float x, float y, float clickTolerance)
    {
        OutValue<Float> d = new OutValue<Float>();
        OutValue<Float> d2 = new OutValue<Float>();
        Geometry.DistanceFromLine(x, y, x1, y1, x2, y2, d, d2);
        return Math.abs(d.value) <= clickTolerance;
    }

    /**
     * r is where C projects onto AB as a fraction, 0 at A and 1 at B. s is the signed
     * perpendicular offset divided by the squared length, so |s| times |AB| gives the distance to
     * the infinite line. When A equals B, r is NaN or infinite and fails the range test, so the
     * segment distance becomes the distance to A.
     */
    public static void DistanceFromLine(float cx, float cy, float ax, float ay, float bx, float by, OutValue<Float> distanceSegment, OutValue<Float> distanceLine)
    {
        float  r_numerator = (cx-ax)*(bx-ax) + (cy-ay)*(by-ay);
        float r_denomenator = (bx-ax)*(bx-ax) + (by-ay)*(by-ay);
        float r = r_numerator / r_denomenator;
        float s =  ((ay-cy)*(bx-ax)-(ax-cx)*(by-ay) ) / r_denomenator;

        distanceLine.value = (float) (Math.abs(s)*Math.sqrt(r_denomenator));

        if ( (r >= 0) && (r <= 1) )
        {
            distanceSegment.value = distanceLine.value;
        }
        else
        {

            float dist1 = (cx-ax)*(cx-ax) + (cy-ay)*(cy-ay);
            float dist2 = (cx-bx)*(cx-bx) + (cy-by)*(cy-by);
            distanceSegment.value = (float) Math.sqrt( (double)((dist1<dist2) ? dist1 : dist2));
        }
    }

    public static float Distance(PointF p1, PointF p2)
    {
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /// <summary>
    /// Returns segment angle in radians between -pi and pi radians
    /// </summary>
    /// <returns>angle in radians between -pi and pi.</returns>
    public static float SegmentAngle(float x1, float y1, float x2, float y2)
    {
        float dx = x2 - x1;
        float dy = y2 - y1;

        return (float) Math.atan2(dy, dx);
    }

    /**
     * Inverse of SegmentAngle and Distance; for example, a length of 10 at angle 0 gives (p.x +
     * 10, p.y).
     */
    public static PointF FindPoint(PointF p, float length, float angleRadians)
    {
        return new PointF(
                (float) (p.x + length * Math.cos(angleRadians)),
                (float) (p.y + length * Math.sin(angleRadians)));
    }
}

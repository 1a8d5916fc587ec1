package com.galtaren.lib.chartous.helpers;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Math helpers
 */
public class MathExtensions {
    /**
     * Epsilon value to compare double values.
     */
    public final static double IG_EPSILON = 1e-14;

    /**
     * Truncate numbers. That is {Truncate(1.2345,2) -> 1.23}
     *
     * @param x         Number to change
     * @param precision Precision
     * @return Truncated number
     */
    public static double Truncate(double x, double precision) {
        // Casting to long drops digits toward zero, e.g. Truncate(-1.239, 2) gives -1.23.
        double factor = Math.pow(10, precision);
        return (long) (x * factor) / factor;
    }

    /**
     * Round numbers. That is: {Round(1.2345, -2) -> 1.23}
     *
     * @param number    Number to change
     * @param precision Precision
     * @return Rounded number
     */
    public static double Round(double number, double precision) {
        double factor = Math.pow(10, precision);
        // Precision is the power of ten of the step, so -2 rounds to 0.01.
        return Math.round(number / factor) * factor;
    }

    /**
     * Finds pixel value by record value by normalization.
     * Will return (pixelsCount*record/recordCount).
     *
     * @param pixelsCount The pixels count.
     * @param record      The record value.
     * @param recordCount The records count range
     * @return Float pixel value
     */
    public static double GetPixelByRecord(double pixelsCount, double record, int recordCount) {
        // Equals pixelsCount*record/recordCount; recordCount 0 gives infinity or NaN.
        return pixelsCount * Normalize(record, 0, recordCount);
    }

    /**
     * Finds record value by pixel value by normalization.
     * Will return (recordCount*pixel/pixelsCount).
     *
     * @param recordCount The records count.
     * @param pixel       The pixel value.
     * @param pixelsCount The pixels count range
     * @return Record value
     */
    public static double GetRecordByPixel(double recordCount, double pixel, int pixelsCount) {
        // Equals recordCount*pixel/pixelsCount, e.g. 100 records, pixel 50, 200 pixels gives 25.
        return recordCount * Normalize(pixel, 0, pixelsCount);
    }

    public static RectF BoundingRectangle(Iterable<PointF> points) {
        PointF minimums = null;
        PointF maximums = null;
        boolean first = true;

        // The first point is reused as both bounds, so later updates create new PointF objects
        // rather than mutating it.
        for (PointF p : points) {
            if (first) {
                first = false;
                minimums = p;
                maximums = p;
            } else {
                minimums = new PointF(Math.min(minimums.x, p.x), Math.min(minimums.y, p.y));
                maximums = new PointF(Math.max(maximums.x, p.x), Math.max(maximums.y, p.y));
            }
        }

        // No points, or all points on one horizontal or vertical line, gives an empty RectF.
        if (maximums == null || Math.abs(minimums.x - maximums.x) < FloatUtil.MIN_NORMAL ||
                Math.abs(minimums.y - maximums.y) < FloatUtil.MIN_NORMAL) {
            return new RectF();
        }
        return new RectF(minimums.x, minimums.y, maximums.x, maximums.y);
    }

    /**
     * Returns rounded down  value.
     * <p>
     * That is: {RoundSmaller(1.2345,0.01) -> 1.23}
     *
     * @param value         the value to round down
     * @param smallestStep: the point where rounding stops
     * @return the result
     */
    public static double RoundSmaller(double value, double smallestStep) {
        // smallestStep 0 yields NaN or infinity.
        return Math.floor(value / smallestStep) * smallestStep;
    }

    /**
     * Rounds the specified value up to the next step. I.e. RoundBigger(1.2345, 0.01) -> 1.24
     *
     * @param value         The value to round up.
     * @param smallestStep: Step to aggregate to. Result will be a number divisible by that step.
     * @return Result of the RoundBigger method.
     */
    public static double RoundBigger(double value, double smallestStep) {
        return Math.ceil(value / smallestStep) * smallestStep;
    }

    /// <summary>
    /// Normalizes the specified value to the segment [0,1].
    /// I.e: Normalize(5, 0, 10) -> 0.5
    /// </summary>
    /// <param name="value">The value.</param>
    /// <param name="minimum">The minimum.</param>
    /// <param name="maximum">The maximum.</param>
    /// <returns>(value - min)/(max - min)</returns>
    public static double Normalize(double value, double minimum, double maximum) {
        return (value - minimum) / (maximum - minimum);
    }

    /// <summary>
    /// This is oposite to the <see cref="Normalize"/> method.
    /// Reverse normalization. Unnormalize value from the [0,1] range.
    /// i.e: UnNormalize(0.5, 0, 1) -> 0.5
    /// </summary>
    /// <param name="normalizedValue">Value, normalized into [0,1] range.</param>
    /// <param name="minimum">The minimum.</param>
    /// <param name="maximum">The maximum.</param>
    /// <returns>min + value * (max - min)</returns>
    public static double UnNormalize(double normalizedValue, double minimum, double maximum) {
        return minimum + normalizedValue * (maximum - minimum);
    }

    /// <summary>
    /// Gets the Y corresponding to the specified price.
    /// </summary>
    /// <param name="price">The price.</param>
    /// <param name="graphRect">The plot rectangle.</param>
    /// <param name="minPrice">The minimum price.</param>
    /// <param name="maxPrice">The maximum price.</param>
    /// <returns>Y for price.</returns>
    public static float GetPixelByPrice(double price, RectF graphRect, double minPrice, double maxPrice) {
        // Y grows downward, so maxPrice maps to top and minPrice to bottom.
        return (float) (graphRect.top + (1 - Normalize(price, minPrice, maxPrice)) * graphRect.height());
    }

    /**
     * Determines whether the specified value is zero.
     *
     * @param value The value.
     * @return true if the value is within IG_EPSILON of zero
     */
    public static boolean IsZero(double value) {
        return -IG_EPSILON < value && value < IG_EPSILON;
    }

    /**
     * Determines whether the specified value is zero.
     *
     * @param value The value.
     * @return true if the value is within IG_EPSILON of zero
     */
    public static boolean IsZero(float value) {
        // The float is widened to double before comparing with IG_EPSILON.
        return -IG_EPSILON < value && value < IG_EPSILON;
    }


}

/*
 * Works out the ticks and value labels of a vertical numeric axis. The caller first sets MinValue
 * and MaxValue, and optionally TickSize and AreValuesFlipped. It then calls CalculateRange or
 * CalculateFixedRange to fit those values onto an AxisRangeY, and finally calls Calc, which turns
 * the interval count and step into tick segments and positioned labels. With the smart suffix
 * option, all labels are shortened together: shared trailing decimal zeros are dropped and
 * thousands become K, M or B. The smallest zero counts found across all labels are used, so every
 * label is trimmed by the same amount.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.type.YAxisPositionType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalcYAxis
{
    /**
     * Tick length in device-independent units, converted to points with Dip2Point.
     */
    public static final short AxisTickLineWidth = 4;
    /**
     * Decimal separator of the default locale, which is what a DecimalFormat built for that locale
     * prints. Zero counting and trimming both depend on it.
     */
    private static final char DecimalSeparator = ((DecimalFormat)DecimalFormat.getInstance()).getDecimalFormatSymbols().getDecimalSeparator();
    private static final String DecimalSeparatorString = "" + DecimalSeparator;

    private final AxisRangeY _range;
    private double MinValue;
    private double MaxValue;
    /**
     * Number of intervals between labels; Calc produces one more label than this.
     */
    private int ActualIntervalCount;
    private boolean SmartZeroSuffix;
    private Double TickSize;
    private boolean AreValuesFlipped;
    /**
     * Smallest zero counts found over all labels in the last Calc; Integer.MAX_VALUE means no
     * label was counted.
     */
    private int MinNonDecimalZeroCount;
    private int MinDecimalZeroCount;

    public double getMinValue() {
        return MinValue;
    }

    public void setMinValue(double minValue) {
        MinValue = minValue;
    }

    public double getMaxValue() {
        return MaxValue;
    }

    public void setMaxValue(double maxValue) {
        MaxValue = maxValue;
    }

    public int getActualIntervalCount() {
        return ActualIntervalCount;
    }

    public double getActualStep() {
        return _range.getActualStep();
    }

    public boolean isSmartZeroSuffix() {
        return SmartZeroSuffix;
    }

    public Double getTickSize() {
        return TickSize;
    }

    public void setTickSize(Double tickSize) {
        TickSize = tickSize;
    }

    public boolean isAreValuesFlipped() {
        return AreValuesFlipped;
    }

    public void setAreValuesFlipped(boolean areValuesFlipped) {
        AreValuesFlipped = areValuesFlipped;
    }

    public int getMinDecimalZeroCount() {
        return MinDecimalZeroCount;
    }

    public int getMinNonDecimalZeroCount() {
        return MinNonDecimalZeroCount;
    }

    public CalcYAxis() {
        _range = new AxisRangeY();
    }

    /**
     * Clears any earlier forced step, then forces TickSize as the step when it is set. The Smart
     * extend direction and the rounded minimum let the range grow to round values before
     * AdjustRangeMinMax trims it back.
     */
    public void CalculateRange(int intervalCount) {
        _range.setEnforceSteps(null);

        if (TickSize != null)
            _range.EnforceStep(TickSize);

        _range.setExtendDirection(AxisExtendDirection.Smart);
        _range.setSeriesMinValue(MinValue);
        _range.setSeriesMaxValue(MaxValue);
        _range.setIntervalCount(intervalCount);
        _range.setAutoRange(true);
        _range.setShouldRoundMinValue(true);

        AdjustRangeMinMax();
    }

    /**
     * Keeps the series bounds without extending them or rounding the minimum, then copies the
     * resulting actual bounds back into MinValue and MaxValue.
     */
    public void CalculateFixedRange(int intervalCount) {
        _range.setExtendDirection(AxisExtendDirection.None);
        _range.setSeriesMinValue(MinValue);
        _range.setSeriesMaxValue(MaxValue);
        _range.setIntervalCount(intervalCount);
        _range.setAutoRange(true);
        _range.setShouldRoundMinValue(false);

        MinValue = _range.getActualMinValue();
        MaxValue = _range.getActualMaxValue();
    }

    /**
     * Removes whole steps that the extended range added beyond the data at either end and lowers
     * the interval count to match. For example, with an actual max of 120, a step of 10 and a data
     * max of 103: 110 still covers 103, so the max becomes 110; 100 does not, so only one interval
     * is removed.
     */
    private void AdjustRangeMinMax() {
        ActualIntervalCount = _range.getActualIntervalCount();
        double current = _range.getActualMaxValue();
        while (current - _range.getActualStep() >= MaxValue) {
            current -= _range.getActualStep();
            ActualIntervalCount--;
        }
        MaxValue = current;
        current = _range.getActualMinValue();
        while (current + _range.getActualStep() <= MinValue) {
            current += _range.getActualStep();
            ActualIntervalCount--;
        }
        MinValue = current;
    }

    /**
     * Relies on ActualIntervalCount from an earlier CalculateRange; y is the pixel distance
     * between ticks. The first label, at rc.top, shows minValue, or flippedMinValue when values
     * are flipped. Each label below it moves one step down, or one step up when flipped. A
     * non-null tickSize replaces the range step.
     */
    public Iterable<YAxisEntry> Calc(RectF rc, YAxisPositionType position, String formatString, SizeF charSize, boolean smartZeroSuffix,
                                     double flippedMinValue, double minValue, Double tickSize)
    {
        List<YAxisEntry> result= new ArrayList<YAxisEntry>();

        SmartZeroSuffix = smartZeroSuffix;
        float y = rc.height() / ActualIntervalCount;
        if (AreValuesFlipped)
        {
            minValue = flippedMinValue;
        }
        double direction = AreValuesFlipped ? 1 : -1;

        float tickUnit = PaintUtils.Dip2Point(1);
        float lineTop = rc.top;
        // The tick sits on the edge that faces the plot: the right edge for a left axis and the
        // left edge otherwise.
        float lineLeft = position == YAxisPositionType.Left ? rc.right - tickUnit * AxisTickLineWidth : rc.left;
        float lineBottom = rc.top;
        float lineRight = lineLeft + tickUnit * AxisTickLineWidth;
        List<YAxisEntry> entries = new ArrayList<YAxisEntry>(ActualIntervalCount);
        MinDecimalZeroCount = Integer.MAX_VALUE;
        MinNonDecimalZeroCount = Integer.MAX_VALUE;
        DecimalFormat formatter = new DecimalFormat(formatString);
        // Runs ActualIntervalCount plus one times, giving a label at each interval boundary
        // including both ends.
        for (int i = 0; i <= ActualIntervalCount; i++)
        {
            YAxisEntry entry = new YAxisEntry();
            SegmentF tickSegment = new SegmentF(new PointF(lineLeft, lineTop), new PointF(lineRight, lineBottom));
            entry.setTick(tickSegment);
            entry.setText(formatter.format(minValue));
            entry.setFirst(i == 0);
            entry.setLast(i == ActualIntervalCount);

            double step = tickSize != null ? tickSize : _range.getActualStep();
            minValue += step * direction;
            lineTop += y;
            lineBottom += y;
            entries.add(entry);
            // One-character labels are left out of the minimum, so a label such as "0" or "5" does
            // not pull the counts down and block trimming for all the others.
            if (entry.getText().length() > 1 && smartZeroSuffix)
            {
                OutValue<Integer>nonDecimalZeroCount = new OutValue<Integer>();
                OutValue<Integer>decimalZeroCount = new OutValue<Integer>();
                CountRightMostDecimalZeros(entry.getText(), nonDecimalZeroCount, decimalZeroCount);
                MinDecimalZeroCount = Math.min(decimalZeroCount.value, MinDecimalZeroCount);
                MinNonDecimalZeroCount = Math.min(nonDecimalZeroCount.value, MinNonDecimalZeroCount);
            }
        }

        // Estimates width as the character count times the charSize width, treating every
        // character as equally wide.
        class TextMetricsCalculator
        {
            public SizeF calculate(String s)
            {
                return new SizeF(s.length() * charSize.getWidth(), charSize.getHeight());
            }
        }

        TextMetricsCalculator calculator = new TextMetricsCalculator();
        float top = rc.top;
        // Second pass: trimming has to wait until every label has been counted, because all labels
        // share the minimum counts.
        for (YAxisEntry i : entries)
        {
            if (SmartZeroSuffix)
            {
                i.setText(RemoveZerosSuffix(i.getText(), MinNonDecimalZeroCount, MinDecimalZeroCount));
            }
            SizeF textSize = calculator.calculate(i.getText());
            float textLeft = 0 ;
            // On a right axis the text starts after the tick plus a gap of half a tick length. On
            // a left axis the text ends half a tick length before the tick.
            if (position == YAxisPositionType.Right)
                textLeft = (float)((lineLeft + tickUnit * AxisTickLineWidth) + tickUnit * AxisTickLineWidth / 2);
            else
                textLeft = (float)((lineLeft - tickUnit * AxisTickLineWidth / 2) - textSize.getWidth());
            float textTop = 0 ;
            // The first label hangs from the top edge and the last one rests on the bottom edge,
            // so both stay inside rc; the others are centred on their tick.
            if (i.isFirst())
            {
                textTop = rc.top;
            }
            else if (i.isLast())
            {
                textTop =  rc.bottom - calculator.calculate(i.getText()).getHeight();
            }
            else
            {
                textTop = (float)(top - textSize.getHeight() / 2);
            }
            i.setTextPosition(new PointF(textLeft, textTop));
            top += y;
            result.add(i);
        }

        return result;
    }

    /**
     * Drops decimal zeros first, together with a separator left at the end, then turns three or
     * more integer zeros into a K, M or B suffix. With separator '.', "1000.00" with counts 3 and
     * 2 becomes "1000" and then "1K". Counts equal to MAX_VALUE mean nothing was measured and are
     * ignored.
     */
    public static String RemoveZerosSuffix(String text, int nonDecimalZeroCount, int decimalZeroCount)
    {
        if (StringUtils.IsNullOrEmpty(text) || text.length() < 2)
            return text;
        if (decimalZeroCount != Integer.MAX_VALUE && decimalZeroCount > 0)
        {
            text = StringUtils.remove(text, text.length() - decimalZeroCount);
            if (text.endsWith(DecimalSeparatorString))
                text = StringUtils.remove(text, text.length() - 1);
        }

        if (nonDecimalZeroCount != Integer.MAX_VALUE && nonDecimalZeroCount >= 3)
        {
            OutValue<Integer> digitsToRemove = new OutValue<Integer>();
            String suffix = GetNonDecimalZerosSuffix(nonDecimalZeroCount, digitsToRemove);
            if (!StringUtils.IsNullOrEmpty(suffix))
            {
                text = StringUtils.remove(text, text.length() - digitsToRemove.value) + suffix;
            }
        }

        return text;
    }

    /**
     * Picks the largest of billion, million or thousand that the zero count allows and reports how
     * many digits the suffix replaces. For example, 7 zeros give "M" and 6 digits, so "50000000"
     * becomes "50M".
     */
    private static String GetNonDecimalZerosSuffix(int nonDecimalZerosCount, OutValue<Integer> digitsToRemove)
    {
        if (nonDecimalZerosCount >= 9)
        {
            digitsToRemove.value = 9;
            return "B";
        }

        if (nonDecimalZerosCount >= 6)
        {
            digitsToRemove.value = 6;
            return "M";
        }

        if (nonDecimalZerosCount >= 3)
        {
            digitsToRemove.value = 3;
            return "K";
        }

        digitsToRemove.value = 0;
        return "";
    }

    /// <summary>
    /// Calculates number of decimal zeros after decimal separator and number of non-decimal zeros before decimal separator
    /// </summary>
    /// <param name="text">Value to process</param>
    /// <param name="nonDecimalZeroCount">[OUT] Loaded with count of non-decimal zeros, helpful if K, M or B suffix is needed. Will be loaded with 0 if there are no or mixed non-decimal zeroes, it doesn't make sense to make suffix for e.g. 3,090,102</param>
    /// <param name="decimalZeroCount">[OUT] Loaded with count of decimal zeros after decimal separator. Will return 0 if there are no decimal zeros</param>
    public static void CountRightMostDecimalZeros(String text, OutValue<Integer> nonDecimalZeroCount, OutValue<Integer> decimalZeroCount)
    {
        decimalZeroCount.value = nonDecimalZeroCount.value = 0;

        boolean afterDecimalSeparator = false;
        boolean countingDecimalZeroes = true;
        boolean stillCountingNonDecimalZeroes = true;
        char[] chars = text.toCharArray();

        // Scans from right to left. Zeros count as decimal zeros until the first other digit or
        // the separator. At the separator the integer count restarts, but it continues only if
        // every decimal digit was zero. So "1000.00" gives 2 decimal and 3 non-decimal zeros, and
        // "1.50" gives 1 and 0.
        for (int i = chars.length - 1; i >= 0; --i)
        {
            char c = chars[i];
            if (c == DecimalSeparator)
            {
                nonDecimalZeroCount.value = 0;
                stillCountingNonDecimalZeroes = countingDecimalZeroes;
                countingDecimalZeroes = false;
                afterDecimalSeparator = true;
            }
            else if (c == '0')
            {
                if (countingDecimalZeroes)
                    ++decimalZeroCount.value;
                if (stillCountingNonDecimalZeroes)
                    ++nonDecimalZeroCount.value;
            }
            else
            {
                countingDecimalZeroes = false;
                stillCountingNonDecimalZeroes = false;
            }
        }

        // Without a separator every trailing zero belongs to the integer part, so the decimal
        // count gathered along the way is discarded: "3000000" gives 0 and 6.
        if (!afterDecimalSeparator) // no decimal separator
            decimalZeroCount.value = 0;
    }
}

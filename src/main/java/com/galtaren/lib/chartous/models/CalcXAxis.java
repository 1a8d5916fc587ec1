/*
 * Builds the drawable pieces of a time-based horizontal axis for the visible slice of a data
 * source. Calculate classifies the bar spacing from the first three visible timestamps, picks
 * label patterns for that spacing, and hands them to InternalCalc. InternalCalc walks the visible
 * indices from left to right and asks the x-value provider where each bar sits. The upper half of
 * the axis rectangle gets short labels spaced by a reserved character width, and the lower half
 * gets group labels for a day, month or year, placed by TryAddSecondRowEntry. Results build up in
 * Records and VerticalLinesValues, which each Calculate call rebuilds.
 */
package com.galtaren.lib.chartous.models;

import android.graphics.RectF;

import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.DataTypes.TextAlignment;
import com.galtaren.lib.chartous.helpers.DateUtils;
import com.galtaren.lib.chartous.helpers.PaintUtils;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.interfaces.ICheck;
import com.galtaren.lib.chartous.interfaces.IDataSource;
import com.galtaren.lib.chartous.interfaces.IXValueProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalcXAxis
{
    /**
     * Width of one character, taken from the caller's character size; every label width is
     * estimated as this times a character count.
     */
    private float _charWidth;
    private DataInterval _dataInterval;
    private RectF _rc;
    private IDataSource _dataSource;
    /**
     * Visible bar count taken from the interval; only GetXPixel reads it.
     */
    private int _visibleRecordCount;
    /**
     * Everything to draw. The horizontal midline comes first, then tick lines and labels in the
     * order they are found. It is null when the periodicity is Unknown.
     */
    public ArrayList<XAxisEntry> Records;
    /**
     * X positions of the top-row ticks in the order they were added; InternalCalc replaces the
     * list on each run.
     */
    public ArrayList<Float> VerticalLinesValues;

    public ArrayList<XAxisEntry> getRecords()
    {
        return Records;
    }

    public ArrayList<Float> getVerticalLinesValues()
    {
        return VerticalLinesValues;
    }

    /**
     * Stores the inputs in fields because CalculatePeriodicity and InternalCalc read them from
     * there. Records is set to null first, so a failed periodicity check leaves no stale entries
     * from an earlier call.
     */
    public void Calculate(RectF rc, SizeF charSize, IXValueProvider xValueProvider, IDataSource dataSource, DataInterval dataInterval)
    {
        _dataSource = dataSource;
        _dataInterval = dataInterval;
        _rc = rc;
        Records = null;

        if(CalculatePeriodicity() == Periodicity.Unknown)
            return;

        // Vertical middle of the axis rectangle; the horizontal line drawn here separates the
        // top-row labels from the group labels.
        float y = rc.top +rc.height()/2;

        Records = new ArrayList<XAxisEntry>();
        XAxisEntry entry = new XAxisEntry();
        Records.add(entry);
        XAxisEntry.Line el = new XAxisEntry.Line(rc.left, y, rc.right, y);
        entry.setLineEntry(el);

        _visibleRecordCount = dataInterval.getInterval();

        _charWidth = charSize.getWidth();

        CalcInfo topRowInfo;
        // Each case sets four things: how many characters a top label reserves, its date pattern,
        // the group patterns (widest first, with their widths in characters) and the test that
        // starts a new group. Unknown needs no case because Calculate has already returned for it.
        switch (CalculatePeriodicity())
        {
            case Realtime:
                topRowInfo = new CalcInfo();
                topRowInfo.setTopRowItemSymbolCount(9);
                topRowInfo.setTopRowItemFormat("HH:mm a");
                topRowInfo.setSecondRowItemFormats(Arrays.asList("EEE, MMM dd", "EEE", "EE"));
                topRowInfo.setSecondRowItemLenghts(Arrays.asList(18, 11, 4));
                topRowInfo.setSecondRowNewPartCalculator(new ICheck<Date>() {
                    @Override
                    public boolean check(Date value1, Date value2) {
                        // Starts a new group once at least one whole day has passed since the
                        // current group began. The integer division drops the fraction, so 25
                        // hours gives 1 and 23 hours gives 0.
                        long diff = value1.getTime() - value2.getTime();
                        long totalDays = diff / (24 * 60 * 60 * 1000);
                        return totalDays >= 1;
                    }
                });
                InternalCalc(topRowInfo, xValueProvider);
                break;

            case Daily:
                topRowInfo = new CalcInfo();
                topRowInfo.setTopRowItemSymbolCount(5);
                topRowInfo.setTopRowItemFormat("dd");
                topRowInfo.setSecondRowItemFormats(Arrays.asList("MMMM yyyy", "MMMM", "MMM", "MM"));
                topRowInfo.setSecondRowItemLenghts(Arrays.asList(18, 11, 4, 2));
                topRowInfo.setSecondRowNewPartCalculator(new ICheck<Date>() {
                    @Override
                    public boolean check(Date value1, Date value2) {
                        // A new group starts when the month or the year differs from the group's
                        // start date.
                        return MonthsDiff(value1, value2) != 0;
                    }
                });
                InternalCalc(topRowInfo, xValueProvider);
                break;

            case Monthly:
                topRowInfo = new CalcInfo();
                topRowInfo.setTopRowItemSymbolCount(4);
                topRowInfo.setTopRowItemFormat("MM");
                topRowInfo.setSecondRowItemFormats(Arrays.asList("yyyy", "yy"));
                topRowInfo.setSecondRowItemLenghts(Arrays.asList(6, 4));
                topRowInfo.setSecondRowNewPartCalculator(new ICheck<Date>() {
                    @Override
                    public boolean check(Date value1, Date value2) {
                        // Calendar.getInstance uses the default time zone, so year boundaries
                        // follow local time.
                        Calendar cal1 = Calendar.getInstance();
                        Calendar cal2 = Calendar.getInstance();
                        cal1.setTime(value1);
                        cal2.setTime(value2);
                        int yearNum1 = cal1.get(Calendar.YEAR);
                        int yearNum2 = cal2.get(Calendar.YEAR);
                        return yearNum1 - yearNum2 != 0;
                    }
                });
                InternalCalc(topRowInfo, xValueProvider);
                break;
        }
    }

    /**
     * Returns the month difference when both dates fall in the same year and the year difference
     * otherwise, so only zero versus non-zero carries meaning. For example, March 2020 against
     * January 2020 gives 2, and January 2021 against December 2020 gives 1.
     */
    private static int MonthsDiff(Date d1, Date d2)
    {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(d1);
        cal2.setTime(d2);
        int diff1, diff2;

        if(cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
            diff1 = cal1.get(Calendar.MONTH);
            diff2 = cal2.get(Calendar.MONTH);
        } else {
            diff1 = cal1.get(Calendar.YEAR);
            diff2 = cal2.get(Calendar.YEAR);
        }

        return diff1 - diff2;
    }

    /**
     * Reads _rc, _dataSource, _dataInterval and _charWidth set by Calculate, and appends to the
     * Records list created there. topItemLeft marks where the last top label's reserved width
     * ends; groupItemLeft and groupItemBeginDate mark where the current group began.
     */
    private void InternalCalc(CalcInfo topRowInfo, IXValueProvider xValueProvider)
    {
        float topItemLeft = _rc.left;
        float groupItemLeft = _rc.left;
        XAxisEntry entry;
        float midY = _rc.top + _rc.height() / 2;
        Date groupItemBeginDate = _dataSource.GetTimestampAtIndex(_dataInterval.StartIndex);
        float topPadding =  PaintUtils.Dip2Point(1);
        float leftPadding = PaintUtils.Dip2Point(1);
        VerticalLinesValues = new ArrayList<Float>();

        for (int i = _dataInterval.StartIndex; i < _dataInterval.EndIndex; i++)
        {
            float itemLeft = xValueProvider.GetX(i);

            // The walk stops when a label of the reserved width would cross the right edge. If the
            // end of the previous label still lies inside the rectangle, a tick with empty text is
            // added there, so that label gets a closing line.
            if((itemLeft + (_charWidth * topRowInfo.getTopRowItemSymbolCount())) > _rc.right)
            {
                if((topItemLeft < _rc.right))
                {
                    entry = new XAxisEntry();
                    XAxisEntry.Line el = new XAxisEntry.Line(topItemLeft, _rc.top, topItemLeft, midY);
                    entry.setLineEntry(el);
                    XAxisEntry.Text tx = new XAxisEntry.Text("", TextAlignment.Left, leftPadding + topItemLeft, _rc.top + topPadding);
                    entry.setTextEntry(tx);
                    Records.add(entry);
                    VerticalLinesValues.add(topItemLeft);
                }
                break;
            }
            // A bar gets a top label only when it lies past the end of the previous label; the
            // first bar always gets one. For example, a char width of 6 with 5 symbols reserves 30
            // px, so after a label at x 10 the next label goes to the first bar with x above 40.
            if(itemLeft > topItemLeft || i == _dataInterval.StartIndex)
            {
                float charWidth = (_charWidth * topRowInfo.getTopRowItemSymbolCount());

                topItemLeft = itemLeft + charWidth;
                entry = new XAxisEntry();
                XAxisEntry.Line el = new XAxisEntry.Line(itemLeft, _rc.top, itemLeft, midY);
                entry.setLineEntry(el);
                XAxisEntry.Text tx = new XAxisEntry.Text(new SimpleDateFormat(topRowInfo.getTopRowItemFormat()).format(_dataSource.GetTimestampAtIndex(i)), TextAlignment.Left, leftPadding + itemLeft, _rc.top + topPadding);
                entry.setTextEntry(tx);
                Records.add(entry);
                VerticalLinesValues.add(itemLeft);
            }
            // When the check reports a new group, a divider is drawn from the midline to the
            // bottom at this bar. The group that just ended is then labelled using the width from
            // its start to here, and the new group starts at this bar.
            if(topRowInfo.getSecondRowNewPartCalculator().check(_dataSource.GetTimestampAtIndex(i), groupItemBeginDate))
            {
                entry = new XAxisEntry();
                XAxisEntry.Line el = new XAxisEntry.Line(itemLeft, midY, itemLeft, _rc.bottom);
                entry.setLineEntry(el);
                Records.add(entry);
                TryAddSecondRowEntry(groupItemLeft, itemLeft - groupItemLeft, topRowInfo.getSecondRowItemFormats(), topRowInfo.getSecondRowItemLenghts(), groupItemBeginDate, entry);
                groupItemBeginDate = _dataSource.GetTimestampAtIndex(i);
                groupItemLeft = itemLeft;
            }
        }

        // The last open group runs to the right edge, even when the loop stopped early; its text
        // goes into a fresh entry without a divider line.
        TryAddSecondRowEntry(groupItemLeft, _rc.right - groupItemLeft, topRowInfo.getSecondRowItemFormats(), topRowInfo.getSecondRowItemLenghts(), groupItemBeginDate, null);
    }

    /**
     * Picks the first format whose character width fits within totalWidth, so the two lists must
     * share their order and run widest first. For Daily with char width 6 and a width of 80: 80 is
     * not above 108 but is above 66, so "MMMM" is used. When no format fits, no text is added and
     * a passed-in entry keeps only its line.
     */
    private void TryAddSecondRowEntry(float left, float totalWidth, List<String> formats, List<Integer> lengths, Date beginDate, XAxisEntry entry)
    {
        String format = "";
        for (int j = 0; j < formats.size(); j++)
        {
            if (totalWidth > (_charWidth * lengths.get(j)))
            {
                format = formats.get(j);
                break;
            }
        }

        if (StringUtils.IsNullOrEmpty(format))
            return;

        // When the caller passed no divider entry, a new entry is created that holds only the
        // text.
        if (entry == null)
        {
            entry = new XAxisEntry();
            Records.add(entry);
        }

        float topPadding = PaintUtils.Dip2Point(1);
        float leftPadding = PaintUtils.Dip2Point(1);
        // left already includes _rc.left (it comes from GetX or _rc.left), so it is used as is.
        XAxisEntry.Text tx = new XAxisEntry.Text(new SimpleDateFormat(format).format(beginDate), TextAlignment.Left, (left + leftPadding), ((this._rc.height() / 2) + topPadding + this._rc.top));
        entry.setTextEntry(tx);
    }

    /**
     * Spreads _visibleRecordCount slots evenly across the rectangle; index 0 lands on _rc.left.
     */
    private float GetXPixel(int index)
    {
        return ((float)index / (float)_visibleRecordCount) * _rc.width() + _rc.left;
    }

    /**
     * Classifies the spacing by averaging the first two gaps of the visible interval. Gaps of 24
     * and 24 hours average 24, which is not below 24, and the resulting 1 day falls in the Daily
     * range. Gaps of 720 hours average 30 days and give Monthly.
     */
    private Periodicity CalculatePeriodicity()
    {
        // Fewer than three records cannot supply two gaps to average.
        if (_dataSource.getRecordCount() < 3)
            return Periodicity.Unknown;

        Date d1 = _dataSource.GetTimestampAtIndex(_dataInterval.StartIndex + 0);
        Date d2 = _dataSource.GetTimestampAtIndex(_dataInterval.StartIndex + 1);
        Date d3 = _dataSource.GetTimestampAtIndex(_dataInterval.StartIndex + 2);

        double avg = (DateUtils.getTotalHours(d2.getTime() - d1.getTime()) + DateUtils.getTotalHours(d3.getTime() - d2.getTime())) / 2.0f;

        if (avg < 24)
            return Periodicity.Realtime;

        avg = (DateUtils.getTotalHours(d2.getTime() - d1.getTime()) + DateUtils.getTotalHours(d3.getTime() - d2.getTime())) / 2.0f / 24.0f;

        // The average is now in days; an average of 5 days or less is Daily, anything longer
        // ends as Monthly.
        if (avg > 0 && avg <= 5)
            return Periodicity.Daily;

        return Periodicity.Monthly;
    }

    /**
     * Spacing class chosen by CalculatePeriodicity; Unknown makes Calculate produce no records.
     */
    public enum Periodicity
    {
        /// <summary>Bar period is less than daily</summary>
        Realtime,

        Daily,

        Monthly,

        Unknown
    }

    /**
     * Per-periodicity settings that drive InternalCalc. TopRowItemSymbolCount is a label's
     * reserved width in characters, and SecondRowItemFormats pairs with SecondRowItemLenghts by
     * index.
     */
    private class CalcInfo
    {
        private int TopRowItemSymbolCount;
        private String TopRowItemFormat;
        private ICheck<Date> SecondRowNewPartCalculator;
        private List<String> SecondRowItemFormats;
        private List<Integer> SecondRowItemLenghts;

        public int getTopRowItemSymbolCount() {
            return TopRowItemSymbolCount;
        }

        public void setTopRowItemSymbolCount(int topRowItemSymbolCount) {
            TopRowItemSymbolCount = topRowItemSymbolCount;
        }

        public String getTopRowItemFormat() {
            return TopRowItemFormat;
        }

        public void setTopRowItemFormat(String topRowItemFormat) {
            TopRowItemFormat = topRowItemFormat;
        }

        public ICheck<Date> getSecondRowNewPartCalculator() {
            return SecondRowNewPartCalculator;
        }

        public void setSecondRowNewPartCalculator(ICheck<Date> secondRowNewPartCalculator) {
            SecondRowNewPartCalculator = secondRowNewPartCalculator;
        }

        public List<String> getSecondRowItemFormats() {
            return SecondRowItemFormats;
        }

        public void setSecondRowItemFormats(List<String> secondRowItemFormats) {
            SecondRowItemFormats = secondRowItemFormats;
        }

        public List<Integer> getSecondRowItemLenghts() {
            return SecondRowItemLenghts;
        }

        public void setSecondRowItemLenghts(List<Integer> secondRowItemLenghts) {
            SecondRowItemLenghts = secondRowItemLenghts;
        }
    }
}

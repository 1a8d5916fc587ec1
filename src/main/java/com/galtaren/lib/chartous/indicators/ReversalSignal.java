/*
 * Marks three-bar reversal points from a pair of high and low series. Calculate keeps a running
 * trend counter per bar. A bar whose low undercuts both earlier lows steps the counter down, and
 * otherwise a bar whose high tops both earlier highs steps it up. Where the counter falls below
 * its two previous values, that bar's high goes to sub-series 0; where it rises above them, its
 * low goes to sub-series 1; other bars get NullValue. RSParameters names the input series,
 * choosing defaults by series name, and holds the colours, dot radius and offsets that getPainters
 * copies into one dot painter per sub-series.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeries;
import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.PriceStylePainters.LinearSeriesPainter;
import com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultFloat;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.annotations.ParameterType;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.parameters.ParameterColor;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.models.PenData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Data required : Lows {@link ReversalSignal.RSParameters#LowSeriesName} Highs
 * {@link ReversalSignal.RSParameters#HighSeriesName}
 *
 */
@Indicator(Name = "PAV 3 Bar Reversal Signal")
public class ReversalSignal extends IndicatorBase
{
    /**
     * Calculate writes high-side signals to sub-series 0 and low-side signals to sub-series 1.
     * getPainters binds each painter to the title plus suffix 0 or 1, so reordering this array
     * changes which dots each painter draws.
     */
    private static final String[] SubSeriesSuffixes = new String[]
    {
        "Up", "Down"
    };

    /**
     * Holds the two input series names and the drawing settings; getPainters reads them each time
     * it is called, so painters built afterwards pick up changes.
     */
    public class RSParameters extends IndicatorParameters
    {
        @Category("Data")
        @Description("High series")
        @TypeConverter(DataSourceNamesConverter.class)
        private String HighSeriesName;

        @Category("Data")
        @Description("Low series")
        @TypeConverter(DataSourceNamesConverter.class)
        private String LowSeriesName;

        @Category("Drawing")
        @DefaultInt(0xFF00FF00)
        @ParameterType(ParameterColor.class)
        private @DefaultType(DefaultInt.class)
        int UpColor = 0xFF00FF00;

        @Category("Drawing")
        @DefaultInt(0xFFFF0000)
        @ParameterType(ParameterColor.class)
        private @DefaultType(DefaultInt.class)
        int DownColor = 0xFFFF0000;

        @Category("Drawing")
        @DefaultFloat(3f)
        private @DefaultType(DefaultFloat.class)
        float DotRadius = 4f;

        /**
         * getPainters gives NegativeOffset to the sub-series 0 dots and PositiveOffset to the
         * sub-series 1 dots.
         */
        @Category("Drawing")
        @DefaultFloat(-3f)
        private @DefaultType(DefaultFloat.class)
        float NegativeOffset = -10f;

        @Category("Drawing")
        @DefaultFloat(3f)
        private @DefaultType(DefaultFloat.class)
        float PositiveOffset = 10f;

        public String getLowSeriesName()
        {
            return LowSeriesName;
        }

        public void setLowSeriesName(String lowSeriesName)
        {
            LowSeriesName = lowSeriesName;
        }

        public String getHighSeriesName()
        {
            return HighSeriesName;
        }

        public void setHighSeriesName(String highSeriesName)
        {
            HighSeriesName = highSeriesName;
        }

        public int getUpColor()
        {
            return UpColor;
        }

        public void setUpColor(int upColor)
        {
            UpColor = upColor;
        }

        public int getDownColor()
        {
            return DownColor;
        }

        public void setDownColor(int downColor)
        {
            this.DownColor = downColor;
        }

        public float getDotRadius()
        {
            return DotRadius;
        }

        public void setDotRadius(float dotRadius)
        {
            DotRadius = dotRadius;
        }

        public float getNegativeOffset()
        {
            return NegativeOffset;
        }

        public void setNegativeOffset(float negativeOffset)
        {
            NegativeOffset = negativeOffset;
        }

        public float getPositiveOffset()
        {
            return PositiveOffset;
        }

        public void setPositiveOffset(float positiveOffset)
        {
            PositiveOffset = positiveOffset;
        }

        public RSParameters(IIndicator owner)
        {
            super(owner);
        }

        @Override
        public Object clone() throws CloneNotSupportedException
        {
            return super.clone();
        }

        @Override
        public void SetDefaultValues()
        {
            // Without a data source there are no names to search, so both series names keep their
            // current values.
            if (getOwner().getChartInfo().getDataSource() == null) return;
            final Collection<String> sourceNames = getOwner().getChartInfo().getDataSource().getSeriesNames();

            // Takes the first source series whose name contains ".low"; if none matches, the name
            // is whatever FirstOrDefault returns for no match.
            LowSeriesName = CollectionUtils.FirstOrDefault(sourceNames, new ICollectionCompare<String>()
            {
                @Override
                public boolean isEqual(String sourceName1)
                {
                    return sourceName1.contains(".low");
                }
            });
            // Same search for the first name containing ".high".
            HighSeriesName = CollectionUtils.FirstOrDefault(sourceNames, new ICollectionCompare<String>()
            {
                @Override
                public boolean isEqual(String sourceName1)
                {
                    return sourceName1.contains(".high");
                }
            });
        }

        @Override
        public void Serialize(Document doc, Element e)
        {
            super.Serialize(doc, e);
        }

        @Override
        public void Deserialize(Element rootNode)
        {
            super.Deserialize(rootNode);
        }

    }

    public ReversalSignal() throws Exception
    {
        setParameters(new RSParameters(this));
        // Two sub-series under the base name "RS", one per suffix, in array order.
        setDataSeries(new DataSeries("RS", Arrays.asList(SubSeriesSuffixes)));
        // One painter slot per sub-series; getPainters fetches them by index 0 and 1.
        InitPainters(2);
    }

    @Override
    public Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException
    {
        List<IDataSeriesPainter> result = new ArrayList<IDataSeriesPainter>();
        // Painter 0 draws sub-series 0, the bars where the counter fell, with DownColor and
        // NegativeOffset; it is the only painter given a title.
        LinearSeriesPainter painter1 = GetPainter(LinearSeriesPainter.class, 0);
        painter1.setType(LinearSeriesPainter.PaintType.DotsWithValues);
        painter1.setDataSeriesName(getParameters().getTitle() + " " + SubSeriesSuffixes[0]);
        painter1.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        painter1.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        painter1.setTitle(GetFullTitle(0));
        RSParameters prms = (RSParameters) getParameters();
        painter1.getProperties().setPenUp(new PenData(prms.DownColor));
        painter1.getProperties().setDotRadius(prms.DotRadius);
        painter1.getProperties().setVerticalOffset(prms.NegativeOffset);
        result.add(painter1);

        // Painter 1 draws sub-series 1, the bars where the counter rose, with UpColor and
        // PositiveOffset.
        LinearSeriesPainter painter2 = GetPainter(LinearSeriesPainter.class, 1);
        painter2.setType(LinearSeriesPainter.PaintType.DotsWithValues);
        painter2.setDataSeriesName(getParameters().getTitle() + " " + SubSeriesSuffixes[1]);
        painter2.setBoundYAxisIndex(getParameters().getBoundYAxisIndex());
        painter2.setBoundYAxisPosition(getParameters().getBoundYAxisPosition());
        painter2.getProperties().setPenUp(new PenData(prms.getUpColor()));
        painter2.getProperties().setDotRadius(prms.getDotRadius());
        painter2.getProperties().setVerticalOffset(prms.getPositiveOffset());
        result.add(painter2);
        return result;
    }

    @Override
    public int GetInfoColor(int index)
    {
        // Returns UpColor whatever the index.
        return ((RSParameters) getParameters()).UpColor;
    }

    @Override
    public void Calculate(int fromIndex, int tillIndex, boolean forceRecalculate)
    {
        final RSParameters prms = (RSParameters) getParameters();
        final IDataSeries lows = getChartInfo().getDataSource().GetDataSeriesByName(prms.LowSeriesName);
        final IDataSeries highs = getChartInfo().getDataSource().GetDataSeriesByName(prms.HighSeriesName);

        // Writes 0.0 at index tillIndex in both sub-series before any signal is stored.
        getDataSeries().SetValue(0, tillIndex, 0.0);
        getDataSeries().SetValue(1, tillIndex, 0.0);

        // Steps back up to three bars so the trend of the two bars before the first requested bar
        // is rebuilt from real history. The steps stop at index 0.
        final int firstIndex = fromIndex;
        if (fromIndex > 0) fromIndex--;
        if (fromIndex > 0) fromIndex--;
        if (fromIndex > 0) fromIndex--;
        // trendArr[j] holds the trend for bar fromIndex + j. Slots 0 and 1 are written directly,
        // so the array always holds at least two slots.
        int countCalculated = tillIndex - fromIndex;
        int[] trendArr = new int[Math.max(countCalculated, 2)];
        // The counter's level does not matter, because only comparisons between neighbouring slots
        // decide signals. Starting at 0 instead of the true historical level changes nothing as
        // long as the seeded bars lie before firstIndex.
        trendArr[0] = 0;
        trendArr[1] = 0;

        // DataSeriesBase.NullValue marks "no value" for the painters
        if (fromIndex == 0)
        {
            // Bars 0 and 1 lack two earlier bars and so take no step; both sub-series show nothing
            // there.
            getDataSeries().SetValue(0, fromIndex + 0, DataSeriesBase.NullValue);
            getDataSeries().SetValue(0, fromIndex + 1, DataSeriesBase.NullValue);
            getDataSeries().SetValue(1, fromIndex + 0, DataSeriesBase.NullValue);
            getDataSeries().SetValue(1, fromIndex + 1, DataSeriesBase.NullValue);
        }
        // i is the bar and j its slot, with i always equal to fromIndex + j.
        for (int i = fromIndex + 2, j = 2; i < tillIndex; i++, j++)
        {
            // Example: lows of 10, 9 and 8 on three bars make the third bar step the counter down
            // by one. The low test comes first, so a bar that both undercuts the two earlier lows
            // and tops the two earlier highs counts as a step down.
            trendArr[j] = lows.get(i) < lows.get(i - 1) && lows.get(i) < lows.get(i - 2) ? trendArr[j - 1] - 1
                    : highs.get(i) > highs.get(i - 1) && highs.get(i) > highs.get(i - 2) ? trendArr[j - 1] + 1
                            : trendArr[j - 1];

        }

        // A signal marks a turn in the counter against both of the two previous bars. For example,
        // the sequence 0, -1, 0 does not qualify because 0 is not above 0, but -2, -1, 0 does.
        // Bars before the first requested bar keep their plotted values.
        for (int j = Math.max(2, firstIndex - fromIndex); j < countCalculated; j++)
        {
            // Worked start: firstIndex 50 moves fromIndex to 47, so j begins at 3 (bar 50). Slots
            // 0 to 2 serve only as history, and slot 3 already compares against a real step at
            // slot 2.
            boolean lowSignal = trendArr[j] > trendArr[j - 1] && trendArr[j] > trendArr[j - 2];
            boolean highSignal = trendArr[j] < trendArr[j - 1] && trendArr[j] < trendArr[j - 2];

            // A downward turn stores that bar's high in sub-series 0; every other bar in the range
            // gets NullValue, which overwrites signals left from earlier runs.
            getDataSeries().SetValue(0, fromIndex + j, highSignal ? highs.get(fromIndex + j)
                    : DataSeriesBase.NullValue);
            // An upward turn stores that bar's low in sub-series 1.
            getDataSeries().SetValue(1, fromIndex + j, lowSignal ? lows.get(fromIndex + j)
                    : DataSeriesBase.NullValue);

        }

    }

    /**
     * Renames the sub-series from the current title, a space and each suffix, the same pieces
     * getPainters joins for setDataSeriesName.
     */
    @Override
    public void UpdateDataSeriesTitle()
    {
        ((DataSeries) getDataSeries()).UpdateName(getParameters().getTitle(), " ", SubSeriesSuffixes);
    }

    /**
     * Index 0 is titled "RS"; any other index gets an empty string instead of an exception.
     */
    @Override
    protected String GetFullTitle(int index)
    {
        switch (index)
        {
            case 0:
                return "RS";

            default:
                return "";
        }
    }

}

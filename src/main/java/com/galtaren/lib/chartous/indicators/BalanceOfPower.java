/*
 * Computes Balance of Power, which is (close - open) / (high - low) for each bar, by passing four
 * price series named in BopParameters to TA-Lib's bop routine. SetDefaultValues picks the series
 * names from the chart's data source, and Calculate resolves them on each run. Calculate lets
 * TA-Lib write into the indicator's own buffer and marks the run as failed on an error code or an
 * empty result; otherwise it shifts the results onto their bars. The formula has no window, so
 * there is no period setting and the title carries no parameter.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.misc.LinearIndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Indicator(Name = "Balance Of Power", Description = "")
public class BalanceOfPower extends LinearIndicatorBase
{
    @Override
    protected String GetFullTitle(int index)
    {
        // Slot 0 returns an empty string because there is no parameter to show; any other index
        // throws.
        switch (index)
        {
            case 0:
                return "";
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BalanceOfPower()
            throws Exception
    {
        setParameters(new BopParameters(this));
    }

    @Override
    public void Calculate(int startIndex, int endIndex, boolean fullRecalc)
    {
        BopParameters parameters = (BopParameters) getParameters();

        // All four series are looked up on each run from the names currently stored in the
        // parameters.
        IDataSeries seriesOpen = getChartInfo().getDataSource().GetDataSeriesByName(parameters.OpenSeriesName);
        IDataSeries seriesHigh = getChartInfo().getDataSource().GetDataSeriesByName(parameters.HighSeriesName);
        IDataSeries seriesLow = getChartInfo().getDataSource().GetDataSeriesByName(parameters.LowSeriesName);
        IDataSeries seriesClose = getChartInfo().getDataSource().GetDataSeriesByName(parameters.CloseSeriesName);

        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        getDataSeries().SetValue(0, endIndex, 0);
        Core core = new Core();
        // endIndex - 1 converts to TA-Lib's inclusive end index. BOP has a lookback of zero, so
        // outBegIdx equals startIndex. A bar with open 10, high 12, low 8 and close 11 gives (11 -
        // 10) / (12 - 8) = 0.25, and a bar whose high equals its low gives 0.
        RetCode code = core
                .bop(startIndex, endIndex - 1, seriesOpen.GetValues(0), seriesHigh.GetValues(0), seriesLow.GetValues(0), seriesClose.GetValues(0), outBegIdx, outNbElement, getDataSeries().GetValues(0));
        // An empty range, such as startIndex beyond endIndex - 1, gives zero results with a
        // success code, so it is also treated as a failed calculation.
        setHasCalculationErrors(HasErrors(code) || outNbElement.value == 0);
        if (isHasCalculationErrors())
        {
            return;
        }

        // TA-Lib packs its results from slot 0; the shift is given outBegIdx and the result count
        // so it can place them on their bars.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

    /**
     * Holds the four series names, none of which is assigned in the constructor; they get values
     * from SetDefaultValues or from the setters.
     */
    public class BopParameters extends ParametersBase
    {
        @Category("Data")
        @Description("The name of Open prices series")
        @TypeConverter(com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter.class)
        private String OpenSeriesName;

        @Category("Data")
        @Description("The name of High prices series")
        @TypeConverter(com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter.class)
        private String HighSeriesName;

        @Category("Data")
        @Description("The name of Low prices series")
        @TypeConverter(com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter.class)
        private String LowSeriesName;

        @Category("Data")
        @Description("The name of Close prices series")
        @TypeConverter(com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter.class)
        private String CloseSeriesName;

        /**
         * Hidden from the grid; Calculate does not read it.
         */
        @Browsable(false)
        private String DataSource;

        public String getDataSource()
        {
            return DataSource;
        }

        public void setDataSource(String dataSource)
        {
            DataSource = dataSource;
        }

        public String getHighSeriesName()
        {
            return HighSeriesName;
        }

        public void setHighSeriesName(String highSeriesName)
        {
            this.HighSeriesName = highSeriesName;
        }

        public String getOpenSeriesName()
        {
            return OpenSeriesName;
        }

        public void setOpenSeriesName(String openSeriesName)
        {
            this.OpenSeriesName = openSeriesName;
        }

        public String getLowSeriesName()
        {
            return LowSeriesName;
        }

        public void setLowSeriesName(String lowSeriesName)
        {
            this.LowSeriesName = lowSeriesName;
        }

        public String getCloseSeriesName()
        {
            return CloseSeriesName;
        }

        public void setCloseSeriesName(String closeSeriesName)
        {
            this.CloseSeriesName = closeSeriesName;
        }

        public BopParameters(IIndicator indicator)
        {
            super(indicator);

            setTitle("BOP");
            setCreateNewPanel(true);
        }

        @Override
        public void SetDefaultValues()
        {
            // No data source means there is nothing to choose from, so the existing names are
            // kept.
            if (getOwner().getChartInfo().getDataSource() == null)
            {
                return;
            }
            // Fetched once and reused for all four lookups, so every search runs over the same
            // collection.
            Collection<String> seriesNames = getOwner().getChartInfo().getDataSource().getSeriesNames();

            // Each field takes the first name that contains its text, in collection order. When
            // several symbols are loaded, each field takes whichever matching name comes first.
            // The contains test also matches the text in the middle of a name.
            OpenSeriesName = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>()
            {
                public boolean isEqual(String seriesName)
                {
                    return seriesName.contains(".open");
                }
            });

            HighSeriesName = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>()
            {
                public boolean isEqual(String seriesName)
                {
                    return seriesName.contains(".high");
                }
            });

            LowSeriesName = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>()
            {
                public boolean isEqual(String seriesName)
                {
                    return seriesName.contains(".low");
                }
            });

            CloseSeriesName = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>()
            {
                public boolean isEqual(String seriesName)
                {
                    return seriesName.contains(".close");
                }
            });
        }

        @Override
        public void Serialize(Document document, Element requestedElement)
        {
            // Persistence is done entirely by ParametersBase.
            super.Serialize(document, requestedElement);
        }

        @Override
        public void Deserialize(Element node)
        {
            super.Deserialize(node);
        }
    }
}

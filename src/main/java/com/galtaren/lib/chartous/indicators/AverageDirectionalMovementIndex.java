/*
 * Computes the Average Directional Movement Index for a chart from three price series named in its
 * parameters, using TA-Lib's adx routine. The nested AdxParameters object holds the series names
 * and the period length. SetDefaultValues fills in the names from the chart's data source, and
 * Calculate looks those names up each time it runs. Calculate lets TA-Lib write straight into the
 * indicator's own series buffer. It marks the run as failed when TA-Lib returns an error code or
 * no results; otherwise it shifts the packed results so they line up with their bars.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultProperty;
import com.galtaren.lib.chartous.annotations.DefaultType;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Indicator(Name = "Average Directional Movement Index", Description = "")
public class AverageDirectionalMovementIndex extends LinearIndicatorBase
{
    @Override
    protected String GetFullTitle(int index)
    {

        // Only slot 0 has a title part, which is the period count, so Periods 14 gives "14"; any
        // other index throws.
        AdxParameters p = (AdxParameters) getParameters();
        switch (index)
        {
            case 0:
                return String.valueOf(p.Periods);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public AverageDirectionalMovementIndex()
            throws Exception
    {
        setParameters(new AdxParameters(this));
    }

    @Override
    public void Calculate(int startIndex, int endIndex, boolean fullRecalc)
    {
        AdxParameters parameters = (AdxParameters) getParameters();

        // The names are resolved on every run, so a changed series name takes effect on the next
        // calculation.
        IDataSeries seriesHigh = getChartInfo().getDataSource().GetDataSeriesByName(parameters.HighSeriesName);
        IDataSeries seriesLow = getChartInfo().getDataSource().GetDataSeriesByName(parameters.LowSeriesName);
        IDataSeries seriesClose = getChartInfo().getDataSource().GetDataSeriesByName(parameters.CloseSeriesName);
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        getDataSeries().SetValue(0, endIndex, 0);
        Core core = new Core();
        // TA-Lib takes an inclusive end index, hence endIndex - 1. It writes results from slot 0
        // of the output buffer and reports in outBegIdx the input bar of the first result. With
        // Periods 14 and startIndex 0, ADX needs 27 earlier bars, so outBegIdx comes back as 27.
        RetCode code = core
                .adx(startIndex, endIndex - 1, seriesHigh.GetValues(0), seriesLow.GetValues(0), seriesClose.GetValues(0), parameters.Periods, outBegIdx, outNbElement, getDataSeries().GetValues(0));
        // Too few bars for the lookback gives zero results with a success code, so both cases mark
        // the run as failed and the buffer is left unshifted.
        setHasCalculationErrors(HasErrors(code) || outNbElement.value == 0);
        if (isHasCalculationErrors())
        {
            return;
        }

        // Because TA-Lib packs its results from slot 0, the shift is given the first valid bar and
        // the result count so it can move the results onto their bars, for example slot 0 to bar
        // 27 in the case above.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

    /**
     * Editable settings for the indicator; the annotations describe each field to the property
     * grid, and the series names are offered through DataSourceNamesConverter.
     */
    @DefaultProperty("Periods")
    public class AdxParameters extends ParametersBase
    {
        @Category("Data")
        @Description("Series name with High prices")
        @TypeConverter(DataSourceNamesConverter.class)
        private String HighSeriesName;

        @Category("Data")
        @Description("Series name with Low prices")
        @TypeConverter(DataSourceNamesConverter.class)
        public String LowSeriesName;

        @Category("Data")
        @Description("Series name with Close prices")
        @TypeConverter(DataSourceNamesConverter.class)
        private String CloseSeriesName;

        /**
         * Window length passed to TA-Lib as the time period; the constructor also sets 14,
         * matching the annotated default.
         */
        @Category("Data")
        @DefaultType(DefaultInt.class)
        @DefaultInt(14)
        private int Periods;

        public int getPeriods()
        {
            return Periods;
        }

        public void setPeriods(int periods)
        {
            this.Periods = periods;
        }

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

        public AdxParameters(IIndicator indicator)
        {
            super(indicator);
            setCreateNewPanel(true);
            Periods = 14;

            setTitle("ADX");
        }

        @Override
        public void SetDefaultValues()
        {
            // Without a data source there are no names to choose from, so the current names are
            // kept.
            if (getOwner().getChartInfo().getDataSource() == null)
            {
                return;
            }
            // Each name is the first series name that contains the given text, in the collection's
            // order. With "eurusd.high" and "gbpusd.high" both loaded, whichever is listed first
            // wins. Because contains is a substring test, "x.highs" would match as well.
            HighSeriesName = CollectionUtils
                    .FirstOrDefault(getOwner().getChartInfo().getDataSource().getSeriesNames(), new ICollectionCompare<String>()
                    {
                        public boolean isEqual(String seriesName)
                        {
                            return seriesName.contains(".high");
                        }
                    });
            LowSeriesName = CollectionUtils
                    .FirstOrDefault(getOwner().getChartInfo().getDataSource().getSeriesNames(), new ICollectionCompare<String>()
                    {
                        public boolean isEqual(String seriesName)
                        {
                            return seriesName.contains(".low");
                        }
                    });
            CloseSeriesName = CollectionUtils
                    .FirstOrDefault(getOwner().getChartInfo().getDataSource().getSeriesNames(), new ICollectionCompare<String>()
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
            // Persistence is left entirely to ParametersBase; this override adds nothing.
            super.Serialize(document, requestedElement);
        }

        @Override
        public void Deserialize(Element node)
        {
            super.Deserialize(node);
        }
    }
}

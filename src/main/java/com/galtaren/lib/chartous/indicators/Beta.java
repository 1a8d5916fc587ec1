/*
 * Computes the beta of one price series against another over a rolling window of Periods bars,
 * using TA-Lib's beta routine. BetaParameters stores the two series names and the window length.
 * SetDefaultValues fills in the names from the chart's data source, and Calculate resolves them on
 * each run. Results go straight into the indicator's buffer. A failing code or an empty result
 * marks the run as failed; otherwise the results are shifted onto their bars.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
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

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Indicator(Name = "Beta", Description = "")
public class Beta extends LinearIndicatorBase
{
    @Override
    protected String GetFullTitle(int index)
    {

        // Slot 0 shows the window length, "5" by default; any other index throws.
        BetaParameters p = (BetaParameters) getParameters();
        switch (index)
        {
            case 0:
                return String.valueOf(p.Periods);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public Beta()
            throws Exception
    {
        setParameters(new BetaParameters(this));
    }

    @Override
    public void Calculate(int startIndex, int endIndex, boolean fullRecalc)
    {
        BetaParameters parameters = (BetaParameters) getParameters();

        // ds0 is passed as TA-Lib's first input and ds1 as its second. TA-Lib regresses the second
        // series' bar-to-bar changes on the first's, so swapping the two names changes the result.
        IDataSeries ds0 = getChartInfo().getDataSource().GetDataSeriesByName(parameters.DataSource0);
        IDataSeries ds1 = getChartInfo().getDataSource().GetDataSeriesByName(parameters.DataSource1);

        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        getDataSeries().SetValue(0, endIndex, 0);
        Core core = new Core();
        // endIndex - 1 is TA-Lib's inclusive end index. With Periods 5 and startIndex 0, the first
        // result belongs to bar 5, because beta needs one extra bar to form the first change.
        RetCode code = core.beta(startIndex, endIndex - 1, ds0.GetValues(0), ds1.GetValues(0), parameters.Periods, outBegIdx, outNbElement, getDataSeries().GetValues(0));
        // Fewer bars than the window plus one gives zero results with a success code, so that case
        // also counts as a failure.
        setHasCalculationErrors(HasErrors(code) || outNbElement.value == 0);
        if (isHasCalculationErrors())
        {
            return;
        }

        // TA-Lib packs its results from slot 0; the shift is given outBegIdx and the count so it
        // can move them onto their bars.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

    @DefaultProperty("Periods")
    public class BetaParameters extends ParametersBase
    {
        @Category("Data")
        @Description("Data source0")
        @TypeConverter(com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter.class)
        private String DataSource0;

        @Category("Data")
        @Description("Data source1")
        @TypeConverter(com.galtaren.lib.chartous.PropGrid.DataSourceNamesConverter.class)
        private String DataSource1;

        /**
         * Window length in bars; the one-argument constructor sets 5, matching the annotated
         * default.
         */
        @Category("Data")
        @DefaultType(DefaultInt.class)
        @DefaultInt(5)
        private int Periods;

        /**
         * Set only by the two-argument constructor; Calculate does not read it.
         */
        @Browsable(false)
        private String DataSource;

        public String getDataSource()
        {
            return DataSource;
        }

        public int getPeriods()
        {
            return Periods;
        }

        public void setPeriods(int periods)
        {
            this.Periods = periods;
        }

        public void setDataSource(String dataSource)
        {
            DataSource = dataSource;
        }

        public String getDataSource0()
        {
            return DataSource0;
        }

        public void setDataSource0(String dataSource0)
        {
            this.DataSource0 = dataSource0;
        }

        public BetaParameters(IIndicator indicator)
        {
            super(indicator);
            setPeriods(5);

            setTitle("BETA");
            setCreateNewPanel(true);
        }

        public String getDataSource1()
        {
            return DataSource1;
        }

        public void setDataSource1(String dataSource1)
        {
            this.DataSource1 = dataSource1;
        }

        /**
         * Unlike the one-argument constructor, this one stores date in DataSource and does not set
         * Periods, the title or the panel flag.
         */
        public BetaParameters(IIndicator indicator, String date)
        {
            super(indicator);
            DataSource = date;
        }

        @Override
        public void SetDefaultValues()
        {
            // With no data source there is nothing to choose from, so the current names are kept.
            if (getOwner().getChartInfo().getDataSource() == null)
            {
                return;
            }
            Collection<String> seriesNames = getOwner().getChartInfo().getDataSource().getSeriesNames();

            // By default the first name containing ".open" is compared with the first name
            // containing ".close". When several symbols are loaded, these two names may come from
            // different symbols.
            DataSource0 = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>()
            {
                public boolean isEqual(String seriesName)
                {
                    return seriesName.contains(".open");
                }
            });

            DataSource1 = CollectionUtils.FirstOrDefault(seriesNames, new ICollectionCompare<String>()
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
            // Persistence is left entirely to ParametersBase.
            super.Serialize(document, requestedElement);
        }

        @Override
        public void Deserialize(Element node)
        {
            super.Deserialize(node);
        }

    }
}

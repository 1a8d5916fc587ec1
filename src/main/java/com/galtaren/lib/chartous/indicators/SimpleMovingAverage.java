/*
 * Computes a simple moving average of a named source series with TA-Lib's sma routine. The
 * constructor installs SmaParameters, which carries the averaging period and titles the indicator
 * "SMA". Calculate looks up the source series named in the parameters and has TA-Lib fill the
 * array taken from sub-series 0 of the indicator's data series. It records an error on a bad
 * return code or an empty result, and otherwise calls ShiftRight to align the packed output with
 * its bars.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultProperty;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.misc.LinearIndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Data required : {@link ChartInfo#getDataSource()}
 */
@Indicator(Description = "", Name = "Simple Moving Average")
public class SimpleMovingAverage extends LinearIndicatorBase
{
    public SimpleMovingAverage() throws Exception
    {
        setParameters(new SmaParameters(this));
    }

    @DefaultProperty("Periods")
    public class SmaParameters extends ParametersBase
    {
        /**
         * Java starts this field at 0; the value 14 is given only through the DefaultInt
         * annotation.
         */
        @DefaultInt(14)
        @Category("Data")
        private @DefaultType(DefaultInt.class)
        int Periods;

        public int getPeriods()
        {
            return Periods;
        }

        public void setPeriods(int periods)
        {
            Periods = periods;
        }

        public SmaParameters(IIndicator owner)
        {
            super(owner);
            setTitle("SMA");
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

    @Override
    protected String GetFullTitle(int index)
    {
        SmaParameters prms = (SmaParameters) getParameters();
        switch (index)
        {
            case 0:
                // Index 0 is the only title part, the period count; other indexes throw.
                return String.valueOf(prms.getPeriods());

            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void Calculate(int fromIndex, int tillIndex, boolean forceRecalculate)
    {
        SmaParameters prms = (SmaParameters) getParameters();
        IDataSeries source = getChartInfo().getDataSource().GetDataSeriesByName(prms.getDataSource());

        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        // Runs before GetValues(0) is read as the output array.
        getDataSeries().SetValue(0, tillIndex, 0.0);
        // endIdx is inclusive, so bars fromIndex through tillIndex - 1 are averaged. SMA needs
        // Periods - 1 earlier bars: fromIndex 0, tillIndex 100 and Periods 14 give outBegIdx 13
        // and outNbElement 87. With tillIndex below 14, the count is zero and the run is marked as
        // failed.
        setHasCalculationErrors(HasErrors(new Core().sma(fromIndex, tillIndex - 1,
                source.GetValues(0), prms.getPeriods(), outBegIdx, outNbElement,
                getDataSeries().GetValues(0))) || (outNbElement.value == 0));

        // A failed or empty run returns before the shift and leaves the output array as it is.
        if (this.isHasCalculationErrors()) return;
        // TA-Lib packs results from slot 0 even though the first one belongs to bar outBegIdx;
        // ShiftRight gets that start and the count for sub-series 0.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

}

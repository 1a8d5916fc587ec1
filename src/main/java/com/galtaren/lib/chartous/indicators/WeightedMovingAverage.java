/*
 * Plots TA-Lib's weighted moving average of one source series as a single line, using the series
 * and data-source handling of LinearIndicatorBase. WmaParameters adds the period, which feeds both
 * the TA-Lib call and the line title.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.misc.LinearIndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Indicator(
        Description = "",
        Name = "Weighted Moving Average"
)
public class WeightedMovingAverage extends LinearIndicatorBase {
    public WeightedMovingAverage() throws Exception {
        setParameters(new WmaParameters(this));
    }

    /**
     * Adds only the period to the base parameters; Serialize and Deserialize delegate unchanged.
     */
    public class WmaParameters extends LinearIndicatorBase.ParametersBase {
        @Category("Data")
        @DefaultInt(14)
        @DefaultType(DefaultInt.class)
        private int Periods = 14;

        public int getPeriods() {
            return Periods;
        }

        public void setPeriods(int periods) {
            Periods = periods;
        }

        public WmaParameters(IIndicator indicator) {
            super(indicator);
            setTitle("WMA");
        }

        @Override
        public void Serialize(Document document, Element node) {
            super.Serialize(document, node);
        }

        @Override
        public void Deserialize(Element node) {
            super.Deserialize(node);
        }
    }

    /**
     * Returns the period alone, "14" by default; any index other than 0 throws.
     */
    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        WmaParameters p = (WmaParameters) getParameters();
        switch (subSeriesIndex) {
            case 0:
                return String.valueOf(p.getPeriods());
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void Calculate(int fromIndex, int toIndex, boolean fullRecalculation) {
        int startIdx = fromIndex;
        int endIdx = toIndex - 1;
        WmaParameters p = (WmaParameters) getParameters();
        IDataSeries source = getChartInfo().getDataSource().GetDataSeriesByName(p.getDataSource());

        com.tictactec.ta.lib.MInteger outBegIdx = new MInteger();
        com.tictactec.ta.lib.MInteger outNbElement = new MInteger();
        getDataSeries().SetValue(0, toIndex, 0.0);
        // WMA's lookback is Periods − 1, which is 13 by default, so bars 0 to 49 give outBegIdx 13
        // and outNbElement 37. A range of 13 bars or fewer leaves the count at 0 and sets the
        // error flag below.
        com.tictactec.ta.lib.RetCode retCode = new Core().wma(
                startIdx, endIdx,
                source.GetValues(0),
                p.getPeriods(),
                outBegIdx, outNbElement,
                getDataSeries().GetValues(0));

        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) return;
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

}

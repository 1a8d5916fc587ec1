/*
 * Plots TA-Lib's T3 moving average of one source series as a single line, using the series and
 * data-source handling of LinearIndicatorBase. T3Parameters supplies the two inputs TA-Lib takes,
 * the period and the volume factor. Only the period appears in the line title.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultDouble;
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

@Indicator(
        Name = "Triple Exponential Moving Average (T3)"
)
public class TripleExponentialMovingAverageT3 extends LinearIndicatorBase {
    public TripleExponentialMovingAverageT3() throws Exception {
        setParameters(new T3Parameters(this));
    }

    /**
     * The title is the period alone, "5" by default; any index other than 0 throws.
     */
    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        T3Parameters p = (T3Parameters) getParameters();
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
        // toIndex is exclusive, so endIdx is the last bar TA-Lib includes.
        int endIdx = toIndex - 1;
        T3Parameters p = (T3Parameters) getParameters();
        IDataSeries source = getChartInfo().getDataSource().GetDataSeriesByName(p.getDataSource());

        com.tictactec.ta.lib.MInteger outBegIdx = new MInteger();
        com.tictactec.ta.lib.MInteger outNbElement = new MInteger();
        getDataSeries().SetValue(0, toIndex, 0.0);
        // T3 chains six exponential smoothings, so with TA-Lib's unstable period at zero its
        // lookback is 6 × (Periods − 1), which is 24 for the default 5. Bars 0 to 99 then give
        // outBegIdx 24 and outNbElement 76.
        com.tictactec.ta.lib.RetCode retCode = new Core().t3(
                startIdx, endIdx,
                source.GetValues(0),
                p.getPeriods(), p.getVFactor(),
                outBegIdx, outNbElement,
                getDataSeries().GetValues(0));

        // TA-Lib returns a bad-parameter code for a volume factor outside 0 to 1. The flag is set
        // from HasErrors on that code or from an empty result, such as 24 or fewer bars at the
        // default period, and either case skips the shift.
        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) return;
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

    @DefaultProperty("Periods")
    public class T3Parameters extends LinearIndicatorBase.ParametersBase {
        @Category("Data")
        @DefaultInt(5)
        @DefaultType(DefaultInt.class)
        private int Periods = 5;

        public int getPeriods() {
            return Periods;
        }

        public void setPeriods(int periods) {
            Periods = periods;
        }

        /**
         * Passed straight to TA-Lib as its volume factor; 0.7 matches TA-Lib's own default for t3.
         */
        @Category("Data")
        @DefaultDouble(0.7)
        private double VFactor = 0.7;

        public double getVFactor() {
            return VFactor;
        }

        public void setVFactor(double VFactor) {
            this.VFactor = VFactor;
        }

        /**
         * Only the title is set here; the period and volume factor keep their field defaults until
         * changed through the setters.
         */
        public T3Parameters(IIndicator indicator) {
            super(indicator);
            setTitle("T3");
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
}

/*
 * Plots TA-Lib's triple exponential moving average of one source series as a single line, using
 * the series and data-source handling of LinearIndicatorBase. The constructor installs a
 * TemaParameters object, whose Periods value drives both the line title and the TA-Lib call in
 * Calculate.
 */
package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.Abstract.DataSeriesBase;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultProperty;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.misc.LinearIndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Indicator(
        Name = "Triple Exponential Moving Average"
)
public class TripleExponentialMovingAverage extends LinearIndicatorBase {
    public TripleExponentialMovingAverage() throws Exception {
        setParameters(new TemaParameters(this));
    }

    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        TemaParameters p = (TemaParameters) getParameters();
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
        TemaParameters p = (TemaParameters) getParameters();
        IDataSeries source = getChartInfo().getDataSource().GetDataSeriesByName(p.getDataSource());

        com.tictactec.ta.lib.MInteger outBegIdx = new MInteger();
        com.tictactec.ta.lib.MInteger outNbElement = new MInteger();
        getDataSeries().SetValue(0, toIndex, 0.0);
        // TEMA's lookback is 3 × (Periods − 1), which is 87 for the default 30. Bars 0 to 199
        // therefore give outBegIdx 87 and outNbElement 113, packed from element 0 of the output.
        com.tictactec.ta.lib.RetCode retCode = new Core().tema(
                startIdx, endIdx,
                source.GetValues(0),
                p.getPeriods(),
                outBegIdx, outNbElement,
                getDataSeries().GetValues(0));

        // An empty result, as with 87 or fewer bars in range at the default period, is flagged
        // like a TA-Lib error and skips the shift.
        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) return;
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

    /**
     * Adds only the period to the base parameters; Serialize and Deserialize delegate unchanged.
     */
    @DefaultProperty("Periods")
    public class TemaParameters extends LinearIndicatorBase.ParametersBase {
        @Category("Data")
        @DefaultInt(30)
        private int Periods = 30;

        public int getPeriods() {
            return Periods;
        }

        public void setPeriods(int periods) {
            Periods = periods;
        }

        public TemaParameters(IIndicator indicator) {
            super(indicator);
            setTitle("TEMA");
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

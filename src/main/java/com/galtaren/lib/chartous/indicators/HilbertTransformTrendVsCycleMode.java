package com.galtaren.lib.chartous.indicators;

import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.misc.LinearIndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

//region #Indicators_MonoInput_MonoOutput


@Indicator(Name = "Hilbert Transform - Trend vs Cycle Mode")
public class HilbertTransformTrendVsCycleMode extends LinearIndicatorBase {

    //region LinearIndicatorBase

    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        // A single output series, so only index 0 is valid.
        switch (subSeriesIndex) {
            case 0:
                //header full name for DName series
                return "";
            default:
                throw new UnsupportedOperationException();

        }
    }

    @Override
    public void Calculate(int firstBar, int lastBar, boolean fullCalculation) {
        HtTrendVsCycleModeParameters p = (HtTrendVsCycleModeParameters) getParameters();
        IDataSeries inputSeries = getChartInfo().getDataSource().GetDataSeriesByName(p.getDataSource());

        //out parameters for TicTac function
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        //reserve place for next bar
        getDataSeries().SetValue(0, lastBar, 0.0);

        //trend mode is returned as integers, copied into the data series afterwards
        int[] outInteger = new int[lastBar - firstBar];
        Core c = new Core();

        RetCode retCode = c.htTrendMode(firstBar, lastBar - 1,
                inputSeries.GetValues(0),
                outBegIdx,
                outNbElement,
                outInteger);

        // An empty result means too few bars for the trend-mode lookback.
        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) {
            //there are some problems in Buffer or not enough input bars
            return;
        }
        // Unlike the double-output indicators, values are copied straight to outBegIdx + i, so no
        // ShiftRight is needed afterwards.
        for (int i = 0; i < outNbElement.value; i++) {
            getDataSeries().SetValue(0, outBegIdx.value + i, outInteger[i]);
        }
    }

    //endregion

    //region .Ctor

    public HilbertTransformTrendVsCycleMode() throws Exception {

        //initialize specific parameters class
        setParameters(new HtTrendVsCycleModeParameters(this));

    }

    //endregion

    //region HtTrendVsCycleModeParameters

    public class HtTrendVsCycleModeParameters extends LinearIndicatorBase.ParametersBase {

        //region .ctor

        public HtTrendVsCycleModeParameters(IIndicator owner) {
            super(owner);
            setTitle("HT TrendVsCycleMode");
            setCreateNewPanel(true);
        }

        //endregion
    }

    //endregion
}

//endregion

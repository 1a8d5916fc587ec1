/*
 * Computes a Kaufman Adaptive Moving Average of one input series with TA-Lib's kama and stores it
 * in the single sub-series that LinearIndicatorBase provides. The nested KamaParameters holds the
 * period count, which Calculate passes to TA-Lib and GetFullTitle shows in the header; the input
 * series name comes from the base parameters class.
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
import com.tictactec.ta.lib.RetCode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//region #Indicators_MonoInput_MonoOutput
@Indicator(Name = "Kaufman Adaptive Moving Average")
public class KaufmanAdaptiveMovingAverage extends LinearIndicatorBase {

//region LinearIndicatorBase

    @Override
    protected String GetFullTitle(int subSeriesIndex) {
        KamaParameters p = (KamaParameters) getParameters();

        // Sub-series 0 is titled with the period count, "14" by default; any other index throws.
        switch (subSeriesIndex) {
            case 0:
                //header full name for Kama series
                return String.valueOf(p.getPeriods());

            default:
                throw new UnsupportedOperationException();

        }
    }

    @Override
    public void Calculate(int firstBar, int lastBar, boolean fullCalculation) {
        KamaParameters p = (KamaParameters) getParameters();
        IDataSeries inputSeries = getChartInfo().getDataSource().GetDataSeriesByName(p.getDataSource());

        //out parameters for TicTac function
        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        //reserve place for next bar
        getDataSeries().SetValue(0, lastBar, 0.0);
        // kama reads bars firstBar through lastBar - 1 with Periods as its window, so bar lastBar
        // keeps the 0.0 set above.
        Core c = new Core();
//Indicator    Kaufman Adaptive Moving Average

        RetCode retCode = c.kama(firstBar, lastBar - 1,
                inputSeries.GetValues(0), p.Periods,
                outBegIdx,
                outNbElement,
                getDataSeries().GetValues(0));

        setHasCalculationErrors(HasErrors(retCode) || outNbElement.value == 0);
        if (isHasCalculationErrors()) {
            //there are some problems in Buffer or if InBars<Period
            return;
        }
        // TA-Lib packs its output from array position 0; e.g. over bars 0..99, if outBegIdx is 14
        // and outNbElement 86, the 86 values move to bars 14..99.
        DataSeriesBase.ShiftRight(getDataSeries(), 0, outBegIdx.value, outNbElement.value);
    }

    //endregion

    //region .ctor

    public KaufmanAdaptiveMovingAverage() throws Exception {

        //initialize parameters with class derived from LinearIndicatorBase.ParametersBase
        setParameters(new KamaParameters(this));
    }
    //endregion

//region KamaParameters

    @DefaultProperty("Periods")
    public class KamaParameters extends LinearIndicatorBase.ParametersBase {
//region .Data parameters

        @DefaultType(DefaultInt.class)
        @DefaultInt(14)
        @Category("Data")
        private int Periods;

//endregion

//region Properties

        public int getPeriods() {
            return Periods;
        }

        public void setPeriods(int periods) {
            this.Periods = periods;
        }
        //endregion

//region .Ctor


        public KamaParameters(IIndicator owner) {
            super(owner);
            // Same 14 as the DefaultInt annotation on Periods, so both defaults agree.
            setPeriods(14);
            setTitle("KAMA");
        }

        //endregion

//region Serialize/Deserialize

        @Override
        public void Serialize(Document doc, Element parent) {
            // Serialize and Deserialize only delegate to the base class and add no handling for
            // Periods here.
            super.Serialize(doc, parent);
        }

        @Override
        public void Deserialize(Element parent) {
            super.Deserialize(parent);
        }
        //endregion

    }

    //endregion

}

//endregion

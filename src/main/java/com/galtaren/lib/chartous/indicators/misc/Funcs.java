package com.galtaren.lib.chartous.indicators.misc;

import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

/**
 * Static helpers that compose TA-Lib Core calls into indicators the library does not offer
 * directly.
 */
public class Funcs {

    /**
     * Every call throws UnsupportedOperationException, so nothing can rely on this overload.
     */
    public static boolean MAverage(Core core, int startIdx, int endIdx, double[] inReal, int optInTimePeriod, MInteger outBegIdx, MInteger outNbElement, double[] outReal)
    {
        throw new UnsupportedOperationException();
    }
    /**
     * Returns true on error or when any stage yields no output, false on success; upper and lower
     * are filled only for the averaged true range outputs.
     */
    public static boolean KeltnerChannel(Core core, int startIdx, int endIdx, double[] high, double[] low, double[] close,
                                         int optInTimePeriod, double multiplier, MAType movingAverageMethod, MInteger outBegIdx,
                                         MInteger outNbElement, double[] upper, double[] middle, double[] lower) {
        // True range starts one period earlier so the SMA has enough history, e.g. startIdx 30 and
        // period 20 gives 10.
        int trueRangeStartIdx = startIdx - optInTimePeriod;

        if(trueRangeStartIdx < 0) trueRangeStartIdx = 0;

        // Offset of startIdx inside trueRangeInput, since that array is indexed from
        // trueRangeStartIdx.
        int mvgAverageStartIdx = startIdx - trueRangeStartIdx;

        double[] trueRangeInput = new double[endIdx - trueRangeStartIdx + 1];

        // outBegIdx and outNbElement are reused here and overwritten by the movingAverage call
        // below.
        boolean result = IndicatorBase.HasErrors(core.trueRange(trueRangeStartIdx, endIdx, high, low, close, outBegIdx, outNbElement, trueRangeInput));

        if (result) return true;

        if (outNbElement.value == 0) return true;

        double[] temp = new double[endIdx - startIdx + 1];
        MInteger begIdx = new MInteger();
        MInteger nbElement = new MInteger();

        // Indices here are relative to trueRangeInput, so the end is the last true range output,
        // not endIdx.
        result = IndicatorBase.HasErrors(core.sma(mvgAverageStartIdx, outNbElement.value - 1, trueRangeInput, optInTimePeriod, begIdx, nbElement, temp));

        if (result) return true;

        if (nbElement.value == 0) return true;

        // The middle band is the chosen moving average of close over the caller's original range.
        result = IndicatorBase.HasErrors(core.movingAverage(startIdx, endIdx, close, optInTimePeriod, movingAverageMethod, outBegIdx, outNbElement, middle));

        if (result) return true;

        if (outNbElement.value == 0) return true;

        double scaledValue;

        // The loop assumes temp and middle are aligned at index 0 and that middle holds at least
        // nbElement.value entries.
        for (int i = 0; i < nbElement.value; i++) {
            scaledValue = temp[i]*multiplier;

            upper[i] = middle[i] + scaledValue;
            lower[i] = middle[i] - scaledValue;
        }

        return false;
    }
}

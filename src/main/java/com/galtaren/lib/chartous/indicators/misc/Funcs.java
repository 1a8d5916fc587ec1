/*
 * Computes Keltner Channel bands with TA-Lib. The true range is smoothed with a simple moving
 * average over optInTimePeriod bars. The close is averaged with the chosen method to form the
 * middle band, and the upper and lower bands sit the scaled averaged range above and below it. The
 * result is true when IndicatorBase.HasErrors flags a TA-Lib call or a call yields no elements,
 * and false once the bands are filled.
 */
package com.galtaren.lib.chartous.indicators.misc;

import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

public class Funcs {

    public static boolean MAverage(Core core, int startIdx, int endIdx, double[] inReal, int optInTimePeriod, MInteger outBegIdx, MInteger outNbElement, double[] outReal)
    {
        throw new UnsupportedOperationException();
    }
    public static boolean KeltnerChannel(Core core, int startIdx, int endIdx, double[] high, double[] low, double[] close,
                                         int optInTimePeriod, double multiplier, MAType movingAverageMethod, MInteger outBegIdx,
                                         MInteger outNbElement, double[] upper, double[] middle, double[] lower) {
        // True range starts one period before startIdx so its average is already warmed up at
        // startIdx, and it is clamped to bar 1 because true range needs a previous close. For
        // example, startIdx 20 with period 10 starts at bar 10, and mvgAverageStartIdx becomes 10,
        // the array slot of bar 20.
        int trueRangeStartIdx = startIdx - optInTimePeriod;

        if(trueRangeStartIdx < 1) trueRangeStartIdx = 1;

        int mvgAverageStartIdx = Math.max(0, startIdx - trueRangeStartIdx);

        double[] trueRangeInput = new double[endIdx - trueRangeStartIdx + 1];

        boolean result = IndicatorBase.HasErrors(core.trueRange(trueRangeStartIdx, endIdx, high, low, close, outBegIdx, outNbElement, trueRangeInput));

        if (result) return true;

        if (outNbElement.value == 0) return true;

        double[] temp = new double[endIdx - startIdx + 1];
        MInteger begIdx = new MInteger();
        MInteger nbElement = new MInteger();

        result = IndicatorBase.HasErrors(core.sma(mvgAverageStartIdx, outNbElement.value - 1, trueRangeInput, optInTimePeriod, begIdx, nbElement, temp));

        if (result) return true;

        if (nbElement.value == 0) return true;

        // temp[0] is the range of bar rangeBegIdx; the middle band starts no earlier than it.
        int rangeBegIdx = trueRangeStartIdx + begIdx.value;
        // This call overwrites outBegIdx and outNbElement, so on success they describe the middle
        // band rather than the true range.
        result = IndicatorBase.HasErrors(core.movingAverage(Math.max(startIdx, rangeBegIdx), endIdx, close, optInTimePeriod, movingAverageMethod, outBegIdx, outNbElement, middle));

        if (result) return true;

        if (outNbElement.value == 0) return true;

        double scaledValue;

        // middle[i] is bar outBegIdx + i, whose averaged range is temp[i + shift].
        int shift = outBegIdx.value - rangeBegIdx;
        for (int i = 0; i < outNbElement.value; i++) {
            scaledValue = temp[i + shift]*multiplier;

            upper[i] = middle[i] + scaledValue;
            lower[i] = middle[i] - scaledValue;
        }

        return false;
    }
}

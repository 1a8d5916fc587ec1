/*
 * Steps a trade amount up or down on every tick of a long-running timer, asking the activity's
 * view model to increase or decrease the field by count within limit.
 */
package com.lanredor.arktrader.view

import android.os.CountDownTimer
import android.widget.EditText
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class AmountCountDownTimer(
    private var countDownInterval: Ref.LongRef,
    private val activity: DoTradeActivity,
    private val view: EditText,
    private val type: String,
    private val count: Double,
    private val limit: Double
) : CountDownTimer(Long.MAX_VALUE, countDownInterval.element) {
    override fun onTick(miliis: Long) {
        activity.focusEditText(view, true)
        // The seconds part of the remaining time: for example, 125,000 ms gives 125 − 120 = 5.
        // From 52 downward, each tick cuts the shared interval tenfold (100, 10, 1) and restarts
        // the timer.
        val sec = TimeUnit.MILLISECONDS.toSeconds(miliis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(miliis))
        if(sec <= 52){
            if(countDownInterval.element > 1){
                countDownInterval.element /= 10
                start()
            }
        }

        if(type == "+"){
            activity.viewModel.increaseIntegerAmount(
                view, count, limit)
        }else{
            activity.viewModel.decreaseIntegerAmount(
                view, count, limit)
        }

    }
    override fun onFinish() {
        countDownInterval.element = 100
    }

}

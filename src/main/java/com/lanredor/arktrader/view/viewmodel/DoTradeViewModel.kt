/*
 * Holds the accounts chosen for a trade as LiveData and offers helpers that step the number in an
 * EditText up or down. The amount helpers add or subtract a caller-given count and format through
 * AppManager. The symbol helpers derive the step from the Symbol and format to decimalDigits
 * places. Each helper parses the current text and leaves the field unchanged when it is not a
 * number or is already at or past the limit. Otherwise it does the arithmetic in ICU BigDecimal
 * and writes the result back.
 */
package com.lanredor.arktrader.view.viewmodel

import android.icu.math.BigDecimal
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.UserRepository
import java.util.Locale
import kotlin.math.pow

class DoTradeViewModel : ViewModel() {
    private val userlist: ArrayList<User> = UserRepository.getAccounts()
    private val _selectedAccounts = MutableLiveData<ArrayList<User>>()
    val selectedAccounts: LiveData<ArrayList<User>> = _selectedAccounts

    fun setSelectedAccounts(list: ArrayList<User>) {
        _selectedAccounts.value = list
    }

    fun increaseIntegerAmount(view: EditText, count: Double, limit: Double) {
        val volumeStr = view.text.toString()
        if (volumeStr.toDoubleOrNull()?.let { it < limit } == true) {
            val value: BigDecimal = BigDecimal(volumeStr).add(
                BigDecimal(
                    count
                )
            )
            view.setText(AppManager.getInstance().formatAmount(value.toDouble()))
        }
    }

    fun increaseInteger(view: EditText, limit: Double, symbol: Symbol) {
        val volumeStr = view.text.toString()
        if (volumeStr.toDoubleOrNull()?.let { it < limit } == true) {
            var value = BigDecimal(volumeStr)
            // The step is tickDigits units of the last decimal place: tickDigits 5 with
            // decimalDigits 2 gives 5 × 0.01 = 0.05.
            val incrementValue: Double = symbol.tickDigits * (10.0.pow(-symbol.decimalDigits)) // tickDigits is volume step
            value = value.add(BigDecimal(incrementValue))
            // Rounds to decimalDigits places with Locale.US, so the separator is a dot whatever
            // the device locale; 1.00 plus 0.05 prints "1.05".
            val formattedValue = String.format(
                Locale.US,
                "%." + symbol.decimalDigits + "f",
                value.toDouble()
            )
            view.setText(formattedValue)
        }
    }
    fun decreaseIntegerAmount(view: EditText, count: Double, limit: Double) {
        val volumeStr = view.text.toString()
        // The mirror of the increase: the field changes only while its value is strictly above
        // limit, so limit acts as a floor.
        if (volumeStr.toDoubleOrNull()?.let { it > limit } == true) {
            val value: BigDecimal = BigDecimal(volumeStr).subtract(
                BigDecimal(
                    count
                )
            )
            view.setText(AppManager.getInstance().formatAmount(value.toDouble()))
        }
    }

    fun decreaseInteger(view: EditText, limit: Double, symbol: Symbol) {
        val volumeStr = view.text.toString()
        if (volumeStr.toDoubleOrNull()?.let { it > limit } == true) {
            var value = BigDecimal(volumeStr)
            // The same step as in increaseInteger, so one press each way returns to the starting
            // value once the result is formatted.
            val decrementValue: Double = symbol.tickDigits * (10.0.pow(-symbol.decimalDigits)) // tickDigits is volume step
            value = value.subtract(BigDecimal(decrementValue))
            val formattedValue = String.format(
                Locale.US,
                "%." + symbol.decimalDigits + "f",
                value.toDouble()
            )
            view.setText(formattedValue)
        }
    }

}

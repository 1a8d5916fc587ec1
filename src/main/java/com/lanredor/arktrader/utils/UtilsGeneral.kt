/*
 * Groups app-wide helpers on a companion object so callers use them without an instance: tagged
 * console logging, environment-based URL and version labels read from AppConfig, three-decimal
 * floor rounding and a character substitution.
 */
package com.lanredor.arktrader.utils

import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.global.EnumAppEnvironment
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class UtilsGeneral {

    companion object {

        /**
         * Both branches print the same tagged line, so output is identical whatever the debug flag
         * holds.
         */
        fun log(text : String) {

            if (AppConfig.shouldLogForDebugging) {

                println(" [arkTrader] : $text")
            }
            else {

                println(" [arkTrader] : $text")
            }
        }

        fun getApiBaseUrl(): String {

            if (AppConfig.enumAppEnvironment == EnumAppEnvironment.SANDBOX ||
                    AppConfig.enumAppEnvironment == EnumAppEnvironment.STAGING) {

                return ""
            }
            else if (AppConfig.enumAppEnvironment == EnumAppEnvironment.PRODUCTION) {

                return ""
            }

            return ""

        }

        fun getAppVersionString(): String {

            return "6.0.1948"
        }

        fun getAppBuildString(): String {

            return "1948"
        }

        /**
         * Appends a DEV or QA suffix for sandbox or staging and none for production, and falls
         * back to DEV for any other environment.
         */
        fun getBeautifiedAppVersionInfo(): String {

            if (AppConfig.enumAppEnvironment == EnumAppEnvironment.SANDBOX) {
                return "Version " + getAppVersionString() + " - DEV"
            }
            else if (AppConfig.enumAppEnvironment == EnumAppEnvironment.STAGING) {
                return "Version " + getAppVersionString() + " - QA"
            }
            else if (AppConfig.enumAppEnvironment == EnumAppEnvironment.PRODUCTION) {
                return "Version " + getAppVersionString()
            }

            return "Version " + getAppVersionString() + " - DEV"

        }

        fun roundOffDecimal(number: Double): Double? {

            val df = DecimalFormat("#.###", DecimalFormatSymbols(Locale.US))
            // FLOOR rounds toward negative infinity, so 2.71898 becomes 2.718 and -1.2341 becomes
            // -1.235.
            df.roundingMode = RoundingMode.FLOOR
            return df.format(number).toDouble()
        }

        fun replaceString(input: String): String {

            // Each # becomes five spaces, and input without any # comes back unchanged.
            return input.replace("#", "     ")
        }
    }

}

// Stands in for KsPrefs (com.cioccarellia.ksprefs, not served): a SharedPreferences wrapper. push stores a value under
// a key (as its text, so a value reads back as the type of the default that pull is given), pull reads it or gives the
// default, exists tells whether the key is set. The config block ATraderApp gives (save at once, by apply) is
// how it always saves.
package com.cioccarellia.ksprefs

import android.content.Context
import android.content.SharedPreferences
import com.cioccarellia.ksprefs.config.KsConfig

/**
 * The config block is never run here, unlike the library, which applies its settings.
 */
class KsPrefs(context: Context, config: KsConfig.() -> Unit = {}) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_ksprefs", Context.MODE_PRIVATE)

    fun <T : Any> push(key: String, value: T) {
        prefs.edit().putString(key, value.toString()).apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> pull(key: String, default: T): T {
        val text = prefs.getString(key, null) ?: return default
        val value: Any? = when (default) {
            is String -> text
            is Boolean -> text.toBooleanStrictOrNull()
            is Int -> text.toIntOrNull()
            is Long -> text.toLongOrNull()
            is Float -> text.toFloatOrNull()
            is Double -> text.toDoubleOrNull()
            else -> throw IllegalArgumentException("KsPrefs can't read a ${default.javaClass.simpleName}")
        }
        return (value ?: default) as T
    }

    fun exists(key: String): Boolean = prefs.contains(key)
}

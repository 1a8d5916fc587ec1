// Stands in for LocalizationActivity's core (com.akexorcist.localizationactivity, not served): the language the app
// shows is kept in its own preferences file (or the default language given at start), and every context and
// Resources the app hands out carries it.
package com.akexorcist.localizationactivity.core

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** The chosen language (and the default one) and how a context or Resources gets it. */
internal object LanguageStore {
    private const val FILE = "localization_activity"
    private const val KEY_LANGUAGE = "language"
    private const val KEY_DEFAULT = "default_language"

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun setDefault(context: Context, locale: Locale) {
        prefs(context).edit().putString(KEY_DEFAULT, locale.toLanguageTag()).apply()
    }

    fun set(context: Context, locale: Locale) {
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply()
    }

    /** The chosen language, else the default one, else the device's. */
    fun get(context: Context): Locale {
        val prefs = prefs(context)
        val tag = prefs.getString(KEY_LANGUAGE, null) ?: prefs.getString(KEY_DEFAULT, null)
        return if (tag != null) Locale.forLanguageTag(tag) else Locale.getDefault()
    }

    fun localeOf(configuration: Configuration): Locale = configuration.locales[0]

    /** A context whose resources use the stored language. */
    fun wrap(context: Context): Context {
        val locale = get(context)
        Locale.setDefault(locale)
        if (localeOf(context.resources.configuration) == locale) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }

    /** Puts the stored language into resources (in place) and gives them back. */
    @Suppress("DEPRECATION")
    fun apply(context: Context, resources: Resources): Resources {
        val locale = get(context)
        if (localeOf(resources.configuration) != locale) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }
}

class LocalizationApplicationDelegate {

    /** The language used while none has been chosen. */
    fun setDefaultLanguage(context: Context, locale: Locale) {
        LanguageStore.setDefault(context, locale)
    }

    fun attachBaseContext(context: Context): Context = LanguageStore.wrap(context)

    /** A configuration change (rotation, night mode, the device's language) keeps the app's language. */
    fun onConfigurationChanged(context: Context) {
        LanguageStore.apply(context, context.resources)
    }

    fun getApplicationContext(applicationContext: Context): Context {
        LanguageStore.apply(applicationContext, applicationContext.resources)
        return applicationContext
    }

    fun getResources(context: Context, resources: Resources): Resources = LanguageStore.apply(context, resources)
}

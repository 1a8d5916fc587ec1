// Stands in for LocalizationActivity (com.akexorcist.localizationactivity, not served): an AppCompatActivity shown in
// the language the app keeps (see core/LocalizationApplicationDelegate.kt); setLanguage stores another one and
// recreates the activity, and an activity resumed after the language changed elsewhere recreates itself too.
package com.akexorcist.localizationactivity.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.akexorcist.localizationactivity.core.LanguageStore
import java.util.Locale

abstract class LocalizationActivity : AppCompatActivity() {

    private var shownLocale: Locale? = null

    override fun attachBaseContext(newBase: Context) {
        val context = LanguageStore.wrap(newBase)
        shownLocale = LanguageStore.get(newBase)
        super.attachBaseContext(context)
    }

    override fun onResume() {
        super.onResume()
        if (shownLocale != null && shownLocale != LanguageStore.get(this)) recreate()
    }

    fun setLanguage(locale: Locale) {
        if (locale == LanguageStore.get(this)) return
        LanguageStore.set(this, locale)
        Locale.setDefault(locale)
        LanguageStore.apply(applicationContext, applicationContext.resources)
        recreate()
    }
}

package localization

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import settings2.LocaleHelper

/**
 * Puts the language the user chose (LocaleHelper's stored setting) into effect in the running
 * process; screens opened afterwards take it through BaseActivity's wrapped context.
 */
class LocaleManager private constructor() {

    /** Makes the chosen language the default locale, which the older repositories send with their requests. */
    fun applyLocale(context: Context) {
        Locale.setDefault(LocaleHelper.getLocale(context))
    }

    /** Gives the application's resources the chosen language, so texts read through it follow. */
    @Suppress("DEPRECATION")
    fun refreshLocale(context: Context) {
        val resources = context.applicationContext.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(LocaleHelper.getLocale(context))
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private val instance = LocaleManager()

        fun getInstance(): LocaleManager = instance
    }
}

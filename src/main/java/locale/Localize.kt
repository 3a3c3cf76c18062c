package locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale
import settings2.LocaleHelper

/** A context whose resources use [locale]. */
fun localizeContext(context: Context, locale: Locale): Context {
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(locale)
    return context.createConfigurationContext(configuration)
}

private val localizing = ThreadLocal<Boolean>()

/**
 * [resources] in the app's chosen language: returned as they are when they already use it,
 * otherwise taken from a context configured with it. Reading the chosen language may itself ask
 * the context for its resources (the device language is the default); that inner call gets them
 * unchanged.
 */
fun localizeResources(resources: Resources, context: Context): Resources {
    if (localizing.get() == true) return resources
    localizing.set(true)
    val locale = try {
        LocaleHelper.getLocale(context)
    } finally {
        localizing.set(false)
    }
    if (resources.configuration.locales[0] == locale) return resources
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return context.createConfigurationContext(configuration).resources
}

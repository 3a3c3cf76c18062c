package app.booking.util

import android.content.Context
import android.content.res.Resources
import locale.localizeResources

/** These resources in the app's chosen language. */
fun Resources.withAppLocale(context: Context): Resources = localizeResources(this, context)

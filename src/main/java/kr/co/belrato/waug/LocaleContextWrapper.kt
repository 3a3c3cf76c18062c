package kr.co.belrato.waug

import android.content.Context
import locale.localizeContext
import settings2.LocaleHelper

/** Wraps a context so that its resources use the locale the user chose in the app. */
object LocaleContextWrapper {
    fun wrap(context: Context): Context = localizeContext(context, LocaleHelper.getLocale(context))
}

package kr.co.belrato.core.common.utils

import android.content.Intent

/** The String extra under [name], or [defaultValue] when the intent holds none. */
fun Intent.getStringExtraOrDefault(name: String, defaultValue: String): String =
    getStringExtra(name) ?: defaultValue

/** The String extra under [name] of [intent], or [defaultValue] when it holds none. */
fun getStringExtraOrDefault(intent: Intent, name: String, defaultValue: String): String =
    intent.getStringExtraOrDefault(name, defaultValue)

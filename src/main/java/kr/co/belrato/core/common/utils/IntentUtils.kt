package kr.co.belrato.core.common.utils

import android.content.Intent

/** Reading the extras of the older screens' launch intents. */
object IntentUtils {

    /** The String extra under [name], or [defaultValue] when the intent holds none. */
    fun getStringExtra(intent: Intent, name: String, defaultValue: String): String =
        intent.getStringExtraOrDefault(name, defaultValue)
}

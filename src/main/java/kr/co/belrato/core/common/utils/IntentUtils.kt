package kr.co.belrato.core.common.utils

import android.content.Intent

/** Reading the extras of the older screens' launch intents. */
object IntentUtils {

    /** The String extra under [name], or [defaultValue] when the intent holds none. */
    fun getStringExtra(intent: Intent, name: String, defaultValue: String): String =
        intent.getStringExtraOrDefault(name, defaultValue)

    /** The extra under [name], a JSON string, read back as a [clazz] object. */
    fun <T> getJsonExtra(intent: Intent, name: String, clazz: Class<T>): T = intent.getJsonExtra(name, clazz)

    /** [getJsonExtra] under the name the Waus screens call it by. */
    fun <T> getExtra(intent: Intent, name: String, clazz: Class<T>): T = getJsonExtra(intent, name, clazz)
}

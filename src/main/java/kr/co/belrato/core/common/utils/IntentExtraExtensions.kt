package kr.co.belrato.core.common.utils

import android.content.Intent
import com.google.gson.Gson

/** The String extra under [name], or [defaultValue] when the intent holds none. */
fun Intent.getStringExtraOrDefault(name: String, defaultValue: String): String =
    getStringExtra(name) ?: defaultValue

/** The String extra under [name] of [intent], or [defaultValue] when it holds none. */
@JvmName("getStringExtraOrDefaultOf")
fun getStringExtraOrDefault(intent: Intent, name: String, defaultValue: String): String =
    intent.getStringExtraOrDefault(name, defaultValue)

/**
 * The extra under [name] of [intent], stored as a JSON string (as the filter models' toJsonString
 * writes it), read back as a [type]. Callers check hasExtra first.
 */
@JvmName("getExtraOf")
fun <T> getExtra(intent: Intent, name: String, type: Class<T>): T =
    Gson().fromJson(intent.getStringExtra(name), type)

/** [getStringExtraOrDefault] under the extra getter's name: the String extra, or [defaultValue]. */
fun Intent.getStringExtra(name: String, defaultValue: String): String =
    getStringExtraOrDefault(name, defaultValue)

/**
 * [getStringExtraOrDefault] under the short name the payment screens use; a missing intent (a
 * result that came back without data) gives [defaultValue] too.
 */
fun Intent?.getString(name: String, defaultValue: String): String =
    this?.getStringExtraOrDefault(name, defaultValue) ?: defaultValue

/** [getExtra] on this intent: the JSON string extra under [name] read back as a [type]. */
fun <T> Intent.getExtra(name: String, type: Class<T>): T = getExtra(this, name, type)

/** The extra [name], a JSON string, read back as a [type] object. */
fun <T> Intent.getJsonExtra(name: String, type: Class<T>): T = getExtra(this, name, type)

/** [getJsonExtra] under the name the Waus map screen calls it by. */
fun <T> Intent.getTypedExtra(name: String, type: Class<T>): T = getExtra(this, name, type)

package kr.co.belrato.core.common.utils

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Reading typed extras of launch intents. */
object IntentUtils2 {

    /** The String extra under [name], or [defaultValue] when the intent holds none. */
    fun getStringOrDefault(intent: Intent, name: String, defaultValue: String): String =
        intent.getStringExtra(name) ?: defaultValue

    /** [getStringOrDefault] under the extra getter's name. */
    fun getStringExtra(intent: Intent, name: String, defaultValue: String): String =
        getStringOrDefault(intent, name, defaultValue)

    /** The String extra under [name] of a result intent that may be missing, or [defaultValue]. */
    fun getString(intent: Intent?, name: String, defaultValue: String): String =
        intent?.getStringExtra(name) ?: defaultValue

    /** [getParcelableExtra] under the name the order screens call it by. */
    fun <T : Any> getParcelable(intent: Intent, name: String, clazz: Class<T>): T? =
        getParcelableExtra(intent, name, clazz)

    /** The JSON string extra under [name] read back as a [clazz] (callers check hasExtra first). */
    fun <T> getExtra(intent: Intent, name: String, clazz: Class<T>): T =
        Gson().fromJson(intent.getStringExtra(name), clazz)

    /** [getExtra] under the name the Waus search tab calls it by. */
    fun <T> get(intent: Intent, name: String, clazz: Class<T>): T = getExtra(intent, name, clazz)

    /** [getExtra] under the name the allstay screens call it by. */
    fun <T> getJsonExtra(intent: Intent, name: String, clazz: Class<T>): T = getExtra(intent, name, clazz)

    /** [getExtra] under the name the allstay hotel list calls it by. */
    fun <T> getTypedExtra(intent: Intent, name: String, clazz: Class<T>): T = getExtra(intent, name, clazz)

    /**
     * The extra under [name] as a [clazz]: a Parcelable of that class as it is, or a JSON string
     * (the way the launchers pass models) read with Gson. Null when the extra is absent or holds
     * neither.
     */
    fun <T : Any> getParcelableExtra(intent: Intent, name: String, clazz: Class<T>): T? {
        val extras = intent.extras ?: return null
        if (Parcelable::class.java.isAssignableFrom(clazz)) {
            val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("UNCHECKED_CAST")
                intent.getParcelableExtra(name, clazz as Class<Parcelable>)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(name)
            }
            if (parcelable != null && clazz.isInstance(parcelable)) return clazz.cast(parcelable)
        }
        @Suppress("DEPRECATION")
        val json = extras.get(name) as? String ?: return null
        return runCatching { Gson().fromJson(json, clazz) }.getOrNull()
    }

    /** The extra under [name], a JSON array, read back as a list of [clazz] objects. */
    fun <T> getJsonListExtra(intent: Intent, name: String, clazz: Class<T>): ArrayList<T> =
        Gson().fromJson(intent.getStringExtra(name), TypeToken.getParameterized(ArrayList::class.java, clazz).type)
}

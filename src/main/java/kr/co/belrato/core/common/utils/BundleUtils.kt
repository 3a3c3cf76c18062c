package kr.co.belrato.core.common.utils

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Reading values that were put into fragment arguments. */
object BundleUtils {

    /**
     * The JSON array string under [key] read back as a list of [clazz]; empty when the bundle or the
     * key is missing or the string is no such array.
     */
    fun <T> getList(bundle: Bundle?, key: String, clazz: Class<T>): List<T> {
        val json = bundle?.getString(key) ?: return emptyList()
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        return runCatching { Gson().fromJson<List<T>>(json, type) }.getOrNull() ?: emptyList()
    }
}

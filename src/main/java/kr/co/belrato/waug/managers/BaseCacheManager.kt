package kr.co.belrato.waug.managers

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Keeps small pieces of app data (recent searches, last picks) as JSON files in the app's cache
 * directory, one file per name. A missing or unreadable file reads as no data.
 */
open class BaseCacheManager {

    private val gson = Gson()

    private fun file(context: Context, fileName: String) = File(context.cacheDir, fileName)

    /** The object stored under [fileName], or null when there is none. */
    protected fun <T> getCacheData(context: Context, fileName: String, type: Class<T>): T? =
        runCatching {
            val file = file(context, fileName)
            if (file.exists()) gson.fromJson(file.readText(), type) else null
        }.getOrNull()

    /** Replaces what is stored under [fileName] with [content]. */
    protected fun saveCacheData(context: Context, fileName: String, content: Any) {
        file(context, fileName).writeText(gson.toJson(content))
    }

    /** The list stored under [fileName] (a new, changeable list); empty when there is none. */
    protected fun <T> getCacheListData(context: Context, fileName: String, type: Class<T>): ArrayList<T> =
        runCatching {
            val file = file(context, fileName)
            if (file.exists()) {
                gson.fromJson<ArrayList<T>>(
                    file.readText(),
                    TypeToken.getParameterized(ArrayList::class.java, type).type
                )
            } else {
                null
            }
        }.getOrNull() ?: arrayListOf()

    /** Replaces the list stored under [fileName]; [callback] then gets the JSON that was written. */
    protected fun <T> saveCacheListData(
        context: Context,
        fileName: String,
        list: List<T>,
        callback: ((response: String) -> Unit)? = null,
    ) {
        val json = gson.toJson(list)
        file(context, fileName).writeText(json)
        callback?.invoke(json)
    }
}

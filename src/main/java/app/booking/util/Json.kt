/*
 * Serializes a map to JSON through a Moshi adapter for Map<String, Any>, building a new Moshi on
 * each call.
 */
package app.booking.util

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

fun Map<*, *>.toJson(): String {
    val moshi = Moshi.Builder().build()
    val type: Type = Types.newParameterizedType(
        Map::class.java,
        String::class.java,
        Any::class.java
    )
    return moshi.adapter<Map<*, *>>(type).toJson(this)
}

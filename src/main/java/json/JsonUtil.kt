package json

import com.google.gson.Gson

/** JSON text of models, for values that travel as strings (work input data). */
object JsonUtil {
    fun toJson(value: Any): String = Gson().toJson(value)
}

/*
 * Gson adapter for String values that reads a JSON null as an empty string and writes values
 * unchanged.
 */
package kr.co.belrato.core.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class StringTypeAdapter : TypeAdapter<String>() {
    override fun read(input: JsonReader?): String {
        if (input == null) return ""
        // Consumes the null token so the reader moves past it; number tokens are returned as text
        // by nextString.
        return if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            ""
        } else {
            input.nextString()
        }
    }

    override fun write(out: JsonWriter?, value: String?) {
        out?.value(value)
    }
}

/*
 * Gson adapter for String fields that turns a JSON null, or a missing reader, into an empty string
 * so parsed models never hold null there.
 */
package kr.co.belrato.waug.retofit.typeAdapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class StringTypeAdapter : TypeAdapter<String>() {

    // A JSON null is read as an empty string
    override fun read(input: JsonReader?): String {
        if (input == null) {
            return ""
        }
        // Other tokens go through nextString, so numbers and booleans become text.
        return when (input.peek()) {
            JsonToken.NULL -> {
                input.nextNull()
                ""
            }
            else -> input.nextString()
        }
    }

    override fun write(out: JsonWriter?, value: String?) {
        out?.value(value)
    }
}

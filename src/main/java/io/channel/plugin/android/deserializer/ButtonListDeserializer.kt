/*
 * Turns a JSON array into a list of Button using its own Gson instance with the Action subtype
 * factory registered, so Action values inside each button resolve to their concrete subclasses.
 */
package io.channel.plugin.android.deserializer

import io.channel.com.google.gson.GsonBuilder
import io.channel.com.google.gson.JsonDeserializationContext
import io.channel.com.google.gson.JsonDeserializer
import io.channel.com.google.gson.JsonElement
import io.channel.plugin.android.model.api.Button
import java.lang.reflect.Type

class ButtonListDeserializer : JsonDeserializer<List<Button>> {

    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createActionAdapterFactory())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<Button> {
        val result = mutableListOf<Button>()
        // Elements are converted one by one in array order, and an empty array yields an empty
        // list.
        json.asJsonArray.forEach {
            val button = gson.fromJson(it.c(), Button::class.java)
            result.add(button)
        }
        return result
    }

}

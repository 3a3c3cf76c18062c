// Stand-in for Cloud Firestore's document snapshot (com.google.firebase.firestore.DocumentSnapshot,
// QueryDocumentSnapshot), which the registry does not serve. It holds the fields read from the
// in-memory database (null when the document doesn't exist) and maps them to the app's classes
// through Gson, whose reflection fills a class's fields by name and keeps the defaults of those the
// document lacks.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?,
) {
    val id: String
        get() = reference.id

    val data: Map<String, Any?>?
        get() = fields

    fun exists(): Boolean = fields != null

    fun get(field: String): Any? = fields?.let { Values.field(it, field).second }

    fun getString(field: String): String? = get(field) as String?

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    open fun <T> toObject(valueType: Class<T>): T? {
        val source = fields ?: return null
        return try {
            gson.fromJson(gson.toJsonTree(source), valueType)
        } catch (e: RuntimeException) {
            throw RuntimeException("Could not deserialize object to ${valueType.name}", e)
        }
    }

    private companion object {
        val gson = GsonBuilder()
            .registerTypeAdapter(Timestamp::class.java, JsonSerializer<Timestamp> { src, _, _ ->
                JsonObject().apply {
                    addProperty("seconds", src.seconds)
                    addProperty("nanoseconds", src.nanoseconds)
                }
            })
            .registerTypeAdapter(Timestamp::class.java, JsonDeserializer { json, _, _ ->
                val obj = json.asJsonObject
                Timestamp(obj.get("seconds").asLong, obj.get("nanoseconds").asInt)
            })
            .create()
    }
}

/** A snapshot from a query's result: the document always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

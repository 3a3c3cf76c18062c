// Stand-in for Firebase Realtime Database's snapshot (com.google.firebase.database.DataSnapshot),
// which the registry does not serve. It holds a copy of the node read from the in-memory tree and
// converts it to the requested type through Gson, as Firebase's own mapper does with its beans.
package com.google.firebase.database

import com.google.gson.Gson

class DataSnapshot internal constructor(private val value: Any?) {
    fun <T> getValue(t: GenericTypeIndicator<T>): T? {
        if (value == null) return null
        return try {
            gson.fromJson<T>(gson.toJsonTree(value), t.type)
        } catch (e: RuntimeException) {
            throw DatabaseException("Failed to convert value of type ${value.javaClass.name}", e)
        }
    }

    private companion object {
        val gson = Gson()
    }
}

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

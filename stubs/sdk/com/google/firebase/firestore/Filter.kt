// Stand-in for Cloud Firestore's query filter (com.google.firebase.firestore.Filter), which the
// registry does not serve: a condition on a document's fields that Query.where applies.
package com.google.firebase.firestore

abstract class Filter internal constructor() {
    internal abstract fun matches(data: Map<String, Any?>): Boolean

    private class EqualTo(val field: String, val value: Any?) : Filter() {
        override fun matches(data: Map<String, Any?>): Boolean {
            val found = Values.field(data, field)
            return found.first && Values.equal(found.second, value)
        }
    }

    private class And(val filters: List<Filter>) : Filter() {
        override fun matches(data: Map<String, Any?>): Boolean = filters.all { it.matches(data) }
    }

    companion object {
        @JvmStatic
        fun equalTo(field: String, value: Any?): Filter = EqualTo(field, value)

        @JvmStatic
        fun and(vararg filters: Filter): Filter = And(filters.toList())
    }
}

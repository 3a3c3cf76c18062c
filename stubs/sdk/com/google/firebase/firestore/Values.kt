// Part of the Cloud Firestore stand-in (see FirebaseFirestore.kt): how field values are read from a
// document, compared and ordered (numbers by value whatever their type; between types Firestore's
// order null < boolean < number < timestamp < string < other), and how objects the app writes
// become fields (maps as they are, other objects through their public getters).
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Modifier
import java.util.Date

internal object Values {
    /** (present, value) of a dotted field path. */
    fun field(data: Map<String, Any?>, path: String): Pair<Boolean, Any?> {
        var node: Any? = data
        for (segment in path.split('.')) {
            val map = node as? Map<*, *> ?: return false to null
            if (!map.containsKey(segment)) return false to null
            node = map[segment]
        }
        return true to node
    }

    fun equal(a: Any?, b: Any?): Boolean = when {
        a is Number && b is Number -> compare(a, b) == 0
        else -> a == b
    }

    fun compare(a: Any?, b: Any?): Int {
        val byType = typeOrder(a).compareTo(typeOrder(b))
        if (byType != 0) return byType
        return when (a) {
            null -> 0
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> {
                b as Number
                if (a.isIntegral() && b.isIntegral()) a.toLong().compareTo(b.toLong())
                else a.toDouble().compareTo(b.toDouble())
            }
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            else -> a.toString().compareTo(b.toString())
        }
    }

    private fun Number.isIntegral() = this is Long || this is Int || this is Short || this is Byte

    private fun typeOrder(v: Any?): Int = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        else -> 5
    }

    /** The fields of an object the app writes (a Map, or a bean such as a data class). */
    fun fieldsOf(value: Any): Map<String, Any?> {
        val converted = convert(value)
        @Suppress("UNCHECKED_CAST")
        return converted as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid document data: ${value.javaClass.name}")
    }

    private fun convert(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Number, is Timestamp, is FieldValue -> value
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associateTo(linkedMapOf<String, Any?>()) { (k, v) -> k.toString() to convert(v) }
        is Iterable<*> -> value.map { convert(it) }
        is Array<*> -> value.map { convert(it) }
        else -> beanFields(value)
    }

    private fun beanFields(bean: Any): Map<String, Any?> {
        val fields = linkedMapOf<String, Any?>()
        bean.javaClass.methods
            .filter { it.parameterCount == 0 && !Modifier.isStatic(it.modifiers) && it.declaringClass != Any::class.java }
            .sortedBy { it.name }
            .forEach { method ->
                val name = when {
                    method.name.startsWith("get") && method.name.length > 3 -> method.name.substring(3)
                    method.name.startsWith("is") && method.name.length > 2 &&
                        (method.returnType == Boolean::class.javaPrimitiveType || method.returnType == Boolean::class.javaObjectType) ->
                        method.name.substring(2)
                    else -> return@forEach
                }
                if (name == "Class") return@forEach
                fields[name.replaceFirstChar { it.lowercaseChar() }] = convert(method.invoke(bean))
            }
        return fields
    }
}

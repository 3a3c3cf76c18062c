// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database,
// com.google.firebase.database.FirebaseDatabase), which the registry does not serve. Each database
// URL has one in-memory tree; DatabaseReference.setValue writes into it and get() reads from it.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    /** The tree's root node: a map of child keys to values (nested maps for inner nodes). */
    internal val root = linkedMapOf<String, Any?>()

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    internal fun read(path: List<String>): Any? = synchronized(root) {
        var node: Any? = root
        for (segment in path) {
            node = (node as? Map<*, *>)?.get(segment) ?: return@synchronized null
        }
        copy(node)
    }

    internal fun write(path: List<String>, value: Any?) = synchronized(root) {
        if (path.isEmpty()) {
            root.clear()
            (value as? Map<*, *>)?.forEach { (k, v) -> root[k.toString()] = copy(v) }
            return@synchronized
        }
        var node: MutableMap<String, Any?> = root
        for (segment in path.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            node = node[segment] as? MutableMap<String, Any?>
                ?: linkedMapOf<String, Any?>().also { node[segment] = it }
        }
        if (value == null) node.remove(path.last()) else node[path.last()] = copy(value)
    }

    /** Deep copy, so values handed in or out never share maps/lists with the tree. */
    private fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(linkedMapOf<String, Any?>()) { (k, v) -> k.toString() to copy(v) }
        is List<*> -> value.map { copy(it) }
        else -> value
    }

    companion object {
        private val instances = hashMapOf<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase =
            synchronized(instances) { instances.getOrPut(url) { FirebaseDatabase() } }
    }
}

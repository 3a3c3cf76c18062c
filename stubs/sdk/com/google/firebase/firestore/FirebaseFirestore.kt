// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore,
// com.google.firebase.firestore.FirebaseFirestore), which the registry does not serve. The database
// lives in memory: every document is kept under its full path ("collections/{id}" or
// "collections/{id}/contents/{id}") with its fields as a map; references, queries and write batches
// read and change that map. Deleting a document leaves its subcollections, as Firestore does.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.security.SecureRandom

class FirebaseFirestore private constructor() {
    /** Document path -> fields. */
    private val documents = linkedMapOf<String, Map<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, normalize(collectionPath))

    /** A query over every collection (at any depth) whose id is [collectionId]. */
    fun collectionGroup(collectionId: String): Query =
        Query(this, Query.Source.Group(collectionId))

    fun document(documentPath: String): DocumentReference = DocumentReference(this, normalize(documentPath))

    fun batch(): WriteBatch = WriteBatch(this)

    internal fun read(path: String): Map<String, Any?>? = synchronized(documents) { documents[path] }

    /** Documents directly under [source], with their paths. */
    internal fun list(source: Query.Source): List<Pair<String, Map<String, Any?>>> = synchronized(documents) {
        documents.entries
            .filter { (path, _) ->
                val parent = path.substringBeforeLast('/')
                when (source) {
                    is Query.Source.Collection -> parent == source.path
                    is Query.Source.Group -> parent.substringAfterLast('/') == source.collectionId
                }
            }
            .map { it.key to it.value }
    }

    /** Runs [writes] as one atomic change: if any write fails, none is applied. */
    internal fun apply(writes: List<Write>) = synchronized(documents) {
        val now = Timestamp.now()
        val changed = LinkedHashMap<String, Map<String, Any?>?>()
        fun current(path: String) = if (changed.containsKey(path)) changed[path] else documents[path]
        for (write in writes) {
            when (write) {
                is Write.Set -> changed[write.path] = resolveFields(write.data, now)
                is Write.Delete -> changed[write.path] = null
                is Write.Update -> {
                    val existing = current(write.path)
                        ?: throw FirebaseFirestoreException(
                            "NOT_FOUND: No document to update: ${write.path}",
                            FirebaseFirestoreException.Code.NOT_FOUND,
                        )
                    val merged = LinkedHashMap(existing)
                    write.fields.forEach { (fieldPath, value) ->
                        setField(merged, fieldPath.split('.'), resolve(value, now))
                    }
                    changed[write.path] = merged
                }
            }
        }
        changed.forEach { (path, data) -> if (data == null) documents.remove(path) else documents[path] = data }
    }

    internal sealed class Write(val path: String) {
        class Set(path: String, val data: Map<String, Any?>) : Write(path)
        class Update(path: String, val fields: Map<String, Any?>) : Write(path)
        class Delete(path: String) : Write(path)
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }
        private val random = SecureRandom()
        private const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared

        /** A new 20-character document id, as Firestore generates them. */
        internal fun autoId(): String =
            String(CharArray(20) { AUTO_ID_CHARS[random.nextInt(AUTO_ID_CHARS.length)] })

        private fun normalize(path: String) = path.split('/').filter { it.isNotEmpty() }.joinToString("/")

        @Suppress("UNCHECKED_CAST")
        private fun resolveFields(fields: Map<String, Any?>, now: Timestamp) = resolve(fields, now) as Map<String, Any?>

        /** Replaces server-timestamp sentinels (at any depth) with the commit's time. */
        private fun resolve(value: Any?, now: Timestamp): Any? = when (value) {
            is FieldValue.ServerTimestamp -> now
            is Map<*, *> -> value.entries.associateTo(linkedMapOf<String, Any?>()) { (k, v) -> k.toString() to resolve(v, now) }
            is List<*> -> value.map { resolve(it, now) }
            else -> value
        }

        @Suppress("UNCHECKED_CAST")
        private fun setField(target: MutableMap<String, Any?>, segments: List<String>, value: Any?) {
            if (segments.size == 1) {
                target[segments[0]] = value
                return
            }
            val child = (target[segments[0]] as? Map<String, Any?>)?.let { LinkedHashMap(it) } ?: linkedMapOf()
            setField(child, segments.drop(1), value)
            target[segments[0]] = child
        }
    }
}

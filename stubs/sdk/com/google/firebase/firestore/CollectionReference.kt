// Stand-in for Cloud Firestore's collection reference
// (com.google.firebase.firestore.CollectionReference), which the registry does not serve: a query
// over one collection of the in-memory database that also makes and adds its documents.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) :
    Query(firestore, Source.Collection(path)) {

    val id: String
        get() = path.substringAfterLast('/')

    /** A reference to a new document with an automatically made id (nothing is written yet). */
    fun document(): DocumentReference = document(FirebaseFirestore.autoId())

    fun document(documentPath: String): DocumentReference {
        val relative = documentPath.split('/').filter { it.isNotEmpty() }
        if (relative.isEmpty() || relative.size % 2 == 0) {
            throw IllegalArgumentException("Invalid document reference. Document references must have an even number of segments")
        }
        return DocumentReference(firestore, (listOf(path) + relative).joinToString("/"))
    }

    /** Writes [data] as a new document with an automatically made id. */
    fun add(data: Any): Task<DocumentReference> {
        val reference = document()
        val written = reference.set(data)
        return if (written.isSuccessful) Tasks.forResult(reference) else Tasks.forException(written.exception!!)
    }
}

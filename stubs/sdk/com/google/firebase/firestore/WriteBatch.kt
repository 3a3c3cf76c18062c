// Stand-in for Cloud Firestore's write batch (com.google.firebase.firestore.WriteBatch), which the
// registry does not serve. Writes are only queued; commit() applies them all at once to the
// in-memory database, or none if one fails. A committed batch can't be used again.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<FirebaseFirestore.Write>()
    private var committed = false

    fun set(documentRef: DocumentReference, data: Any): WriteBatch =
        queue(FirebaseFirestore.Write.Set(documentRef.path, Values.fieldsOf(data)))

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        queue(FirebaseFirestore.Write.Update(documentRef.path, Values.fieldsOf(data)))

    fun delete(documentRef: DocumentReference): WriteBatch = queue(FirebaseFirestore.Write.Delete(documentRef.path))

    fun commit(): Task<Void> {
        verifyNotCommitted()
        committed = true
        return try {
            firestore.apply(writes.toList())
            Tasks.forResult(null)
        } catch (e: FirebaseFirestoreException) {
            Tasks.forException(e)
        }
    }

    private fun queue(write: FirebaseFirestore.Write): WriteBatch {
        verifyNotCommitted()
        writes += write
        return this
    }

    private fun verifyNotCommitted() {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
    }
}

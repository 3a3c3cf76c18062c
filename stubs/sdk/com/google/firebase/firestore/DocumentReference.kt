// Stand-in for Cloud Firestore's document reference
// (com.google.firebase.firestore.DocumentReference), which the registry does not serve: a path in
// the in-memory database; its reads and writes act on that database at once.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, val path: String) {
    val id: String
        get() = path.substringAfterLast('/')

    val parent: CollectionReference
        get() = CollectionReference(firestore, path.substringBeforeLast('/'))

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, "$path/" + collectionPath.split('/').filter { it.isNotEmpty() }.joinToString("/"))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    fun set(data: Any): Task<Void> = write(FirebaseFirestore.Write.Set(path, Values.fieldsOf(data)))

    /** Changes the given fields (dotted paths reach into maps); fails if the document doesn't exist. */
    fun update(data: Map<String, Any?>): Task<Void> =
        write(FirebaseFirestore.Write.Update(path, Values.fieldsOf(data)))

    fun delete(): Task<Void> = write(FirebaseFirestore.Write.Delete(path))

    private fun write(write: FirebaseFirestore.Write): Task<Void> = try {
        firestore.apply(listOf(write))
        Tasks.forResult(null)
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }

    override fun equals(other: Any?): Boolean =
        other is DocumentReference && other.firestore === firestore && other.path == path

    override fun hashCode(): Int = path.hashCode()
}

// Stand-in for Firebase Realtime Database's reference (com.google.firebase.database.DatabaseReference),
// which the registry does not serve. It names a path in its FirebaseDatabase's in-memory tree.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>,
) {
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    /** Reads the node once; a missing node gives a snapshot whose value is null. */
    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(database.read(path)))

    /** Replaces the node with [value] (null removes it). */
    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }
}

// Stand-in for Cloud Firestore's FieldValue (com.google.firebase.firestore.FieldValue), which the
// registry does not serve. serverTimestamp() is a sentinel that the in-memory database replaces
// with the commit's time when the write is applied.
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {
    internal object ServerTimestamp : FieldValue()

    companion object {
        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp
    }
}

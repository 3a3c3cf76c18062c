// Stand-in for Cloud Firestore's error (com.google.firebase.firestore.FirebaseFirestoreException),
// which the registry does not serve: the failure a task of the in-memory database ends with.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    enum class Code { INVALID_ARGUMENT, NOT_FOUND, FAILED_PRECONDITION }
}

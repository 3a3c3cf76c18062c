// Stand-in for the Cloud Firestore KTX accessor (com.google.firebase.firestore.ktx.firestore), which
// the registry does not serve.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

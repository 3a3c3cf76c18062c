package repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

/**
 * Base of the data sources kept in Cloud Firestore: gives them the app's Firestore instance, read
 * as the property [firestore] or through [firestore()][firestore].
 */
abstract class AuthRepository {
    val firestore: FirebaseFirestore
        get() = Firebase.firestore

    fun firestore(): FirebaseFirestore = firestore
}

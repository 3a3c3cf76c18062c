// Stand-in for the Firebase Realtime Database KTX accessor
// (com.google.firebase.database.ktx.database), which the registry does not serve.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

fun Firebase.database(url: String): FirebaseDatabase = FirebaseDatabase.getInstance(url)

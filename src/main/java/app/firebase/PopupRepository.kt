/*
 * Builds Firebase Realtime Database paths under two top-level nodes, "common" and "login", and
 * returns one-time reads of two fixed subpaths as Tasks. The fetch methods go through the node
 * getters, so every path hangs off databaseReference.
 */
package app.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import javax.inject.Inject

class PopupRepository @Inject constructor() {
    /**
     * Public and mutable, so reassigning it redirects every later path and fetch.
     */
    @JvmField
    var databaseReference = Firebase.database("https://example-project.firebaseio.example/").reference

    fun getCommonReference(): DatabaseReference {
        return databaseReference.child("common")
    }

    fun getLoginReference(): DatabaseReference {
        return databaseReference.child("login")
    }

    fun fetchAccommodationsTask(): Task<DataSnapshot> {
        return getCommonReference().child("bottomPopups").child("accommodations").get()
    }

    fun fetchAdvertisementTask(): Task<DataSnapshot> {
        return getLoginReference().child("advertisement").child("ko").child("app").get()
    }

    companion object
}

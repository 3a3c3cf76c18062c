// Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid before 18.0), which the served
// firebase-iid 21.1.0 no longer has: a Service whose onTokenRefresh is the hook a subclass
// overrides, called when the device's push token changes. Nothing here binds to it.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {
    open fun onTokenRefresh() {}

    override fun onBind(intent: Intent?): IBinder? = null
}

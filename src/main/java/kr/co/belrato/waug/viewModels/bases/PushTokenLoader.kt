package kr.co.belrato.waug.viewModels.bases

import androidx.lifecycle.MutableLiveData
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Asks Firebase for this device's push registration token and sets it on [target] (on the main
 * thread, where Firebase calls back). A failed request leaves [target] as it was.
 */
fun loadPushToken(target: MutableLiveData<String?>) {
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            target.value = task.result
        }
    }
}

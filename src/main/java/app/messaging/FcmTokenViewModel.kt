/*
 * Fetches the messaging token asynchronously and publishes it through a state flow that starts as
 * null.
 */
package app.messaging

import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.flow.MutableStateFlow

open class FcmTokenViewModel : ViewModel() {

    val tokenFlow = MutableStateFlow<String?>(null)

    /** The token under the name the sign-up view model reads it by. */
    val fcmToken: MutableStateFlow<String?> get() = tokenFlow

    fun requestToken() {
        Firebase.messaging.token.addOnCompleteListener { task ->
            onTokenComplete(task)
        }
    }

    /**
     * A failed task sets the flow back to null, so readers cannot tell a failure from a request
     * that has not yet completed.
     */
    private fun onTokenComplete(task: Task<String>) {
        if (task.isSuccessful) {
            tokenFlow.value = task.result
        } else {
            tokenFlow.value = null
        }
    }
}

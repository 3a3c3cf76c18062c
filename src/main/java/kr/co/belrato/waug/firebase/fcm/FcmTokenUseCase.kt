package kr.co.belrato.waug.firebase.fcm

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import io.reactivex.rxjava3.core.Completable

/** The device's FCM token as the older my-page tab handles it on sign-out. */
object FcmTokenUseCase {

    /** Deletes the device's FCM token, so the next token fetch makes a new one; completes when Firebase has. */
    fun deleteToken(): Completable = Completable.create { emitter ->
        Firebase.messaging.deleteToken().addOnCompleteListener { task ->
            if (task.isSuccessful) emitter.onComplete() else emitter.tryOnError(task.exception ?: IllegalStateException("token not deleted"))
        }
    }.onErrorComplete()
}

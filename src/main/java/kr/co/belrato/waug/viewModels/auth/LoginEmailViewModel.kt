package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import app.network.error.WaugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.waug.viewModels.bases.loadPushToken

/**
 * Email sign-in of the older sign-in screens ([EmailSignInViewModel]).
 */
@HiltViewModel
class LoginEmailViewModel @Inject constructor(
    waugRepository: WaugRepository,
) : EmailSignInViewModel<LoginEmailViewModel.InsertMailEvent>(waugRepository, ::InsertMailEvent) {

    /** The id and password of a sign-in that needs an email registered first. */
    data class InsertMailEvent(val email: String, val password: String)

    /** This device's push registration token, sent with the sign-in; loaded by [fetchLoginToken]. */
    val loginToken = MutableLiveData<String?>()

    fun fetchLoginToken() {
        loadPushToken(loginToken)
    }

    /** Signs in with [email] and [password]; [registrationId] is the push token (may be null). */
    fun requestSelectLogin3(email: String, password: String, registrationId: String?) = signIn(email, password, registrationId)
}

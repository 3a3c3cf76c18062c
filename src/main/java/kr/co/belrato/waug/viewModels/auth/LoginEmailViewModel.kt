package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.error.WaugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import kr.co.belrato.waug.viewModels.bases.loadPushToken
import result.ApiResult

/**
 * Email sign-in of the older sign-in screens. The server's refusals that need another screen are
 * published as events: an account without a registered email ("insert_mail") and a dormant
 * account ("dormant_member").
 */
@HiltViewModel
class LoginEmailViewModel @Inject constructor(
    private val waugRepository: WaugRepository,
) : BaseViewModel2() {

    /** The id and password of a sign-in that needs an email registered first. */
    data class InsertMailEvent(val email: String, val password: String)

    /** This device's push registration token, sent with the sign-in; loaded by [fetchLoginToken]. */
    val loginToken = MutableLiveData<String?>()

    val loginResult = MutableLiveData<AuthDataDTO>()
    val insertMailEvent = MutableLiveData<InsertMailEvent>()

    /** Set when the account is dormant. */
    val disposables = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()

    fun fetchLoginToken() {
        loadPushToken(loginToken)
    }

    /** Signs in with [email] and [password]; [registrationId] is the push token (may be null). */
    fun requestSelectLogin3(email: String, password: String, registrationId: String?) {
        viewModelScope.launch {
            waugRepository.signInWithEmail(SignInForEmailBody(email, password, registrationId)).collect { result ->
                when (result) {
                    is ApiResult.Success -> result.data.data?.let { loginResult.value = it }
                    is ApiResult.HttpError -> when (result.error.message) {
                        "insert_mail" -> insertMailEvent.value = InsertMailEvent(email, password)
                        "dormant_member" -> disposables.value = Unit
                        else -> errorMessage.value = result.error.message.trim()
                    }
                    else -> {}
                }
            }
        }
    }
}

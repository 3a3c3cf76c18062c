package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.error.WaugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.waug.viewModels.bases.loadPushToken
import result.ApiResult

/**
 * Registers the email (with the name and marketing consent) of an account that signed in by id
 * and password without one, then signs that account in ([EmailSignInViewModel]).
 */
@HiltViewModel
class LoginEmailInsertViewModel @Inject constructor(
    private val waugRepository: WaugRepository,
) : EmailSignInViewModel<LoginEmailInsertViewModel.InsertMailEvent>(waugRepository, ::InsertMailEvent) {

    /** The id and password of a sign-in that still needs an email registered. */
    data class InsertMailEvent(val memberId: String, val password: String)

    /** This device's push registration token, sent with both requests; loaded by [loadInitialState]. */
    val selectedLoginType = MutableLiveData<String?>()

    /** Set once the email has been registered. */
    val insertSuccess = MutableLiveData<Unit>()

    fun loadInitialState() {
        loadPushToken(selectedLoginType)
    }

    fun requestEmailInsert2(
        loginId: String,
        password: String,
        memberName: String,
        memberMail: String,
        marketingAgreeYn: String,
        opstate: String?,
    ) {
        viewModelScope.launch {
            waugRepository.signUpWithEmail(
                SignUpForEmailBody(loginId, password, memberMail, memberName, marketingAgreeYn, opstate)
            ).collect { result ->
                when (result) {
                    is ApiResult.Success -> insertSuccess.value = Unit
                    is ApiResult.HttpError -> errorMessage.value = result.error.message.trim()
                    else -> {}
                }
            }
        }
    }

    /** Signs in with [loginId] and [password]; [inputType] is the push token (may be null). */
    fun requestSelectLogin2(loginId: String, password: String, inputType: String?) = signIn(loginId, password, inputType)
}

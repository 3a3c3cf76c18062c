package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.error.WaugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import kr.co.belrato.waug.viewModels.bases.loadPushToken
import result.ApiResult

/**
 * Registers the email (with the name and marketing consent) of an account that signed in by id
 * and password without one, then signs that account in.
 */
@HiltViewModel
class LoginEmailInsertViewModel @Inject constructor(
    private val waugRepository: WaugRepository,
) : BaseViewModel2() {

    /** The id and password of a sign-in that still needs an email registered. */
    data class InsertMailEvent(val memberId: String, val password: String)

    /** This device's push registration token, sent with both requests; loaded by [loadInitialState]. */
    val selectedLoginType = MutableLiveData<String?>()

    /** Set once the email has been registered. */
    val insertSuccess = MutableLiveData<Unit>()
    val loginResult = MutableLiveData<AuthDataDTO>()
    val insertMailEvent = MutableLiveData<InsertMailEvent>()

    /** Set when the account is dormant. */
    val disposables = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()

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
    fun requestSelectLogin2(loginId: String, password: String, inputType: String?) {
        viewModelScope.launch {
            waugRepository.signInWithEmail(SignInForEmailBody(loginId, password, inputType)).collect { result ->
                when (result) {
                    is ApiResult.Success -> result.data.data?.let { loginResult.value = it }
                    is ApiResult.HttpError -> when (result.error.message) {
                        "insert_mail" -> insertMailEvent.value = InsertMailEvent(loginId, password)
                        "dormant_member" -> disposables.value = Unit
                        else -> errorMessage.value = result.error.message.trim()
                    }
                    else -> {}
                }
            }
        }
    }
}

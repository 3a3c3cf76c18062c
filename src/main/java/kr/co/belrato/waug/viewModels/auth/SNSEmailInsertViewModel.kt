package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.model.LoginProvider
import app.network.error.WaugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import kr.co.belrato.waug.viewModels.bases.loadPushToken
import result.ApiResult

/**
 * Sign-up of an SNS account the server knows no email for: the account is registered with the
 * email, name and marketing consent typed on the screen, then signed in with the same SNS token.
 */
@HiltViewModel
class SNSEmailInsertViewModel @Inject constructor(
    private val waugRepository: WaugRepository,
) : BaseViewModel2() {

    /** This device's push registration token, sent with both requests; loaded by [loadDefaults]. */
    val email = MutableLiveData<String?>()

    /** Set once the account has been registered. */
    val insertSuccess = MutableLiveData<Unit>()
    val loginResult = MutableLiveData<AuthDataDTO>()

    /** A string resource shown when a request failed without a message of the server's. */
    val errorCode = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()

    fun loadDefaults() {
        loadPushToken(email)
    }

    /** Registers the [socialType] account of [socialToken] with the typed [email] and [name]. */
    fun requestSnsEmailLogin(
        socialType: String,
        socialToken: String,
        email: String,
        name: String,
        marketingAgreeYn: String,
        registrationId: String?,
    ) {
        val provider = providerOf(socialType) ?: return
        viewModelScope.launch {
            waugRepository.signUpWithSns(
                provider,
                SignUpForSNSBody(email, name, marketingAgreeYn, socialToken, registrationId)
            ).collect { result ->
                when (result) {
                    is ApiResult.Success -> insertSuccess.value = Unit
                    is ApiResult.HttpError -> publishError(result.error.message)
                    else -> {}
                }
            }
        }
    }

    /** Signs the registered account in with its [socialToken]. */
    fun requestSnsEmailInsert(socialType: String, socialToken: String, registrationId: String?) {
        val provider = providerOf(socialType) ?: return
        viewModelScope.launch {
            waugRepository.signInWithSns(provider, SignInForSNSBody(socialToken, registrationId)).collect { result ->
                when (result) {
                    is ApiResult.Success -> result.data.data?.let { loginResult.value = it }
                    is ApiResult.HttpError -> publishError(result.error.message)
                    else -> {}
                }
            }
        }
    }

    /** A [socialType] that names no provider gets the general error. */
    private fun providerOf(socialType: String): LoginProvider? =
        LoginProvider.values().firstOrNull { it.value == socialType }
            ?: run {
                errorCode.value = StringResources.defaultError
                null
            }

    private fun publishError(message: String) {
        val trimmed = message.trim()
        if (trimmed.isEmpty()) errorCode.value = StringResources.defaultError else errorMessage.value = trimmed
    }
}

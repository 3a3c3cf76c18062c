/*
 * Runs the sign-in screen's server calls and turns their results into observable flows. Each
 * request method launches in viewModelScope, collects one repository flow, sets the shared loading
 * flag while that flow runs, and sends data from Success2 results and messages or errors from
 * HttpError results to separate flows. All other result types are ignored. A passed captcha check
 * feeds into typeEvents through emitAuthType, and SNS sign-in can hand control back to the caller
 * through the onEmail callback.
 */
package auth2

import androidx.lifecycle.viewModelScope
import app.booking.model.LoginProvider
import app.messaging.FcmTokenViewModel
import app.network.error.InternalRepository
import auth.AuthType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signIn.SignInForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import result.ApiResult
import app.ads.LoginAdManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    loginAdManager: LoginAdManager,
) : FcmTokenViewModel() {
    val loading = MutableStateFlow(false)
    /**
     * These shared flows are created with no replay, so an event emitted while nothing is
     * collecting is dropped rather than delivered later.
     */
    val captchaFailed = MutableSharedFlow<Unit>()
    val captchaError = MutableSharedFlow<ErrorResponseDTO<*>>()
    val authData = MutableSharedFlow<Pair<AuthDataDTO, LoginProvider>>()
    val authError = MutableSharedFlow<String>()
    val memberData = MutableSharedFlow<MemberDTO>()
    val memberError = MutableSharedFlow<String>()
    val typeEvents = MutableSharedFlow<AuthType>()
    /**
     * Filled once from the ad manager when the view model is built; nothing here updates it
     * afterwards.
     */
    val loginAd = MutableStateFlow(loginAdManager.currentLoginAd())

    fun fetchMemberInfo() {
        viewModelScope.launch {
            // The data from each successful response is sent to memberData, which observers read
            // as member information.
            internalRepository.fetchHomeSections()
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { response ->
                    when (response) {
                        is ApiResult.Success2 -> {
                            // A success with null data emits nothing at all, neither data nor an
                            // error.
                            response.response.data?.let {
                                memberData.emit(it)
                            }
                        }

                        is ApiResult.HttpError -> {
                            // Observers receive only the trimmed message text, not the whole error
                            // object.
                            memberError.emit(response.error.message.trim())
                        }

                        else -> {}
                    }
                }
        }
    }

    fun assessRecaptcha(token: String, action: String, type: AuthType) {
        viewModelScope.launch {
            internalRepository.fetchCaptchaAssessment(token, action)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { response ->
                    when (response) {
                        is ApiResult.Success2 -> {
                            response.response.data?.let {
                                // A false result counts as a failed check; a true result forwards
                                // the requested AuthType, for example SIGN_IN-style types, to
                                // typeEvents.
                                if (!it.result) {
                                    captchaFailed.emit(Unit)
                                } else {
                                    emitAuthType(type)
                                }
                            }
                        }

                        is ApiResult.HttpError -> {
                            // Unlike the other error flows, this one receives the whole error
                            // response, not just its message.
                            captchaError.emit(response.error)
                        }

                        else -> {}
                    }
                }
        }
    }

    fun signInWithSns(
        authType: LoginProvider,
        socialToken: String,
        registrationId: String?,
        onEmail: () -> Unit,
    ) {
        viewModelScope.launch {
            // The when picks the repository flow by provider; any provider outside the four listed
            // yields null, so the safe calls below skip loading, collection and every event.
            when (authType) {
                LoginProvider.NAVER, LoginProvider.KAKAO, LoginProvider.FACEBOOK ->
                    internalRepository.signInWithSns(
                        authType,
                        SignInForSNSBody(socialToken, registrationId)
                    )

                // GOOGLE goes through linkSnsAccount instead of signInWithSns, with the same body.
                LoginProvider.GOOGLE ->
                    internalRepository.linkSnsAccount(
                        authType,
                        SignInForSNSBody(socialToken, registrationId)
                    )

                else -> null
            }
                ?.onStart { loading.value = true }
                ?.onCompletion { loading.value = false }
                ?.collect { response ->
                    when (response) {
                        is ApiResult.Success2 -> {
                            response.response.data?.let {
                                // The provider is paired with the auth data so observers know
                                // which SNS produced it.
                                authData.emit(Pair(it, authType))
                            }
                        }

                        is ApiResult.HttpError -> {
                            // Without error data there is no code to inspect, so the message
                            // becomes an authError and return@collect ends handling of this
                            // response only.
                            response.error.data.let { errData ->
                                if (errData == null) {
                                    authError.emit(response.error.message.trim())
                                    return@collect
                                }

                                // These error codes mean the user still has to sign up or enter an e-mail
                                // The error body's data is read as plain JSON values, so the
                                // AuthErrorDTO errorCode is its "errorCode" key.
                                when ((errData as? Map<*, *>)?.get("errorCode")) {
                                    "signUp", "insert_mail" -> onEmail()
                                    else -> authError.emit(response.error.message.trim())
                                }
                            }
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * Launches its own coroutine so it can be called from non-suspending code as well as from the
     * captcha flow above.
     */
    fun emitAuthType(authType: AuthType) {
        viewModelScope.launch {
            typeEvents.emit(authType)
        }
    }
}

/*
 * Runs a two-step email sign-in: a captcha assessment first, then the credential request, with
 * outcomes published on shared flows for the screen to collect. A passing assessment emits the
 * entered SignInData rather than signing in directly. The loading flag is raised when the
 * assessment starts and lowered on any captcha failure path. After a pass it stays raised until
 * the sign-in flow completes.
 */
package signin2

import androidx.lifecycle.viewModelScope
import app.messaging.FcmTokenViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kr.co.belrato.core.model.body.signIn.SignInForEmailBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kr.co.belrato.core.model.dto.members.MemberReCaptchaAssessmentDTO
import kr.co.belrato.core.model.response.ErrorResponseDTO
import kr.co.belrato.core.model.response.ResponseDTO
import result.ApiResult
import app.network.error.InternalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SignInViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : FcmTokenViewModel() {
    val loading = MutableStateFlow(false)
    /**
     * Emits only after a passing assessment. These shared flows have no replay, so an emission
     * made while nothing collects is lost.
     */
    val signInDataFlow = MutableSharedFlow<SignInData>()
    val captchaFailedFlow = MutableSharedFlow<Unit>()
    val errorFlow = MutableSharedFlow<ErrorResponseDTO<*>>()
    val authDataFlow = MutableSharedFlow<AuthDataDTO>()
    val errorMessageFlow = MutableSharedFlow<String>()

    fun verifyCaptcha(
        token:String,
        action:String,
        signInData:SignInData
    ) {
        viewModelScope.launch {
            internalRepository.fetchCaptchaAssessment(
                token = token,
                expectedAction = action
            ).onStart {
                // Nothing in the captcha path lowers this after a pass, so the flag carries over
                // into the sign-in request.
                loading.value = true
            }.collect {
                handleCaptchaResponse(it, signInData)
            }
        }
    }

    fun signInWithEmail(email:String, password:String, registrationId:String?) {
        viewModelScope.launch {
            internalRepository.signInWithEmail(
                signInForEmailBody = SignInForEmailBody(
                    memberId = email.trim(),
                    password = password.trim(),
                    registrationId = registrationId
                )
            ).onCompletion {
                // onCompletion runs on normal completion, on an exception and on cancellation, so
                // every sign-in outcome clears loading.
                loading.value = false
            }.collect {
                handleSignInResponse(it)
            }
        }
    }

    private suspend fun handleCaptchaResponse(
        result:ApiResult<ResponseDTO<MemberReCaptchaAssessmentDTO>>,
        signInData:SignInData
    ) {
        when(result) {
            is ApiResult.Success2 -> {
                // A missing data object or a null result skips the let block below, and neither
                // flow emits.
                val assessmentResult = result.value.data?.result
                assessmentResult?.let {
                    if(it) {
                        signInDataFlow.emit(signInData)
                    } else {
                        captchaFailedFlow.emit(Unit)
                        loading.value = false
                    }
                }
                // Lowers loading for the null case that the let block skips.
                if(assessmentResult == null) loading.value = false
            }
            is ApiResult.HttpError -> {
                errorFlow.emit(result.value)
                loading.value = false
            }
            else -> {
                // Any other result kind clears loading without emitting anything.
                loading.value = false
            }
        }
    }

    private suspend fun handleSignInResponse(
        result:ApiResult<ResponseDTO<AuthDataDTO>>
    ) {
        when(result) {
            is ApiResult.Success2 -> {
                val authData = result.value.data
                authData?.let { authDataFlow.emit(it) }
            }
            is ApiResult.HttpError -> {
                // Only the message string is emitted here, unlike the captcha path, which emits
                // the whole error object.
                errorMessageFlow.emit(result.value.message)
            }
            else -> {}
        }
    }

    /**
     * Clears what a previous visit left: the loading flag.
     */
    fun clearState() {
        loading.value = false
    }

    data class SignInData(
        val email:String,
        val password:String
    )
}

/*
 * Runs email sign-up against the repository: sending and checking email verification codes,
 * checking a reCAPTCHA token, and creating the account. Each public method launches a coroutine in
 * viewModelScope, collects one repository flow and sends the Success or HttpError outcome to its
 * own shared flow, while loading tracks progress. After a passing reCAPTCHA check, the original
 * SignUpData is emitted so a collector can pass it to signUpForEmail. Loading is raised by
 * verifyRecaptcha and cleared only when that check fails or when the sign-up flow completes.
 */
package app.signup

import androidx.lifecycle.viewModelScope
import app.auth.AuthErrorInfo
import app.error.ErrorMapper
import app.messaging.FcmTokenViewModel
import result.ApiResult
import app.network.error.InternalRepository
import kr.co.belrato.core.model.body.signUp.SignUpForEmailBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : FcmTokenViewModel() {

    /**
     * All four operations write this one flag, so overlapping calls can clear it while another
     * request is still running.
     */
    val loading = MutableStateFlow(false)
    /**
     * These shared flows use default settings with no replay, so anything emitted while nothing is
     * collecting is dropped.
     */
    val recaptchaPassed = MutableSharedFlow<SignUpData>()
    val recaptchaFailed = MutableSharedFlow<Unit>()
    /**
     * Typed as Any because it carries the raw HttpError payload from verifyRecaptcha, not a mapped
     * value.
     */
    val signUpError = MutableSharedFlow<Any>()
    val authData = MutableSharedFlow<AuthDataDTO>()
    val authCodeSent = MutableSharedFlow<Unit>()
    val authValidLimitTime = MutableSharedFlow<Long>()
    val authCodeError = MutableSharedFlow<AuthErrorInfo>()
    val authErrorMessage = MutableSharedFlow<String?>()

    /**
     * Carries the form input through the reCAPTCHA check unchanged.
     */
    data class SignUpData(
        val email: String,
        val password: String,
        val name: String,
        val isMarketingCheck: Boolean
    )

    /**
     * Success emits the same authCodeSent event that sendAuthCode uses, so collectors get no
     * separate signal for a verified code.
     */
    fun verifyAuthCode(authCode: String, email: String) {
        viewModelScope.launch {
            internalRepository.verifyAuthCode(authCode, email)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> authCodeSent.emit(Unit)
                        is ApiResult.HttpError -> {
                            val errorInfo = ErrorMapper.toErrorInfo(result.error)
                            authCodeError.emit(errorInfo)
                        }
                    }
                }
        }
    }

    /**
     * On success, the sent event is emitted before the expiry value, so a collector sees them in
     * that order.
     */
    fun sendAuthCode(email: String) {
        viewModelScope.launch {
            internalRepository.requestEmailVerification(email)
                .onStart { loading.value = true }
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            authCodeSent.emit(Unit)
                            val data = result.response.data
                            // A response with no data yields 0L rather than skipping the emission.
                            authValidLimitTime.emit(data?.authValidLimitTime ?: 0L)
                        }
                        is ApiResult.HttpError -> {
                            val errorInfo = ErrorMapper.toErrorInfo(result.error)
                            authCodeError.emit(errorInfo)
                        }
                    }
                }
        }
    }

    /**
     * There is no onCompletion here, so a passing check leaves loading true for signUpForEmail to
     * clear.
     */
    fun verifyRecaptcha(token: String, action: String, signUpData: SignUpData) {
        viewModelScope.launch {
            internalRepository.verifyRecaptcha(token, action, signUpData.name, signUpData.email)
                .onStart { loading.value = true }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            val reCaptchaDTO = result.response.data
                            // A missing body counts as a failed check, just like a false result.
                            if (reCaptchaDTO != null && reCaptchaDTO.result) {
                                recaptchaPassed.emit(signUpData)
                            } else {
                                recaptchaFailed.emit(Unit)
                                loading.value = false
                            }
                        }
                        is ApiResult.HttpError -> {
                            signUpError.emit(result.error)
                            loading.value = false
                        }
                        else -> {
                            // Any other ApiResult variant is also reported as a reCAPTCHA failure.
                            recaptchaFailed.emit(Unit)
                            loading.value = false
                        }
                    }
                }
        }
    }

    /**
     * memberId is sent as both the member id and the email. The marketing flag becomes "Y" or "N".
     * This method never sets loading to true itself.
     */
    fun signUpForEmail(memberId: String, password: String, name: String, isMarketingCheck: Boolean, referralCode: String?) {
        viewModelScope.launch {
            internalRepository.signUpWithEmail(
                SignUpForEmailBody(
                    memberId = memberId,
                    password = password,
                    email = memberId,
                    name = name,
                    mailOk = if (isMarketingCheck) "Y" else "N",
                    registrationId = referralCode
                )
            )
                .onCompletion { loading.value = false }
                .collect { result ->
                    when (result) {
                        is ApiResult.Success -> {
                            val data = result.response.data
                            // A success with no data emits nothing, but onCompletion still clears
                            // loading.
                            if (data != null) {
                                authData.emit(data)
                            }
                        }
                        is ApiResult.HttpError -> {
                            // The message may be null, which is why authErrorMessage carries
                            // String?.
                            authErrorMessage.emit(result.error.message)
                        }
                    }
                }
        }
    }
}

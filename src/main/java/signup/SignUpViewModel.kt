/*
 * Runs the sign-up screen's two paths: a captcha-checked email sign-up and a social-account
 * sign-up, both reporting through shared flows and the shared loading flag. signUpWithCaptcha
 * checks the captcha through the repository. A passed check hands the form data to signUpRequests
 * for the next step, while failures go to errorMessage (server text) or errorMessages (no text).
 * signUpWithSns picks a repository call by provider and emits either the auth data or the error
 * text.
 */
package signup

import androidx.lifecycle.viewModelScope
import app.booking.model.LoginProvider
import app.messaging.FcmTokenViewModel
import kr.co.belrato.core.model.body.signUp.SignUpForSNSBody
import kr.co.belrato.core.model.dto.auth.AuthDataDTO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import result.ApiResult
import app.network.error.InternalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SignUpViewModel @Inject constructor(
    internalRepository: InternalRepository,
) : FcmTokenViewModel(){

    val repository: InternalRepository = internalRepository

    /**
     * True while a request runs; the captcha path clears it on every outcome except a passed
     * check.
     */
    val loading = MutableStateFlow(false)

    /**
     * These shared flows have no replay, so a value emitted while nothing collects is lost.
     */
    val signUpRequests = MutableSharedFlow<SignUpData>()
    /**
     * Signals a failed captcha check with no text; errorMessage carries the server's message
     * instead.
     */
    val errorMessages = MutableSharedFlow<Unit>()

    /** [errorMessages] under the name the sign-up screen collects it by. */
    val captchaFailed: MutableSharedFlow<Unit> get() = errorMessages
    val errorMessage = MutableSharedFlow<String>()

    /**
     * Receives the auth data from a successful SNS sign-up.
     */
    val authSuccess = MutableSharedFlow<AuthDataDTO>()

    /**
     * Carries the server message from an HTTP error during SNS sign-up.
     */
    val snsError = MutableSharedFlow<String>()


    /** Fetches this device's push token, which the SNS sign-up sends along. */
    fun start() = requestToken()

    fun signUpWithCaptcha(
        recaptchaToken: String,
        action: String,
        signUpData: SignUpData
    ){
        viewModelScope.launch {
            repository.emitProgress(recaptchaToken,action, signUpData.name, signUpData.email).onStart {
                loading.value =true
            }.collect{
                when(it){
                    is ApiResult.HttpError -> {
                        errorMessage.emit(it.response.message)
                        loading.value = false
                    }
                    is ApiResult.Success -> {
                        // A success with no data ends quietly: loading turns off and nothing is
                        // emitted.
                        val data = it.response.data ?: run {
                            loading.value = false
                            return@collect
                        }
                        // For example, result true emits signUpData with loading still true;
                        // result false emits Unit and turns loading off.
                        if(data.result){
                            // loading stays on while the sign-up request is handled
                            signUpRequests.emit(signUpData)
                        } else {
                            errorMessages.emit(Unit)
                            loading.value = false
                        }

                    }
                    else -> {
                        // Any result other than HttpError or Success counts as a failed captcha.
                        errorMessages.emit(Unit)
                        loading.value = false
                    }
                }
            }
        }
    }


    fun signUpWithSns(
        authType:LoginProvider,
        socialToken: String,
        email: String,
        name: String,
        isMarketingCheck: Boolean
    ){
        viewModelScope.launch {
            // NAVER, KAKAO and FACEBOOK go through signUpWithSns, and GOOGLE through
            // registerSnsAccount, with the same body. Any other provider yields null, so nothing
            // is sent and loading is left as it was.
            val flow = when(authType) {
                LoginProvider.NAVER, LoginProvider.KAKAO, LoginProvider.FACEBOOK-> {
                    repository.signUpWithSns(
                        loginProvider = authType,
                        SignUpForSNSBody(
                            email,
                            name,
                            if(isMarketingCheck) "Y" else "N",
                            socialToken,
                            fcmToken.value
                        )
                    )
                }
                LoginProvider.GOOGLE -> {
                    repository.registerSnsAccount(
                        loginProvider = authType,
                        SignUpForSNSBody(
                            email,
                            name,
                            if(isMarketingCheck) "Y" else "N",
                            socialToken,
                            fcmToken.value
                        )
                    )
                }
                else -> null
            }

            flow?.onStart {
                loading.value = true
            }?.onCompletion {
                loading.value = false
            }?.collect {
                when(it) {
                    is ApiResult.HttpError -> {
                        snsError.emit(it.response.message)
                    }
                    is ApiResult.Success -> {
                        // A success without data emits nothing.
                        val data = it.response.data ?: return@collect
                        authSuccess.emit(data)
                    }
                    else -> {}
                }
            }
        }
    }


    /**
     * Holds the form values passed from the captcha check to whoever collects signUpRequests.
     */
    data class SignUpData (
        val email:String,
        val name:String,
        val isMarketingCheck: Boolean,
    )

}

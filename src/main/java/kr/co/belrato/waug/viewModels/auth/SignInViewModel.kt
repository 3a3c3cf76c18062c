package kr.co.belrato.waug.viewModels.auth

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import app.network2.toFailure as toPhpResponseFail
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.php.LoginSuccessDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.viewModels.bases.loadPushToken
import repository.PhpRepository

@HiltViewModel
class SignInViewModel @Inject constructor(private val internalRepository: InternalRepository,
                                          private val phpRepository: PhpRepository) : BaseViewModel() {
    /**
     * loginSuccessLiveData and errorMessageLiveData are written with setValue, which LiveData only
     * allows on the main thread.
     */
    val loginSuccessLiveData = MutableLiveData<LoginSuccessDTO>()
    val errorMessageLiveData = MutableLiveData<String>()

    val checkMemberLiveData = MutableLiveData<MemberDTO>()
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Sent along with an SNS sign-in: this device's push registration token, loaded by
     * [loadInitialData]; null until it has arrived or when it cannot be had.
     */
    val emailLiveData = MutableLiveData<String?>()

    // SNS 로그인 요청
    fun requestSignInBySNS2(type: String, socialToken: String, email: String?, registerEmail: () -> Unit, signUp: () -> Unit, occurDormancy: () -> Unit) {
        val disposable = phpRepository
            .signInBySns(type, socialToken, email)
            .subscribe({
                // Stamps the requested provider type onto the result before publishing it, so
                // observers know which SNS login produced it.
                it.socialType = type
                loginSuccessLiveData.value = it
            }, { e ->
                // 400 응답은 메시지에 따라 처리하고, 그 외 실패는 메시지를 그대로 게시한다
                val dto = e.toPhpResponseFail()
                if (dto.statusCode == 400) {
                    // The three known codes go to the caller's callbacks instead of the UI. Any
                    // other 400 message is trimmed and published as error text.
                    when (dto.message) {
                        "insert_mail" -> registerEmail.invoke()
                        "email" -> signUp.invoke()
                        "dormant_member" -> occurDormancy.invoke()
                        else -> errorMessageLiveData.value = dto.message.trim()
                    }
                } else {
                    errorMessageLiveData.value = dto.message.trim()
                }
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }

    /** Loads this device's push registration token into [emailLiveData]. */
    fun loadInitialData() {
        loadPushToken(emailLiveData)
    }

    // 멤버정보를 요청해 등록한다.
    fun requestMemberInfo() {
        val disposable = attachLoading(internalRepository
            .requestMemberInfo())
            .subscribe({
                // A member goes to checkMemberLiveData and an error response goes to
                // internalErrorResponseLiveData. Network-level failures publish their message
                // to errorMessageLiveData.
                it.handleState(checkMemberLiveData::setValue, {it ->
                    internalErrorResponseLiveData.value = it
                })
            }, { e ->
                errorMessageLiveData.value = e.toPhpResponseFail().message.trim()
            })

        RxUtils.addTo(disposable, compositeDisposable)
    }
}

/*
 * Requests a phone verification code and then checks the code the user entered, both through
 * InternalRepository. Each call subscribes once and sends the result either to a success LiveData
 * or event, or to a failure LiveData. The subscription is kept in compositeDisposable.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.request.members.phones.RequestPhoneAuthBody
import kr.co.belrato.core.data.model.request.members.phones.VerifyPhoneAuthBody
import kr.co.belrato.core.data.model.response.members.phone.ErrorPhoneAuthData
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.toErrorResponse
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class InsertCodeViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {

    /**
     * 인증요청 성공/실패 Response
     * - 성공 String, 실패 ErrorPhoneAuthData
     * */
    val phoneAuthLiveData = MutableLiveData<String>()
    val phoneAuthResponseLiveData = MutableLiveData<ResponseDTO<ErrorPhoneAuthData>>()
    /**
     * A successful reply posts its data, or an empty string when the data is null, so observers
     * always get a value. A failure is parsed by toErrorResponse into a ResponseDTO carrying
     * ErrorPhoneAuthData.
     */
    fun requestPhoneAuth(requestPhoneAuthBody: RequestPhoneAuthBody) {
        internalRepository.requestPhoneAuth(requestPhoneAuthBody)
            .subscribe({
                phoneAuthLiveData.value = it.data ?: ""
            }, {
                phoneAuthResponseLiveData.value =
                    it.toErrorResponse(ErrorPhoneAuthData::class.java)
            }).addTo(compositeDisposable)
    }

    /**
     * 인증번호 체크
     * */
    val disposables = SingleLiveEvent()
    val verifyErrorLiveData = MutableLiveData<ErrorResponseDTO>()
    /**
     * Success only fires the disposables event, with no payload. A failure is turned into an
     * ErrorResponseDTO and posted to verifyErrorLiveData.
     */
    fun requestVerifyPhone(verifyPhoneAuthBody: VerifyPhoneAuthBody) {
        internalRepository.verifyPhoneAuth(verifyPhoneAuthBody).apply {
            subscribe({
                disposables.call()
            }, {
                verifyErrorLiveData.value = it.toErrorModel()
            }).addTo(compositeDisposable)
        }
    }
}

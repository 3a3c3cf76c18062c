/*
 * Submits a comma-separated coupon code string through InternalRepository and reports the outcome
 * through LiveData that CouponDownloadActivity observes: the server message on success, an
 * ErrorResponseDTO on failure, and the parsed code list for logging.
 */
package kr.co.belrato.waug

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class CouponDownloadViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {

    val downloadCouponEvent: MutableLiveData<String> = MutableLiveData()
    val downloadCouponFailEvent: MutableLiveData<ErrorResponseDTO> = MutableLiveData()
    val couponCodes: MutableLiveData<Array<String>> = MutableLiveData()
    /**
     * Set by the activity, not here; because the view model outlives a configuration change, the
     * flag stops a second submission.
     */
    var isRequested = false

    fun requestDownloadCoupon(codes: String) {
        // codes는 쉼표로 구분된 쿠폰 코드 문자열
        val codeList = codes.split(",").map { it.trim() }  // 쉼표 기준으로 분리 후 공백 제거

        internalRepository.submitCodes(codeList)
            .subscribe(
                { response ->
                    downloadCouponEvent.value = response.message
                    // Set only on success and after the message, so codes are logged only for a
                    // completed download.
                    couponCodes.value = codeList.toTypedArray()  // 리스트를 배열로 변환하여 저장
                },
                { error ->
                    downloadCouponFailEvent.value = error.toErrorModel()
                }
            )
            .addTo(compositeDisposable)
    }
}

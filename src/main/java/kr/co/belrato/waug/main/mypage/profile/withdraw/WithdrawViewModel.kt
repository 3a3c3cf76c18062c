/*
 * Backs the withdraw screen. On creation it requests member info and coupons, combines them
 * through MemberEntityCombiner, and publishes the id and the coupon count as LiveData. withdraw()
 * checks the session and fires withdrawEvent only when the response is successful. Both
 * subscriptions are added to compositeDisposable from BaseViewModel2.
 */
package kr.co.belrato.waug.main.mypage.profile.withdraw

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class WithdrawViewModel @Inject constructor(private val internalRepository: InternalRepository) :
    BaseViewModel2() {
    data class WithDrawEntity(val memberId: String, val couponCount: Int)

    /**
     * UIs
     */
    val memberId = MutableLiveData<String>()
    val nickname = MutableLiveData<String>()
    val couponCount = MutableLiveData<String>()

    val isProcessing = MutableLiveData(false)
    val withdrawEvent = SingleLiveEvent()

    // Loads the member id and the coupon count together
    init {
        /**
         * If either request emits an error, the zip errors as a whole, and ErrorIgnorer leaves
         * both LiveData values unset.
         */
        Single.zip(
            internalRepository.requestMemberInfo(),
            internalRepository.requestMemberCoupons(true, 0),
            MemberEntityCombiner
        )
            .subscribe({ res ->
                memberId.value = res.memberId
                // Stored as text, e.g. a count of 3 becomes "3".
                couponCount.value = res.couponCount.toString()
            }, ErrorIgnorer).addTo(compositeDisposable)
    }

    /**
     * Functions
     */
    fun withdraw() {
        // An unsuccessful response does nothing, and only a thrown error is printed.
        internalRepository.requestSessionCheck()
            .subscribe({ res ->
                if (res.isSuccessful) {
                    withdrawEvent.call()
                }
            }, ErrorPrinter).addTo(compositeDisposable)
    }
}

/*
 * Loads one page of the member's coupons, filtered by the usable flag, and publishes the result. A
 * success becomes a MyPageCouponItemEntity on couponListLiveData, an error response goes to
 * errorLiveData, and a stream error is dropped with no update. The subscription is added to
 * compositeDisposable from BaseViewModel2.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class MyPageCouponItemViewModel @Inject constructor(
    private val repository: InternalRepository,
) : BaseViewModel2() {

    val couponListLiveData = MutableLiveData<MyPageCouponItemEntity>()
    val errorLiveData = MutableLiveData<ErrorResponseDTO>()

    fun requestCoupons(usable: Boolean, page: Int) {
        repository.requestMemberCoupons(usable, page)
            .subscribe(
                {
                    // couponCount is taken from the response's count, not from coupons.size. A
                    // null coupon list becomes an empty one, so observers never get a null list.
                    when (it) {
                        is NetworkState.Success -> couponListLiveData.value =
                            MyPageCouponItemEntity(it.data.count, it.data.data ?: listOf())
                        is NetworkState.Error -> errorLiveData.value = it.error
                    }
                },
                { }
            ).addTo(compositeDisposable)
    }

    data class MyPageCouponItemEntity(
        val couponCount: Int,
        val coupons: List<MemberCouponDTO>
    )
}

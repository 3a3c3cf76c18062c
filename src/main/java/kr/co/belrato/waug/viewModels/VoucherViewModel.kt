/*
 * Holds an order's number and date range, loads that order's vouchers on demand and exposes a page
 * counter for them. setOrderInfo must be called before reloadVoucher, which passes the stored
 * values to requestRaldeNix; until then the defaults are an empty string and zero dates. A success
 * replaces voucherListLiveData, and errors post nothing.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.map
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.php.RaldeNixInfoDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

@HiltViewModel
class VoucherViewModel @Inject constructor(
        private val internalRepository: InternalRepository
) : BaseViewModel2() {

    val voucherListLiveData = MutableLiveData<List<RaldeNixInfoDTO.Voucher>>()
    private var orderNum: String = ""
    private var endDate: Long = 0
    private var startDate: Long = 0
    val pageIndexLiveData = MutableLiveData<Int>(-1)
    /**
     * Recomputed only when the page index changes: index 2 with five vouchers gives "3 / 5", and
     * with no list loaded yet it gives an empty string.
     */
    val pageIndicatorLiveData = pageIndexLiveData.map {
        voucherListLiveData.value?.let { list ->
            (it + 1).toString() + " / " + list.size
        } ?: ""
    }

    private fun requestVoucher(orderNum: String, startDate: Long, endDate: Long) {
        internalRepository.requestRaldeNix(orderNum, startDate, endDate).subscribe({
            handleState(it, ::onSuccess, ::onError)
        }, ::ignore).addTo(compositeDisposable)
    }

    private fun onSuccess(dto: RaldeNixInfoDTO) {
        voucherListLiveData.value = dto.list
    }

    private fun onError(error: ErrorResponseDTO) {
    }

    private fun ignore(throwable: Throwable) {
    }

    /**
     * Takes endDate before startDate, while requestVoucher takes startDate first.
     */
    fun setOrderInfo(orderNum: String, endDate: Long, startDate: Long) {
        this.orderNum = orderNum
        this.endDate = endDate
        this.startDate = startDate

    }

    fun reloadVoucher() {
        requestVoucher(orderNum, startDate, endDate)
    }
}

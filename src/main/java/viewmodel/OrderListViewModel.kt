package viewmodel

import androidx.lifecycle.MutableLiveData
import app.network2.PhpResponseFailDto
import app.network2.toFailure
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.waug.model.renew.voucher.VoucherModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

/** The older order list: the member's tickets from the page API, one page (from 1) at a time. */
@HiltViewModel
class OrderListViewModel @Inject constructor(
    private val phpRepository: PhpRepository
) : BaseViewModel2() {

    /** Each loaded page; an empty one is the end of the list. */
    val orders = MutableLiveData<ArrayList<VoucherModel>>()

    val failure = MutableLiveData<PhpResponseFailDto>()

    fun loadPage(page: Int) {
        phpRepository.requestTickets(page)
            .subscribe({ orders.value = it }, { failure.value = it.toFailure() })
            .addTo(compositeDisposable)
    }

    /** The vouchers tab's names for the same pages, failures and call. */
    val vouchers get() = orders
    val loadFailed get() = failure
    fun loadVouchers(page: Int) = loadPage(page)
}

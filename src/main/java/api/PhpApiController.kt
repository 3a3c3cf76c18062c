package api

import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.model.renew.main.WaugDayModel
import kr.co.belrato.waug.model.renew.voucher.WaugVoucherModel
import kr.co.belrato.waug.retofit.bases.BasePHPAPIController
import kr.co.belrato.waug.util.applySchedulers

/**
 * The older page API controller; callers share one instance, which the application gives its
 * context through init before the first request.
 */
class PhpApiController : BasePHPAPIController() {
    companion object {
        private val shared: PhpApiController by lazy { PhpApiController() }

        @JvmStatic
        fun getInstance(): PhpApiController = shared
    }

    fun getVoucher(ticketIdx: Long): Flowable<ArrayList<WaugVoucherModel>> = getService().getVoucher(ticketIdx).applySchedulers()

    fun requestWaugDay(): Flowable<WaugDayModel> = getService().requestWaugDay().applySchedulers()
}

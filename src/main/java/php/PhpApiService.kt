package php

import io.reactivex.rxjava3.core.Flowable
import kr.co.belrato.waug.model.renew.voucher.WaugVoucherModel
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The older page (PHP) API as the older page controller (api.PhpApiController) calls it, beside
 * the page calls of repository.PhpService.
 */
interface PhpApiService {

    /** The voucher of ticket [ticketIdx] (an activity order's goods): its titled sections of label/value rows. */
    @GET("v1/pages/tickets/{ticketIdx}/voucher")
    fun getVoucher(@Path("ticketIdx") ticketIdx: Long): Flowable<ArrayList<WaugVoucherModel>>
}

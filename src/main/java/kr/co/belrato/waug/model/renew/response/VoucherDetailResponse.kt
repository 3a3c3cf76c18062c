/*
 * Pairs a count with a list of VoucherDetailModel entries.
 */
package kr.co.belrato.waug.model.renew.response

import java.util.ArrayList

import kr.co.belrato.waug.model.renew.voucher.details.VoucherDetailModel

class VoucherDetailResponse {

    var cnt: Int = 0
        /**
         * Code outside this class can read cnt but cannot assign it.
         */
        private set

    val list: ArrayList<VoucherDetailModel> = arrayListOf()

}

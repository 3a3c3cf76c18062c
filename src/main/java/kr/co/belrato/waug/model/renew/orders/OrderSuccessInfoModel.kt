package kr.co.belrato.waug.model.renew.orders

import com.google.gson.annotations.SerializedName

/**
 * The amounts arrive as preformatted display text, not numbers, so show them as they are and do no
 * arithmetic on them. The bank fields stay empty strings when the response leaves them out.
 */
class OrderSuccessInfoModel {

    /**
     * 결제 상태
     */
    @SerializedName("pay_state")
    var payState: String = ""

    /**
     * 결제 번호
     */
    @SerializedName("order_num")
    var orderNum: String = ""

    /**
     * 결제 방법
     */
    @SerializedName("pay_method")
    var payMethod: String = ""

    /**
     * 원래 상품 총 금액
     */
    @SerializedName("result_price_ori_text")
    var resultPriceOriText: String = ""

    /**
     * 할인 금액
     */
    @SerializedName("result_price_dc_text")
    var resultPriceDcText: String = ""

    /**
     * 쿠폰 할인 금액
     */
    @SerializedName("result_coupon_discount_text")
    var resultCouponDiscountText: String = ""

    /**
     * 실제 최종 결제 금액
     */
    @SerializedName("result_price_real_text")
    var resultPriceRealText: String = ""

    /**
     * 무통장 입금 은행명
     */
    @SerializedName("bank_name")
    var bankName: String = ""

    /**
     * 무통장 입금 계좌번호
     */
    @SerializedName("bank_number")
    var bankNumber: String = ""

    /**
     * 무통장 입금 예금주
     */
    @SerializedName("bank_owner")
    var bankOwner: String = ""

    /**
     * 무통장 입금 기한
     */
    @SerializedName("bank_input_date")
    var bankInputDate: String = ""

}

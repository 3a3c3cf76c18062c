/*
 * Describes the booking details of an activity order as Moshi-parsed data: the buyer, the payment
 * amounts, the ordered goods with their chosen options, vouchers and filled-in info forms. Every
 * property has a default, so a JSON object with keys missing still parses into empty lists, zeros
 * or empty strings. Only goodsReturnDate can be null. OrderGoods works out its currency, price
 * total and quantity from its own options on each read, so these are never stored.
 */
package kr.co.belrato.core.model.dto.orders.v2.details.activities

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses these defaults when a key is absent, but an explicit JSON null
 * for a non-null property fails the parse.
 */
@JsonClass(generateAdapter = true)
data class ActivityBookingDTO(
    /*
    * 주문 상품들
    * */
    val orderGoods: List<OrderGoods> = emptyList(),

    /*
    * 각 상풍에 할당된 바우처들
    * */
    val vouchers: List<OrderVoucher> = emptyList(),

    /*
    * 주문의 정보 Form들
    * */
    val orderInfos: List<OrderOptionInfo> = emptyList(),

    /*
    * 주문 번호
    * */
    val orderNumber: String = "",

    /*
    * 주문 제목
    * */
    val orderTitle: String = "",

    /*
   * 구매자 회원번호
   * */
    val buyerId: Long = 0L,

    /*
    * 구매자 이름
    * */
    val buyerName: String = "",

    /*
    * 구매자 UserAgent
    * */
    val userAgent: String = "",

    /*
    * 주문 결제 일시
    * */
    val payDate: String = "",

    /*
    * 주문에 사용한 밸런스 금액
    * */
    val balanceUsedPrice: Double = 0.0,

    /*
    * 주문 결제 금액
    * */
    val paymentPrice: Double = 0.0,

    /*
    * 구매자 Locale
    * */
    val locale: String = "",

    val currency: String = "",
) {
    /**
     * One ordered goods item, holding its own options, translations and info forms. The getters
     * below are computed from orderOptions.
     */
    @JsonClass(generateAdapter = true)
    data class OrderGoods(
        val id: Long = 0L,
        val goodsId: Long = 0L,
        val goodsTitle: String = "",
        val titleImage: String = "",
        val orderDate: String = "",
        val goodsReturnDate: String? = null,
        val status: String = "",
        val additionalInput: String = "",
        val memoChanged: String = "",
        val refundable: Boolean = false,
        val refundInfo: String = "",
        val orderOptions: List<OrderOption> = emptyList(),
        val orderTranslations: List<OrderGoodTranslation> = emptyList(),
        val orderInfoForms: List<OrderInfoForm> = emptyList(),
    ) {
        /**
         * orderFormId and orderInfos are var, so unlike the other nested types a form can be
         * changed after parsing.
         */
        @JsonClass(generateAdapter = true)
        data class OrderInfoForm(
            var orderFormId: Long = 0L,
            val categoryTitles: List<String> = emptyList(),
            var orderInfos: List<OrderOptionInfo> = emptyList(),
        )

        /**
         * Translated titles for an ordered item, one entry per langCode.
         */
        @JsonClass(generateAdapter = true)
        data class OrderGoodTranslation(
            val id: Long = 0L,
            val orderGoodIdx: Long = 0L,
            val orderOptionIdx: Long = 0L,
            val orderOptionItemIdx: Long = 0L,
            val memName: String = "",
            val goodTitle: String = "",
            val goodOptionTitle: String = "",
            val optionTitle: String = "",
            val optionCategory: String = "",
            val langCode: String = "",
        )

        /**
         * One chosen option item with its count and prices. Both currency and paymentCurrency are
         * kept, and only currency feeds OrderGoods.currency.
         */
        @JsonClass(generateAdapter = true)
        data class OrderOption(
            val id: Long = 0L,
            val goodsOptionId: Long = 0L,
            val goodsOptionTitle: String = "",
            val goodsOptionItemId: Long = 0L,
            val goodsOptionItemTitle: String = "",
            val goodsOptionCount: Int = 0,
            val goodsOptionSalesPrice: Double = 0.0,
            val userCurrencyPrice: Double = 0.0,
            val currency: String = "",
            val goodsOptionTimeslotId: Long = 0L,
            val goodsOptionTimeslotDescription: String = "",
            val paymentCurrency: String = "",
        )

        // Currency of the first option that has one, or "" if none does
        val currency get() = orderOptions.firstOrNull { it.currency.isNotEmpty() }?.currency ?: ""
        /**
         * Uses userCurrencyPrice, not goodsOptionSalesPrice. For options (10.0, count 2) and (5.5,
         * count 1) it gives 25.5. With no options it gives 0.0.
         */
        val totalPrice get() = orderOptions.sumOf { it.userCurrencyPrice * it.goodsOptionCount }
        /**
         * Sums counts across options, so (2, 1) gives 3, and no options gives 0.
         */
        val totalQuantity get() = orderOptions.sumOf { it.goodsOptionCount }
    }

    /**
     * A voucher file path tied to an orderGoodsId within an order.
     */
    @JsonClass(generateAdapter = true)
    data class OrderVoucher(
        val orderNumber: String = "",
        val orderGoodsId: Long = 0L,
        val filePath: String = "",
    )

    /**
     * One filled-in field of an info form. The same type serves the top-level orderInfos and each
     * OrderInfoForm.
     */
    @JsonClass(generateAdapter = true)
    data class OrderOptionInfo(
        val id: Long = 0L,
        val orderNumber: String = "",
        val categoryId: Int = 0,
        val fieldId: Int = 0,
        val fieldValue: String = "",
        val fieldName: String = "",
        val registerTimestamp: String = "",
        val modifyTimestamp: String = "",
        val sortNumber: Int = 0,
    )
}

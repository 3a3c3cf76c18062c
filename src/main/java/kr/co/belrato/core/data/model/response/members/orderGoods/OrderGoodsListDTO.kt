/*
 * Models one ordered-goods entry with nested goods, price and option types; every property has a
 * default, so a no-argument instance holds zeros, empty strings and empty lists. Options nest
 * categories one level deeper.
 */
package kr.co.belrato.core.data.model.response.members.orderGoods

/**
 * vouchers and isRaldeNix are var and can change after construction. Because they are
 * constructor properties, changing them also changes equals and hashCode.
 */
data class OrderGoodsListDTO(
    val id: Long = 0L,
    val orderNumber: String = "",
    val orderDate: String = "",
    val regDate: String = "",
    val status: OrderGoodsStatusDTO = OrderGoodsStatusDTO(),
    val goods: GoodsDTO = GoodsDTO(),
    val price: PriceDTO = PriceDTO(),
    val additionalInputOption: String = "",
    val additionalTimeOption: String = "",
    val options: List<OptionDTO> = emptyList(),
    var vouchers: List<OrderVoucherDTO> = emptyList(),
    var isRaldeNix: Boolean = false,
) {
    data class GoodsDTO(
        val id: Long = 0L,
        val title: String = "",
        val imageUrl: String = ""
    )

    /**
     * The amount is a Double paired with a free-form currency string, and nothing here checks or
     * converts either.
     */
    data class PriceDTO(
        val amount: Double = 0.0,
        val currency: String = ""
    )

    data class OptionDTO(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategoryDTO> = emptyList()
    ) {
        /**
         * Each category carries its own count and price, and no total is derived from them here.
         */
        data class OptionCategoryDTO(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0
        )
    }
}

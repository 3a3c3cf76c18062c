/*
 * Typed form of an activity cart item's option map, holding one ordered goods entry with its
 * chosen options. Every field has a default, so missing JSON keys parse to empty values.
 */
package kr.co.belrato.core.model.dto.carts

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartGoodsOptionByActivityDTO(
    val orderGoods: OrderGoods = OrderGoods()
) : CartGoodsOption() {
    /**
     * The nullable fields stay null when absent, while the other strings default to empty.
     */
    @JsonClass(generateAdapter = true)
    data class OrderGoods(
        val goodsId: Long = 0,
        val goodsName: String = "",
        val titleImage: String = "",
        val useDate: String = "",
        val additionalInput: String? = null,
        val returnDate: String? = null,
        val airport: String? = null,
        val orderOptions: List<OrderOption> = listOf()
    ) {
        @JsonClass(generateAdapter = true)
        data class OrderOption(
            val goodsOptionId: Long = 0,
            val goodsOptionTitle: String = "",
            val goodsOptionItemId: Long = 0,
            val goodsOptionItemTitle: String = "",
            val quantity: Int = 0,
            val symbol: String = "",
            val price: Double = 0.0,
            val priceContent: String = "",
            val goodsOptionTimeslotId: Long = 0,
            val goodsOptionTimeslotDescription: String = ""
        ) {
            /**
             * Line total computed on each read, e.g. price 15000.0 with quantity 3 gives 45000.0,
             * and quantity 0 gives 0.0.
             */
            val salePrice: Double
                get() = price * quantity
        }
    }
}

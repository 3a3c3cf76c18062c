package app.reserve2

import kr.co.belrato.core.model.body.activities.OrderGoodsParameter
import java.io.Serializable

/**
 * Serializable, so OrderOptions must stay Serializable too or writing the list fails.
 */
data class ReserveParameter(
    val goodsId: Long,
    val useDate: String,
    val additionalInput: String?,
    val returnDate: String?,
    val airport: String?,
    val optionName: String,
    val optionItems: List<OrderOptions>
) : Serializable {
    data class OrderOptions(
        val goodsOptionId: Long,
        val goodsOptionItemId: Long,
        val goodsOptionItemName: String,
        val goodsOptionItemPrice: Double,
        val quantity: Int,
        val goodsOptionTimeslotId: Long,
        val goodsOptionTimeslotDescription: String
    ) : Serializable {
        /** The item's name, count and unit price under the names the activity detail view model reads. */
        val name: String get() = goodsOptionItemName
        val count: Int get() = quantity
        val price: Double get() = goodsOptionItemPrice
    }

    /** The goods id, option name and items under the names the activity detail view model reads. */
    val id: Long get() = goodsId
    val title: String get() = optionName
    val options: List<OrderOptions> get() = optionItems
    
    /**
     * optionName and each item's name and price are dropped. Only ids, quantity and timeslot carry
     * over.
     */
    fun toOrderGoodsParameter(): OrderGoodsParameter {
        // Arguments are positional, so their order must match OrderGoodsParameter's constructor.
        return OrderGoodsParameter(
            goodsId,
            useDate,
            additionalInput,
            returnDate,
            airport,
            optionItems.map { option ->
                OrderGoodsParameter.OrderOptions(
                    option.goodsOptionId,
                    option.goodsOptionItemId,
                    option.quantity,
                    option.goodsOptionTimeslotId,
                    option.goodsOptionTimeslotDescription
                )
            }
        )
    }
}

/*
 * Holds the details of one ordered goods item as nested immutable data classes: order fields, the
 * goods and its location, chosen options with priced categories, vouchers, and labelled info
 * entries, which the companion turns into title and value pairs.
 */
package kr.co.belrato.core.data.model.response.members.orderGoods

/**
 * Every property has a default, so an instance can be built with no arguments; refundStatus starts
 * as "NONE" rather than empty.
 */
data class OrderGoodsDetailDTO(
    val id: Long = 0L,
    val orderNumber: String = "",
    val orderDate: String = "",
    val regDate: String = "",
    val isRaldeNix: Boolean = false,
    val changeLog: String = "",
    val refundPolicy: String = "",
    val status: OrderGoodsStatusDTO = OrderGoodsStatusDTO(),
    val goods: Goods = Goods(),
    val refundStatus: String = "NONE",
    val additionalInputOption: String = "",
    val additionalTimeOption: String = "",
    val options: List<OrderOption> = emptyList(),
    val vouchers: List<OrderVoucherDTO> = emptyList(),
    val buyerInfo: List<OrderInfo> = emptyList(),
    val buyerDetailInfo: List<OrderInfo> = emptyList(),
    val userDetailInfo: List<UserDetailInfo> = emptyList(),
) {
    data class Goods(
        val id: Long = 0L,
        val title: String = "",
        val latitude: String = "",
        val longitude: String = "",
        val address: String = ""
    )

    data class OrderOption(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategory> = emptyList(),
    ){
        /**
         * Price and currency stay separate, and nothing here multiplies price by count.
         */
        data class OptionCategory(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0,
            val currency: String = ""
        )
    }

    /**
     * Groups info entries under one label, the same entry type used for buyer info.
     */
    data class UserDetailInfo(
        val label: String = "",
        val infos: List<OrderInfo> = emptyList()
    )

    data class OrderInfo(
        val fieldId: Long = 0L,
        val title: String = "",
        val value: String = ""
    )

    companion object {
        /**
         * Drops entries whose value is empty and keeps input order, so
         * [("Name","Kim"),("Phone","")] gives [("Name","Kim")]; an empty list gives an empty list.
         */
        fun toPairList(infos: List<OrderInfo>): List<Pair<String, String>> {
            return infos.filter { it.value.isNotEmpty() }.map { it.title to it.value }
        }
    }
}

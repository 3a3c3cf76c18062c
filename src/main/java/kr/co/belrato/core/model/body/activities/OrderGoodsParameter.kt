/*
 * Describes one goods order: goods id, use date, optional return date, airport and extra input,
 * plus chosen options.
 */
package kr.co.belrato.core.model.body.activities

data class OrderGoodsParameter(
    val goodsId: Long,
    val useDate: String,
    val additionalInput: String?,
    val returnDate: String?,
    val airport: String?,
    val orderOptions: List<OrderOptions>
) {
    /**
     * Each entry picks an option item, quantity and timeslot.
     */
    data class OrderOptions(
        val goodsOptionId: Long,
        val goodsOptionItemId: Long,
        val quantity: Int,
        val goodsOptionTimeslotId: Long,
        val goodsOptionTimeslotDescription: String,
    )
}

/*
 * Holds two optional ids and a voucher flag as one Serializable value.
 */
package app.order3

import java.io.Serializable

data class OrderDetailByActivityParameter(
    val ticketIdx: Long?,
    val orderGoodsId: Long?,
    val isOpenVoucher: Boolean
) : Serializable

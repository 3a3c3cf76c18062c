/*
 * Serializable holder of an order number, goods id and activity id.
 */
package app.voucher

import java.io.Serializable

data class RaldeNixParameter(
    val orderNumber: String,
    val orderGoodsId: Long,
    val activityId: Long,
): Serializable

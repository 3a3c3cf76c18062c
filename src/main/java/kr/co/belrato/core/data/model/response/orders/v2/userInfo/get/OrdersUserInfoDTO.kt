/*
 * Holds one order's activity form data and its traveler parameters, and derives two flags:
 * hasDetail is true when any ordered goods item has detail or repeat fields, and hasRequired is
 * true when the order-level form lists any fields.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.get

import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.ota.TravelerParameter

class OrdersUserInfoDTO {
    val activityOrderInfo = ActivityOrderInfoDTO()
    val travelerParameters = arrayListOf<TravelerParameter>()

    val hasDetail: Boolean
        get() {
            activityOrderInfo.orderGoods.forEach { ordersInfo ->
                if (ordersInfo.hasDetail || ordersInfo.hasRepeat) {
                    return true
                }
            }
            return false
        }

    val hasRequired: Boolean
        get() {
            return activityOrderInfo.orderInfo.orderDetailList.isNotEmpty()
        }
}

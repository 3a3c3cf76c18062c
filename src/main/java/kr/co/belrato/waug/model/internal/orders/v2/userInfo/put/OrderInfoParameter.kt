/*
 * Combines one activity order info block with a list of booking traveler entries in a single
 * payload.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.put

import java.util.ArrayList

import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.activities.ActivityOrderInfoParameter
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.BookingTravelerParameter

class OrderInfoParameter {
    /**
     * Non-null and starts empty, so callers may fill it in place or assign a filled instance.
     */
    var activityOrderInfoParameter: ActivityOrderInfoParameter = ActivityOrderInfoParameter()
    val bookingTravelerParameters: ArrayList<BookingTravelerParameter> = arrayListOf()
}

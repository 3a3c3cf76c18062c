/*
 * Groups activity order information with booking traveler entries in one object, and both start
 * empty.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.put

import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities.ActivityOrderInfoParameter
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter

class OrderInfoParameter {
    val activityOrderInfoParameter = ActivityOrderInfoParameter()
    /**
     * This is a read-only reference, so entries are added to the list in place.
     */
    val bookingTravelerParameters = arrayListOf<BookingTravelerParameter>()
}

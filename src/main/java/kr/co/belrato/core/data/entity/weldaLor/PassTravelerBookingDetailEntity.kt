/*
 * Holds one traveler's booking record (identity, contact and birth details, price, refund type and
 * status, and a label) as a PassTraveler subtype.
 */
package kr.co.belrato.core.data.entity.weldaLor

import kr.co.belrato.core.data.model.response.orders.v2.details.bases.BookingLabelDTO

data class PassTravelerBookingDetailEntity (
    val id: Long = 0L,
    val leader: Boolean = false,
    val title: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val placeOfBirth: String,
    val country: String,
    val birth: String,
    val mobileReference: MobileReference? = null,
    val price: Double,
    val currency: String = "",
    val refundAbleType: String,
    val refundStatus: String,
    val travelerLabel: BookingLabelDTO
) : PassTraveler()
{
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it, and
     * every copy starts unexpanded.
     */
    var isExpand: Boolean = false
}

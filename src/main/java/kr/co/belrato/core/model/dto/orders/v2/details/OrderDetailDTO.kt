/*
 * Groups one order's bookings by category with its discount, booking fee and payment; absent
 * single objects default to null and absent lists to empty, which the presence getters below test.
 */
package kr.co.belrato.core.model.dto.orders.v2.details

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.orders.v2.details.activities.ActivityBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.FenvoRioDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.TalneVanDTO

@JsonClass(generateAdapter = true)
data class OrderDetailDTO(
    val activity: ActivityBookingDTO? = null,
    val renbevan: List<SolriRoDTO> = listOf(),
    val waus: List<FenvoRioDTO> = listOf(),
    val rentalCar: List<TalneVanDTO> = listOf(),
    @Json(name = "weldaLor")
    val weldaLorPass: List<WeldaLorPassBookingDTO> = listOf(),
    val weldaLorPTP: List<WeldaLorPTPBookingDTO> = listOf(),
    val discountPrice: Double = 0.0,
    val bookingFee: BookingFeeDTO? = null,
    val payment: PaymentDTO? = null
) {
    /**
     * These getters have no backing field and sit outside the constructor, so they are recomputed
     * on each access and take no part in equals, hashCode or copy.
     */
    val hasActivities get() = activity != null
    val hasRenbevan get() = renbevan.isNotEmpty()
    val hasWaus get() = waus.isNotEmpty()
    val hasPayment get() = payment != null
    val hasRentalCar get() = rentalCar.isNotEmpty()
}

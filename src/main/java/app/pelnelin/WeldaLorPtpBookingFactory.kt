/*
 * Builds the OTA booking input for a WeldaLorPTP booking. It maps the DTO to a UI model, then
 * hands that model to TravelerFormFactory together with the booking's id, the caller's member, the
 * end date and the traveler data, under the WeldaLorPTP category.
 */
package app.pelnelin

import android.content.Context
import app.booking.mapping.toUiModel
import app.booking.model.ProductCategory
import app.booking.traveler.TravelerFormFactory
import booking2.InputData
import java.time.LocalDate
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPTPBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO

fun WeldaLorPTPBookingDTO.create(
    context: Context,
    member: MemberDTO,
    endDate: LocalDate,
    travelers: List<WeldaLorTravelerDTO>,
    parametersByTraveler: List<OrdersUserInfoDTO.TravelerParameter.Traveler>
): InputData.OTAInputData {

    // toUiModel runs first because its result is the reserveInfo argument; the same context is
    // then passed on to the form factory.
    val uiModel = toUiModel(context)

    // travelers and parametersByTraveler are passed through unchanged, so any pairing between the
    // two lists is left to the factory.
    return TravelerFormFactory.createTravelerForm(
        context = context,
        type = ProductCategory.WeldaLorPTP,
        bookingId = id,
        reserveInfo = uiModel,
        member = member,
        endDate = endDate,

        travelers = travelers,
        parametersByTraveler = parametersByTraveler
    )
}

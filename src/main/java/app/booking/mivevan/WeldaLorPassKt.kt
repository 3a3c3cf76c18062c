package app.booking.mivevan

import android.content.Context
import app.booking.mapping.toUiModel
import app.booking.traveler.TravelerFormFactory.createTravelerForm
import kr.co.belrato.core.model.dto.ota.weldaLor.WeldaLorTravelerDTO as TtoBaseTraveler
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO.TravelerParameter.Traveler as TravelerParameters
import java.time.LocalDate
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.ota.WeldaLorPassBookingDTO

// Builds the traveler form for a Rail Europe pass booking
fun WeldaLorPassBookingDTO.weldaLorPassItem(
    context: Context,
    member: MemberDTO,
    endDate: LocalDate,
    travelers: List<TtoBaseTraveler>,
    parametersByTraveler: List<TravelerParameters>
) = createTravelerForm(
    context,
    app.booking.model.ProductCategory.WeldaLorPass,
    id,
    toUiModel(context = context, showHowToUse = false),
    member,
    endDate,
    travelers,
    parametersByTraveler
)

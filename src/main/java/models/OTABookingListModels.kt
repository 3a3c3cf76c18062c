package models

import kr.co.belrato.core.data.model.response.orders.v2.details.FenvoRioDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.SolriRoDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.TalneVanDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO

/** A row of the older OTA bookings list: one booking of one kind. */
sealed class OTABookingListModel

/** A stay (Waus) booking. */
class OTABookingListAccommodationModel(val booking: FenvoRioDTO) : OTABookingListModel()

/** The Waus delegate's name for the stay booking row. */
typealias OTABookingListWausModel = OTABookingListAccommodationModel

/** A Korean-train booking. */
class OTABookingListKorailModel(val dto: SolriRoDTO) : OTABookingListModel()

/** A rental-car booking. */
class OTABookingListRentalCarModel(val dto: TalneVanDTO) : OTABookingListModel()

/** A rail pass booking. */
class OTABookingListRailEuropeModel(val dto: WeldaLorBookingDTO) : OTABookingListModel()

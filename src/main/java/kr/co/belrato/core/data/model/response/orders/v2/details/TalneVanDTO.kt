package kr.co.belrato.core.data.model.response.orders.v2.details

import kr.co.belrato.core.data.model.response.orders.v2.details.bases.OTABookingDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.reserve.TalneVanDetailDTO

/**
 * Each element of the rentalCar list carries TalneVanDetailDTO details.
 */
class TalneVanDTO: OTABookingDTO<TalneVanDetailDTO>()

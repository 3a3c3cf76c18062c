package app.remote

import kr.co.belrato.core.model.dto.orders.v2.details.ota.SolriRoDTO
import kr.co.belrato.core.model.response.ResponseDTO

/** A rail booking as [app.network.api2.RenbevanApi.getBooking] answers it. */
typealias TrainBookingDto = ResponseDTO<List<SolriRoDTO>>

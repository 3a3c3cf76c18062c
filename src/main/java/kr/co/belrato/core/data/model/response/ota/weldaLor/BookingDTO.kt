/*
 * Carries a single booking number, empty by default, convertible through DtoBase into
 * PassBookingEntity.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassBookingEntity
import mapper.DtoBase

data class BookingDTO(
  val bookingNumber: String = ""
) : DtoBase<BookingDTO, PassBookingEntity>

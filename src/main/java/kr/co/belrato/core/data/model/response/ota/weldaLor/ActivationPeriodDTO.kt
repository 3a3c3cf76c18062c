/*
 * Holds a ticket's activation start and end dates as strings, convertible through DtoBase into the
 * nested ActivationPeriodEntity.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import mapper.DtoBase

data class ActivationPeriodDTO(
  val startDate: String = "",
  val endDate: String = ""
) : DtoBase<ActivationPeriodDTO, PassOffersEntity.PassProductEntity.PassTicketEntity.ActivationPeriodEntity>

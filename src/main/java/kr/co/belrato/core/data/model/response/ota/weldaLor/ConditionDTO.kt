/*
 * Holds a ticket offer condition with its translation and type, all strings defaulting to empty,
 * convertible through DtoBase into ConditionEntity.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import mapper.DtoBase

data class ConditionDTO(
  val condition: String = "",
  val translation: String = "",
  val type: String = ""
) : DtoBase<ConditionDTO, PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity.ConditionEntity>

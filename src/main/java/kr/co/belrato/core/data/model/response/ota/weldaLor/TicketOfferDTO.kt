/*
 * Describes one ticket offer with a nested PassPriceDTO and ConditionDTO list, typed through
 * DtoBase against the nested TicketOfferEntity.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import mapper.DtoBase

/**
 * Every parameter has a default, so a no-argument instance gets empty strings, false, a default
 * price and no conditions.
 */
data class TicketOfferDTO(
    val offerId: String = "",
    val location: String = "",
    val isSwissFamilyCard: Boolean = false,
    val travelClass: String = "",
    val price: PassPriceDTO = PassPriceDTO(),
    val conditions: List<ConditionDTO> = listOf()
): DtoBase<TicketOfferDTO, PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity>

/*
 * Describes the price for one traveler type and headcount, typed through DtoBase against the
 * deeply nested TravelerPriceEntity.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import mapper.DtoBase

/**
 * Totals are strings rather than numbers; defaults give an empty, zero-count, non-free entry.
 */
data class TravelerPriceDTO(
    val type: String = "",
    val count: Int = 0,
    val totalPrice: String = "",
    val perPrice: String = "",
    val isFree: Boolean = false
): DtoBase<TravelerPriceDTO, PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity.PassPriceEntity.TravelerPriceEntity>

/*
 * Carries one pass offer's prices as text, with per-traveler prices, for conversion into
 * PassPriceEntity.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity.PassPriceEntity
import mapper.DtoBase

data class PassPriceDTO(
    val totalPrice: String = "",
    val couponPrice: String = "",
    val travelerPrices: List<TravelerPriceDTO> = emptyList(),
) : DtoBase<PassProductDTO, PassPriceEntity> {
    /**
     * Passes entityClass straight to the DtoBase default conversion.
     */
    override fun toEntity(entityClass: Class<PassPriceEntity>): PassPriceEntity = super.toEntity(entityClass)
}

/*
 * Models one ticket of a pass product, with its validity, travel days, activation window and
 * offers, converted into PassTicketEntity through DtoBase.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity.PassTicketEntity
import mapper.DtoBase

data class PassTicketDTO(
    val validityDuration: String = "",
    val numberOfTravelDays: Int = 0,
    val activationPeriod: ActivationPeriodDTO = ActivationPeriodDTO(),
    val offers: List<TicketOfferDTO> = emptyList(),
) : DtoBase<PassTicketDTO, PassTicketEntity> {
    /**
     * Passes entityClass straight to the DtoBase default conversion.
     */
    override fun toEntity(entityClass: Class<PassTicketEntity>): PassTicketEntity = super.toEntity(entityClass)
}

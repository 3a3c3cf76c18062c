/*
 * Describes one pass product with its supplier, places, price strings, tickets and coupon,
 * converted into PassProductEntity through DtoBase, while tickets and coupon stay nested DTOs
 * here.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity.PassProductEntity
import kr.co.belrato.core.data.model.response.common.CouponDTO
import mapper.DtoBase

data class PassProductDTO(
    val logoUrl: String = "",
    val supplier: String = "",
    val label: String = "",
    val lowestPrice: String = "",
    val couponPrice: String = "",
    val isContinuous: Boolean = false,
    val places: List<String> = emptyList(),
    val tickets: List<PassTicketDTO> = emptyList(),
    val coupon: CouponDTO = CouponDTO(),
) : DtoBase<PassProductDTO, PassProductEntity> {
    /**
     * Delegates unchanged to the DtoBase default conversion.
     */
    override fun toEntity(entityClass: Class<PassProductEntity>): PassProductEntity = super.toEntity(entityClass)
}

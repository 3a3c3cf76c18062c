/*
 * Holds one pass traveler's age, id and type, convertible into PassTravelerEntity through DtoBase.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassTravelerEntity
import mapper.DtoBase

data class PassTravelerDTO(
    val age: Int = -1,
    val id: String = "",
    val type: String = "",
) : DtoBase<PassTravelerDTO, PassTravelerEntity> {
    override fun toEntity(entityClass: Class<PassTravelerEntity>): PassTravelerEntity = super.toEntity(entityClass)
}

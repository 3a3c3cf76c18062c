/*
 * Groups pass countries into single, multi and popular lists and converts them to a
 * PassCountriesEntity by mapping each list element by element through the nested country DTO's
 * toEntity, which keeps each list's order and length.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassCountriesEntity
import mapper.DtoBase

data class PassCountriesDTO(
  val single: List<PassCountryDTO> = emptyList(),
  val multi: List<PassCountryDTO> = emptyList(),
  val popular: List<PassCountryDTO> = emptyList()
) : DtoBase<PassCountriesDTO, PassCountriesEntity> {

  // Each country list is mapped to entities one by one
  override fun toEntity(clazz: Class<PassCountriesEntity>): PassCountriesEntity =
    PassCountriesEntity(
      single.map { it.toEntity(PassCountriesEntity.PassCountryEntity::class.java) },
      multi.map { it.toEntity(PassCountriesEntity.PassCountryEntity::class.java) },
      popular.map { it.toEntity(PassCountriesEntity.PassCountryEntity::class.java) }
    )

  /**
   * Declares no toEntity of its own, so each country's conversion comes from DtoBase;
   * isPopularBadge defaults to false.
   */
  data class PassCountryDTO(
    val code: String = "",
    val label: String = "",
    val description: String = "",
    val isPopularBadge: Boolean = false
  ) : DtoBase<PassCountryDTO, PassCountriesEntity.PassCountryEntity>
}

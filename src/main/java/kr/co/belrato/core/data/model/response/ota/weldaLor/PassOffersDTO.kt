/*
 * Describes a pass offer search result with its search id, validity start date, products and
 * travelers, convertible through DtoBase into PassOffersEntity without an override here.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import mapper.DtoBase

data class PassOffersDTO(
  val searchId: String = "",
  val validityStartDate: String = "",
  val products: List<PassProductDTO> = emptyList(),
  val travelers: List<PassTravelerDTO> = emptyList()
) : DtoBase<PassOffersDTO, PassOffersEntity>

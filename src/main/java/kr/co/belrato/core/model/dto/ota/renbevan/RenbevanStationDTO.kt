/*
 * Station record read by a Moshi-generated adapter; absent fields become zero, empty text, or
 * false for reachability.
 */
package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenbevanStationDTO(

  val id: Long = 0L,

  val code: String = "",

  val name: String = "",

  val isReachable: Boolean = false

)

/*
 * An area with an id and title; omitted fields become zero or empty.
 */
package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenbevanStationsAreaDTO(

  val id: Long = 0L,

  val title: String = ""

)

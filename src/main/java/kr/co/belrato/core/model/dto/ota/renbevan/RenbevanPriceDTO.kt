/*
 * One fare entry, keyed by room class and passenger type codes; omitted fields become empty or
 * zero.
 */
package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenbevanPriceDTO(

  val roomClassCode: String = "",

  val passengerTypeCode: String = "",

  val consumerFare: Long = 0L

)

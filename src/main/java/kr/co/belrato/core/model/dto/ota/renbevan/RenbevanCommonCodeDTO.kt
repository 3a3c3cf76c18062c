/*
 * Holds shared reference data parsed by a Moshi-generated adapter: a list of train types and a
 * passenger-count cap, which are empty or zero when the JSON omits them.
 */
package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenbevanCommonCodeDTO(

  val trainTypes: List<RenbevanTrainType> = emptyList(),

  val maxNumberOfPassengers: Int = 0

) {
  /**
   * Each train type pairs a code with its name; missing values become empty strings.
   */
  @JsonClass(generateAdapter = true)
  data class RenbevanTrainType(

    val code: String = "",

    val name: String = ""

  )
}

/*
 * Carries code lists: train types as code and name pairs, and a passenger limit that is zero when
 * absent.
 */
package kr.co.belrato.core.data.model.response.ota.renbevan

data class RenbevanCommonCodeDTO(
    val trainTypes: List<RenbevanTrainType> = emptyList(),
    val maxNumberOfPassengers: Int = 0
) {
    data class RenbevanTrainType(
        val code: String = "",
        val name: String = ""
    )
}

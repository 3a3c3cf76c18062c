/*
 * One fare entry, keyed by room class code and passenger type code.
 */
package kr.co.belrato.core.data.model.response.ota.renbevan

data class RenbevanPriceDTO(
    val roomClassCode: String = "",
    val passengerTypeCode: String = "",
    val consumerFare: Long = 0
)

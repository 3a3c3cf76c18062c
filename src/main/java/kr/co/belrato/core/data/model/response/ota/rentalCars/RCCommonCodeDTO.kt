/*
 * Code-value entry whose active and selected flags sit outside the constructor, so equals and copy
 * ignore them.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars

data class RCCommonCodeDTO(
    val code: String = "",
    val value: String = "",
    val modDtime: String = ""
) {
    var isActive: Boolean = false
    var isSelected: Boolean = false
}

/*
 * Holds one code entry with the car models grouped under it, and derives a three-state check mark
 * from the models' isSelected flags.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars

import checkbox.CheckType

data class RCCarModelCommonCodeDTO(
    val code: String = "",
    val value: String = "",
    val modDtime: String = ""
) {
    val carModels = arrayListOf<RentalCarDTO>()

    fun getChecked(): CheckType {
        val checks = carModels.filter { it.isSelected }
        // An empty carModels list gives None; 3 of 3 selected gives Checked, while 1 of 3 gives
        // Partial.
        return if (checks.isEmpty()) {
            CheckType.None
        } else if (checks.size == carModels.size) {
            CheckType.Checked
        } else
            CheckType.Partial
    }
}

/*
 * Maps a rental car's option codes to display names through the common code table, keeping the
 * car's option order.
 */
package kr.co.belrato.waug.extensions.models.ota.rentalCars

import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO
import kr.co.belrato.waug.extensions.utils.toArrayList

fun RentalCarDetailDTO.getOptionTags(commonCodeData: RCCommonCodeDataDTO): ArrayList<String>{
    val tags = mutableListOf<String>()
    // Codes with no match, or a match with a null value, are skipped, so the result can be shorter
    // than optionList.
    this.optionList.forEach { option ->
        commonCodeData.options.firstOrNull { it.code == option }?.value?.let { tags.add(it) }
    }
    return tags.toArrayList()
}

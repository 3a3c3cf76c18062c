/*
 * Builds a car price card's display tags in place from the common code lists. The tags cover a
 * model-year label, two chosen options, seat count, gear and fuel. generateTags clears tags first,
 * so calling it again replaces the tags and does not add to them.
 */
package kr.co.belrato.waug.extensions.models.ota.rentalCars.cards

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.CarPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.toArrayList

fun CarPriceDTO.generateTags(context: Context, commonCodeData: RCCommonCodeDataDTO) {
    this.tags.clear()
    val years = this.years.filter { it.isNotEmpty() }.toArrayList()
    if(years.isNotEmpty()){
        try{
            if(years.size == 1){
                this.tags.add(years.first().yearName(commonCodeData))
            }else{
                // The codes are sorted as strings. For year names 2019 and 2021 the tag reads
                // "2019~21".
                years.sortBy { it }
                this.tags.add("${years.first().yearName(commonCodeData)}~${years.last().yearName(commonCodeData).substring(2..3)}")
            }
        }catch(e: Exception){
            e.printStackTrace()
        }
    }
    this.addOptionTag(commonCodeData,"OPT_303")
    this.addOptionTag(commonCodeData,"OPT_406")
    this.tags.add(context.getString(R.string.rental_car_seats,this.seatCnt))
    // An unknown gear or fuel code adds an empty tag, unlike addOptionTag, which drops empty
    // values.
    this.tags.add(commonCodeData.gears.getValue(this.gear))
    this.tags.add(commonCodeData.fuels.getValue(this.fuel))
}

private fun CarPriceDTO.addOptionTag(commonCodeData: RCCommonCodeDataDTO, option: String){
    if(this.options.contains(option)){
        val tag = commonCodeData.options.getValue(option)
        if(tag.isNotEmpty()){
            this.tags.add(tag)
        }
    }
}

/**
 * Returns the value of the first entry whose code matches, or an empty string when none does.
 */
private fun List<RCCommonCodeDTO>.getValue(code: String): String{
    val list = this.filter { it.code == code }
    return if(list.isNotEmpty()){
        list.first().value
    }else{
        ""
    }
}

private fun String.yearName(commonCodeData: RCCommonCodeDataDTO): String{
    val name = commonCodeData.years.getValue(this)
    return if(name.isNotEmpty()){
        // Keeps only the first four characters of the name.
        name.substring(0..3)
    }else{
        ""
    }
}

/*
 * Holds one rental car model's specs, option codes, years and image URLs, plus a selection flag.
 * getOptionTags maps the option codes to display values from shared common-code data.
 */
package kr.co.belrato.waug.model.rentarCar

import kr.co.belrato.waug.model.rentarCar.commonCode.RCCommonCodeDataModel
import kr.co.belrato.waug.util.toArrayList

open class RentalCarModel {
    var modelCode = ""
    var name = ""
    var category = ""
    var classCode = ""
    var fuel = ""
    var gear = ""
    var maker = ""
    var license = ""
    var seatCnt: Int = 0
    var optionList: ArrayList<String> = ArrayList()
    var yearList: ArrayList<String> = ArrayList()
    var imgUrlList: ArrayList<String> = ArrayList()
    var isSelected = false

    /**
     * Codes with no matching entry in commonCodeData.options are dropped, and the first match is
     * used, so the output order follows optionList.
     */
    fun getOptionTags(commonCodeData: RCCommonCodeDataModel): ArrayList<String> {
        return optionList.mapNotNull { option ->
            commonCodeData.options.find {
                it.code == option
            }?.value
        }.toArrayList()
    }
}

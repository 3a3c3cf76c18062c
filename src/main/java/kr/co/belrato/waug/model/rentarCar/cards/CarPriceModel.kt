/*
 * Holds one car's price and spec fields and builds its display tags from the common-code tables.
 * Each generateTags call clears tags and then adds, in order, a year range, labels for two
 * options, seat count, gear and fuel. All labels are looked up through getValue, so tags are only
 * as current as the common-code data passed in.
 */
package kr.co.belrato.waug.model.rentarCar.cards

import android.app.Activity
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.rentarCar.commonCode.RCCommonCodeDataModel
import kr.co.belrato.waug.model.rentarCar.commonCode.RCCommonCodeModel
import kr.co.belrato.waug.util.toArrayList

class CarPriceModel {
    var id = 0L
    var name = ""
    var classCode = ""
    var fuel = ""
    var gear = ""
    var seatCnt = 0
    var maker = ""
    var options = arrayListOf<String>()
    var years = arrayListOf<String>()
    var salePrice = 0
    var possibleCnt = 0
    var defaultPrice = 0

    val tags = arrayListOf<String>()
    /**
     * Returns true when no options are selected; otherwise the car must have every selected option
     * code.
     */
    fun containSelectedOptions(commonCodeData: RCCommonCodeDataModel): Boolean {
        return with(commonCodeData.getSelectedOptionCodes()) {
            if (isEmpty()) true else {
                options.containsAll(this)
            }
        }
    }

    private fun addOptionTag(commonCodeData: RCCommonCodeDataModel, optionCode: String) {
        if (options.contains(optionCode)) {
            getValue(commonCodeData.options, optionCode).also { if (it.isNotEmpty()) tags.add(it) }
        }
    }

    /**
     * Returns the value of the first entry whose code matches, or an empty string if none matches.
     */
    private fun getValue(list: ArrayList<RCCommonCodeModel>, code: String): String {
        return list.filter { it.code == code }
                .let { if (it.isNotEmpty()) it.first().value else "" }
    }

    /**
     * Keeps the first four characters of a non-empty year label, and throws if the label is
     * shorter.
     */
    private fun yearName(code: String, model: RCCommonCodeDataModel): String {
        return getValue(model.years, code).let { if (it.isNotEmpty()) it.substring(0..3) else "" }
    }

    fun generateTags(activity: Activity, commonCodeData: RCCommonCodeDataModel) {
        tags.clear()
        years.filter { it.isNotEmpty() }.toArrayList().also {
            if (it.isNotEmpty()) {
                try {
                    when {
                        it.size == 1 -> tags.add(yearName(it.first(), commonCodeData))
                        else -> {
                            // Sorting is by code string, not by label. If the labels start with
                            // 2017 and 2019, the tag is 2017~19. If the last label is empty,
                            // substring throws, the catch below swallows it, and no year tag is
                            // added.
                            if (it.size > 1) it.sortBy { y -> y }
                            "${yearName(it.first(), commonCodeData)}"
                                    .let { st ->
                                        "$st~${yearName(it.last(), commonCodeData).substring(2..3)}"
                                    }
                                    .also { r -> tags.add(r) }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // An option tag is added only when the car has that option and its label is non-empty.
        addOptionTag(commonCodeData, "OPT_303")
        addOptionTag(commonCodeData, "OPT_406")
        tags.add(activity.getString(R.string.term_seaters_count, seatCnt))
        // Unlike the option tags, gear and fuel labels are added even when they are empty.
        tags.add(getValue(commonCodeData.gears, gear))
        tags.add(getValue(commonCodeData.fuels, fuel))
    }
}

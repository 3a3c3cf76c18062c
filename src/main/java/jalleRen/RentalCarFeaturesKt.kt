/*
 * Builds the display strings for a car card from its price data: one model-year entry, up to two
 * named options, a seat count, and the gear and fuel names. Every code is resolved through
 * findCodeValue, which returns "" when no common code matches. formatYear keeps the first four
 * characters of a resolved year. Missing option names are skipped, but gear and fuel entries are
 * added even when empty.
 */
package jalleRen

import android.content.Context
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.cards.CarPriceDTO
import strings.R
import util.unique

fun CarPriceDTO.toFeatureList(context: Context, commonCodeData: RCCommonCodeDataDTO): List<String> {
    val features = ArrayList<String>()
    // Blank year codes are removed before the list goes through unique, so an empty string never
    // reaches formatYear.
    val yearList = unique(years.filter { it.length > 0 })
    if (!yearList.isEmpty()) {
        try {
            if (yearList.size == 1) {
                features.add(formatYear(yearList.first(), commonCodeData))
            } else {
                if (yearList.size > 1) {
                    // Sorting compares the raw year codes as strings, not the resolved year
                    // values.
                    yearList.sortWith { first, second -> compareValues(first, second) }
                }
                // Range of model years: full first year, then the last two digits of the last one
                features.add(
                    formatYear(yearList.first(), commonCodeData) + "~" +
                        formatYear(yearList.last(), commonCodeData).slice(2..3)
                )
            }
        } catch (e: Exception) {
            // A year value shorter than four characters makes slice throw, so the year entry is
            // dropped; the remaining features are still added.
            e.printStackTrace()
        }
    }
    addOptionIfPresent(this, commonCodeData, features, "OPT_303")
    addOptionIfPresent(this, commonCodeData, features, "OPT_406")
    features.add(context.getString(R.string.car_seats_format, seatCnt))
    // Unlike options, an unmatched gear or fuel code still adds an empty string to the list.
    features.add(findCodeValue(commonCodeData.gears, gear))
    features.add(findCodeValue(commonCodeData.fuels, fuel))
    return features
}

fun addOptionIfPresent(
    carPrice: CarPriceDTO,
    commonCodeData: RCCommonCodeDataDTO,
    features: ArrayList<String>,
    optionCode: String,
) {
    if (carPrice.options.contains(optionCode)) {
        val optionName = findCodeValue(commonCodeData.options, optionCode)
        if (optionName.length > 0) {
            features.add(optionName)
        }
    }
}

// Value of the first common code with the given code, or "" if there is none
fun findCodeValue(codes: List<RCCommonCodeDTO>, code: String): String {
    val matches = codes.filter { it.code == code }
    if (!matches.isEmpty()) {
        return matches.first().value
    }
    return ""
}

fun formatYear(yearCode: String, commonCodeData: RCCommonCodeDataDTO): String {
    val year = findCodeValue(commonCodeData.years, yearCode)
    if (year.length > 0) {
        // Values shorter than four characters throw here, and toFeatureList catches the exception.
        return year.slice(0..3)
    }
    return ""
}

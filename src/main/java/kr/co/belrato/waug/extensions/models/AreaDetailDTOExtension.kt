/*
 * Derives UI data from an area detail response: a filtered menu list, weather day, date and
 * temperature labels, and an AreaFilterModel whose checked states are preset from optional
 * selected ids. fetchAreaMenus and toFilterModel change the DTO's own nested objects in place
 * (menu categories, hotel codes, checked types), not only what they return. The weather helpers
 * parse the date string with LocalDate.parse and format it with DateTimeFormatter.
 */
package kr.co.belrato.waug.extensions.models

import android.content.Context
import checkbox.CheckType
import kr.co.belrato.core.data.model.response.areas.AreaDetailDTO
import kr.co.belrato.core.data.model.response.areas.AreaMenuDTO
import kr.co.belrato.waug.StringRes
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.model.AreaFilterModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

/**
 * TOUR menus get the area's categories prepended as AreaMenuDTO entries carrying their categoryID.
 * Other menus are dropped if they have no categories, and otherwise their HOTEL categories receive
 * the menu's hotel codes.
 */
fun AreaDetailDTO.fetchAreaMenus(): ArrayList<AreaMenuDTO> {
    val categories = categories
    val areaMenus = areaMenu.mapNotNull { menu ->
        if (menu.type == "TOUR") {
            // Inserting at index 0 puts the area categories first: area categories [A, B] and menu
            // categories [X] become [A, B, X].
            menu.categories.addAll(
                0,
                categories.map {
                    AreaMenuDTO("", it.value, it.imgDefault).apply {
                        categoryID = it.id
                    }
                }
            )
        } else {
            if (menu.categories.isEmpty()) {
                // A null result makes mapNotNull drop this menu from the returned list.
                return@mapNotNull null
            }
            menu.categories.forEach {
                if (it.type == "HOTEL") {
                    // Cleared first so the menu's codes replace the category's codes rather than
                    // being appended to them.
                    it.hotelCodes.clear()
                    it.hotelCodes.addAll(menu.hotelCodes)
                }
            }
        }
        menu
    }
    return areaMenus.toArrayList()
}

fun AreaDetailDTO.WeeklyWeatherInfo.getDayOfWeekText(): String {
    // Pattern "E" gives the short day-of-week name in the default locale, for example "Mon" in an
    // English locale.
    val oldPattern = "E"
    val oldDateFormat = DateTimeFormatter.ofPattern(oldPattern)
    // LocalDate.parse expects ISO yyyy-MM-dd text and throws DateTimeParseException on anything
    // else.
    val parseDate = LocalDate.parse(date)
    return oldDateFormat.format(parseDate)
}

fun AreaDetailDTO.WeeklyWeatherInfo.getForecastDateText(context: Context): String {
    val pattern = context.getString(StringRes.forecast_date_pattern)
    val dateFormat = DateTimeFormatter.ofPattern(pattern)
    val parseDate = LocalDate.parse(date)
    return dateFormat.format(parseDate)
}

fun AreaDetailDTO.WeeklyWeatherInfo.getTemperatureText(context: Context): String {
    // roundToInt rounds to the nearest whole degree, with halves going up: 21.5 gives 22 and 21.4
    // gives 21.
    return context.getString(StringRes.temperature_celsius, temp.roundToInt())
}

/**
 * A value of -1 for either id means nothing is preselected.
 */
fun AreaDetailDTO.toFilterModel(selectedCategoryId: Long = -1, selectedAreaSightId: Long = -1): AreaFilterModel {
    return AreaFilterModel().apply {
        this.areaId = this@toFilterModel.id
        this.latitude = this@toFilterModel.lat
        this.longitude = this@toFilterModel.lng
        this.areaName = this@toFilterModel.title
        this.seekBarMaxPrice = this@toFilterModel.maxPrice
        // A zero max price falls back to 300000.0 so the seek bar still has a range; maxPrice then
        // starts at that same ceiling.
        if (this.seekBarMaxPrice == 0.0) {
            this.seekBarMaxPrice = 300000.0
        }
        this.symbol = this@toFilterModel.symbol
        this.decimalPoint = this@toFilterModel.decimalPoint
        this.maxPrice = this.seekBarMaxPrice

        // Every category and taxonomy on the DTO is reset to None first, so selections from an
        // earlier call do not carry over.
        this@toFilterModel.categories.forEach { category ->
            category.checkedType = CheckType.None
            category.taxonomies.forEach { taxonomy ->
                taxonomy.checkedType = CheckType.None
            }
        }

        this.categories.addAll(this@toFilterModel.categories.filter {
            !it.isCategoryByApp  // 앱 내 기능 카테고리는 제외한다.
        })

        // The id is matched against both categories and taxonomies. A matching category checks
        // itself and all of its taxonomies. A matching taxonomy is checked and marks its parent
        // Partial. With id 7 under category 3, category 3 becomes Partial and taxonomy 7 becomes
        // Checked.
        if (selectedCategoryId != -1L) {
            this.categories.forEach { category ->
                if (category.id == selectedCategoryId) {
                    category.checkedType = CheckType.Checked
                    category.taxonomies.forEach { taxonomy ->
                        taxonomy.checkedType = CheckType.Checked
                    }
                } else {
                    category.taxonomies.forEach { taxonomy ->
                        if (taxonomy.id == selectedCategoryId) {
                            category.checkedType = CheckType.Partial
                            taxonomy.checkedType = CheckType.Checked
                        }
                    }
                }
            }
        }

        this.areaSights.addAll(
            this@toFilterModel.areaSights.apply {
                this.forEach { it.checkedType = CheckType.None }
                if (selectedAreaSightId != -1L) {
                    this.forEach {
                        if (it.id == selectedAreaSightId) {
                            it.checkedType = CheckType.Checked
                        }
                    }
                }
            }
        )

        // Cleared before copying so the model holds only this area's hotel codes.
        this.hotelCodes.clear()
        this.hotelCodes.addAll(this@toFilterModel.hotelCodes)
    }
}

/*
 * Holds the filter choices for an area's goods list and turns them into three outputs: removable
 * chips for the screen, a comma-joined list of active filter type codes, and a JSON filter string.
 * All three read the same state (date mode, instant booking, price range against seekBarMaxPrice,
 * checked categories and taxonomies, checked sights) and repeat the same rules for when each
 * filter counts as set, so a change to one rule has to be made in all three. resetAll and
 * resetItem clear state until those rules see a filter as unset. resetItem expects a chip built by
 * getFilterCellList, whose order field names the filter type.
 */
package kr.co.belrato.waug.model

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kr.co.belrato.core.data.model.response.areas.AreaCategoryDTO
import kr.co.belrato.core.data.model.response.areas.AreaSightDTO
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO
import kr.co.belrato.waug.bases.BaseFilterModel
import kr.co.belrato.waug.R

import calendar.CalendarDate

import formatter.PriceFormatter

import app.booking.model.ListLayout as CardType
import checkbox.CheckType

class AreaFilterModel : BaseFilterModel() {

    /**
     * Chip for one active filter. order holds one of the TYPE_ constants, which is both the filter
     * kind read by resetItem and the sort key that lists chips as date, instant booking, price,
     * category, then sight.
     */
    class AreaFilterCellModel(val order: Int) : FilterCellModel() {
        companion object {
            const val TYPE_DATE = 0
            const val TYPE_INSTANT_BOOKING = 1
            const val TYPE_PRICE = 2
            const val TYPE_CATEGORY = 3
            const val TYPE_AREA_SIGHT = 4
        }
    }

    var areaId = 0L
    var areaName = ""
    var symbol = ""
    /**
     * Digits passed to PriceFormatter when the price chip text is built.
     */
    var decimalPoint = 0
    var minPrice = 0.0
    var maxPrice = 0.0
    /**
     * Top of the price slider. The price filter counts as unset while rounded minPrice is 0 and
     * rounded maxPrice equals this value rounded.
     */
    var seekBarMaxPrice = 0.0
    var latitude = 0.0
    var longitude = 0.0
    var instantBooking = false
    var cardType = CardType.Grid
    /** Sort key of the goods list; "RECOMMEND" unless a link or the sort sheet sets another. */
    var sortType = "RECOMMEND"
    /**
     * Only Select reads selectedUseDate; Today and Tomorrow take the date from the clock each time
     * an output is built.
     */
    var useDateType = TypeUseDate.None
    var selectedUseDate: CalendarDate? = null
    /**
     * Top-level categories, each with its taxonomies. When a category is checked, every output
     * uses only the category and ignores its taxonomies' checks.
     */
    val categories = arrayListOf<AreaCategoryDTO>()
    val areaSights = arrayListOf<AreaSightDTO>()
    var hotelCodes = arrayListOf<ASSimpleSuggestItemDTO>()

    enum class TypeUseDate {
        None,
        Today,
        Tomorrow,
        Select
    }

    /**
     * Turns a picked date that equals today or tomorrow into the Today or Tomorrow mode and drops
     * selectedUseDate. The match compares selectedUseDate.toString() with the date formatted by
     * the date_pattern string, so it only hits when both give the same text. Other dates, other
     * modes and a null selection leave the state as it is.
     */
    fun checkSelectedDateAndChangeUseDateType(context: Context) {
        if (useDateType == TypeUseDate.Select) {
            val todayFormat = DateTimeFormatter
                .ofPattern(context.getString(R.string.date_pattern)).format(LocalDate.now())
            val tomorrowFormat = DateTimeFormatter
                .ofPattern(context.getString(R.string.date_pattern)).format(LocalDate.now().plusDays(1))
            selectedUseDate?.toString()?.let {
                when (it) {
                    todayFormat -> {
                        useDateType = TypeUseDate.Today
                        selectedUseDate = null
                    }
                    tomorrowFormat -> {
                        useDateType = TypeUseDate.Tomorrow
                        selectedUseDate = null
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Chips are added in filter order and then sorted by order; sortedBy is stable, so several
     * category or sight chips keep the order in which they were found.
     */
    override fun getFilterCellList(context: Context): List<FilterCellModel> {
        val cellList = ArrayList<AreaFilterCellModel>()
        when (useDateType) {
            TypeUseDate.Today -> {
                cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_DATE).apply {
                    name = DateTimeFormatter
                        .ofPattern(context.getString(R.string.date_pattern)).format(LocalDate.now())
                })
            }
            TypeUseDate.Tomorrow -> {
                cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_DATE).apply {
                    name = DateTimeFormatter
                        .ofPattern(context.getString(R.string.date_pattern)).format(LocalDate.now().plusDays(1))
                })
            }
            TypeUseDate.Select -> {
                cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_DATE).apply {
                    // A Select mode with no picked date still yields a date chip, with an empty
                    // name.
                    name = selectedUseDate?.toString() ?: ""
                })
            }
            else -> {
            }
        }
        if (instantBooking)
            cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_INSTANT_BOOKING).apply {
                name = context.getString(R.string.term_instant)
            })
        // Math.rint rounds half to even before comparing, so fractions under half a unit are
        // ignored. For example, minPrice 0.4, maxPrice 99.6 and seekBarMaxPrice 100 give 0.0 and
        // 100.0 == 100.0, so no price chip is added.
        if (Math.rint(minPrice) != 0.0 || Math.rint(maxPrice) != Math.rint(seekBarMaxPrice))
            cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_PRICE).apply {
                name = context.getString(
                        R.string.price_range,
                        symbol,
                        PriceFormatter.format(minPrice, decimalPoint),
                        PriceFormatter.format(maxPrice, decimalPoint)
                )
            })
        // A checked category gives one chip with its own id. Otherwise each checked taxonomy gets
        // a chip with the taxonomy id, which resetItem later looks up among the taxonomies.
        categories.forEach {
            if (it.checkedType == CheckType.Checked) {
                cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_CATEGORY).apply {
                    name = it.value
                    categoryId = it.id
                })
            } else {
                it.taxonomies.forEach { taxonomy ->
                    if (taxonomy.checkedType == CheckType.Checked) {
                        cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_CATEGORY).apply {
                            name = taxonomy.value
                            categoryId = taxonomy.id
                        })
                    }
                }
            }
        }
        areaSights.forEach {
            if (it.checkedType == CheckType.Checked)
                cellList.add(AreaFilterCellModel(AreaFilterCellModel.TYPE_AREA_SIGHT).apply {
                    name = it.sightsName
                    categoryId = it.id
                })
        }
        return cellList.sortedBy { it.order }
    }

    /**
     * Lists each active filter type once, in type order, as codes joined by commas. For example, a
     * date mode, a price range and two checked taxonomies give "0,2,3". The result is empty when
     * nothing is set.
     */
    val fireBaseValue: String get() {
        val values = ArrayList<Int>()
        if (useDateType != TypeUseDate.None)
            values.add(AreaFilterCellModel.TYPE_DATE)
        if (instantBooking)
            values.add(AreaFilterCellModel.TYPE_INSTANT_BOOKING)
        if (Math.rint(minPrice) != 0.0 || Math.rint(maxPrice) != Math.rint(seekBarMaxPrice))
            values.add(AreaFilterCellModel.TYPE_PRICE)
        categories.forEach {
            if (it.checkedType == CheckType.Checked) {
                // The contains check adds the category code only once, however many categories or
                // taxonomies are checked.
                if (values.contains(AreaFilterCellModel.TYPE_CATEGORY).not())
                    values.add(AreaFilterCellModel.TYPE_CATEGORY)
            } else {
                it.taxonomies.forEach { taxonomy ->
                    if (taxonomy.checkedType == CheckType.Checked) {
                        if (values.contains(AreaFilterCellModel.TYPE_CATEGORY).not())
                            values.add(AreaFilterCellModel.TYPE_CATEGORY)
                    }
                }
            }
        }
        // any adds the sight code once, whatever the number of checked sights.
        if (areaSights.any { it.checkedType == CheckType.Checked })
            values.add(AreaFilterCellModel.TYPE_AREA_SIGHT)
        val sb = StringBuilder()
        values.forEach {
            if (sb.isEmpty()) {
                sb.append("$it")
            } else {
                sb.append(",$it")
            }
        }
        return sb.toString()
    }

    /**
     * Puts every filter back to its unset state. maxPrice goes back to seekBarMaxPrice, so the
     * price check no longer sees a range. Area data, sortType and cardType are kept.
     */
    fun resetAll() {
        instantBooking = false
        useDateType = TypeUseDate.None
        selectedUseDate = null
        minPrice = 0.0
        maxPrice = seekBarMaxPrice
        categories.forEach {
            it.checkedType = CheckType.None
            it.taxonomies.forEach { taxonomy ->
                taxonomy.checkedType = CheckType.None
            }
        }
        areaSights.forEach {
            it.checkedType = CheckType.None
        }
    }

    fun resetItem(item: AreaFilterCellModel) {
        // order tells which kind of filter the chip stands for, so only that part of the state is
        // cleared.
        when (item.order) {
            AreaFilterCellModel.TYPE_DATE -> {
                useDateType = TypeUseDate.None
                selectedUseDate = null
            }
            AreaFilterCellModel.TYPE_INSTANT_BOOKING -> {
                instantBooking = false
            }
            AreaFilterCellModel.TYPE_PRICE -> {
                minPrice = 0.0
                maxPrice = seekBarMaxPrice
            }
            AreaFilterCellModel.TYPE_CATEGORY -> {
                // The chip id is matched against top-level categories first, and a hit also clears
                // all of that category's taxonomies. For categories that don't match, a taxonomy
                // with that id is cleared.
                val categoryId = item.categoryId
                categories.forEach {
                    if (it.id == categoryId) {
                        it.checkedType = CheckType.None
                        it.taxonomies.forEach { taxonomy ->
                            taxonomy.checkedType = CheckType.None
                        }
                    } else {
                        it.taxonomies.forEach { taxonomy ->
                            if (taxonomy.id == categoryId) {
                                taxonomy.checkedType = CheckType.None
                            }
                        }
                    }
                }
            }
            AreaFilterCellModel.TYPE_AREA_SIGHT -> {
                val categoryId = item.categoryId
                // Sight chips carry the sight id in categoryId, so the match uses that field.
                areaSights.forEach {
                    if (it.id == categoryId) {
                        it.checkedType = CheckType.None
                    }
                }
            }
            else -> {
            }
        }
    }

    // Returns null when no filter is set
    fun toFilterString(): String? {
        val jsonObject = JsonObject()
        when (useDateType) {
            // Today and Tomorrow are written with a fixed yyyy-MM-dd pattern, while Select writes
            // selectedUseDate.toString() as it is, or an empty string when it is null.
            TypeUseDate.Today -> {
                jsonObject.addProperty("date",
                        DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDate.now()))
            }
            TypeUseDate.Tomorrow -> {
                jsonObject.addProperty("date",
                        DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDate.now().plusDays(1)))
            }
            TypeUseDate.Select -> {
                jsonObject.addProperty("date", selectedUseDate?.toString() ?: "")
            }
            else -> {
            }
        }
        if (instantBooking)
            jsonObject.addProperty("instantBooking", true)
        // minPrice and maxPrice are sent together, and only when the same rounded check used for
        // the chips finds a range.
        if (Math.rint(minPrice) != 0.0 || Math.rint(maxPrice) != Math.rint(seekBarMaxPrice)) {
            jsonObject.addProperty("minPrice", minPrice)
            jsonObject.addProperty("maxPrice", maxPrice)
        }
        // Same rule as the chips: a checked category sends only its own id, otherwise each checked
        // taxonomy sends its id.
        val categoryIds = JsonArray()
        categories.forEach {
            if (it.checkedType == CheckType.Checked) {
                categoryIds.add(it.id)
            } else {
                it.taxonomies.forEach { taxonomy ->
                    if (taxonomy.checkedType == CheckType.Checked) {
                        categoryIds.add(taxonomy.id)
                    }
                }
            }
        }
        if (categoryIds.size() > 0)
            jsonObject.add("categories", categoryIds)
        val sightIds = JsonArray()
        areaSights.forEach {
            if (it.checkedType == CheckType.Checked)
                sightIds.add(it.id)
        }
        if (sightIds.size() > 0)
            jsonObject.add("sightsIds", sightIds)
        // For example, instant booking alone gives {"instantBooking":true}. With nothing set the
        // key set is empty and null is returned.
        return if (jsonObject.keySet().isEmpty()) null else jsonObject.toString()
    }

    /**
     * Gson serialises the object's fields by reflection, including the full category and sight
     * lists, while toFilterString sends only the active filters.
     */
    fun toJsonString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

}

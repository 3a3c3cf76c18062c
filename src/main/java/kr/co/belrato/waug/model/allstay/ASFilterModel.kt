/*
 * Holds the hotel search filter state on top of the required search fields it inherits: dates,
 * search type, name and code. setRequiredCodes fills the code lists. The UI then flips isChecked
 * on those shared ASCodeDTO entries and sets the scalar fields. getFilterCellList turns the active
 * selections into removable cells, and resetItem clears the selection behind one of those cells.
 * Date strings use the spaced "yyyy - MM - dd" pattern, which perNight reads and resetAllFilter
 * writes.
 */
package kr.co.belrato.waug.model.allstay

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASChannelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASCodeDTO
import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASCodesDataDTO
import kr.co.belrato.core.data.model.response.ota.allStay.codes.ASPromotionDTO
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.model.FilterCellModel
import kr.co.belrato.waug.util.CurrencyHelper

import kr.co.belrato.waug.model.allstay.codes.PromotionValidator
import allstay.HotelSortOrder
import search.SearchType

import formatter.PriceFormatter
import cardtype.CardType

class ASFilterModel : ASRequiredFilterModel() {

    /**
     * The meaning of id depends on type: a star count, a rating index or a code id. Price cells
     * keep the default -1.
     */
    class ASFilterCellModel(val type: Int, val id: Int = -1) : FilterCellModel() {
        companion object {
            const val TYPE_STAR_RATE = 0
            const val TYPE_PRICE = 1
            const val TYPE_HOTEL = 2
            const val TYPE_RATING = 3
            const val TYPE_SERVICE = 4
        }
    }

    /**
     * value is the minimum score for the threshold, and the SerializedName strings are the names
     * Gson reads and writes.
     */
    enum class RatingType(val value: Double) {
        @SerializedName("upper_90") UPPER_90(90.0),
        @SerializedName("upper_80") UPPER_80(80.0),
        @SerializedName("upper_70") UPPER_70(70.0),
        @SerializedName("upper_60") UPPER_60(60.0),
        @SerializedName("all") ALL(0.0);
    }

    /**
     * Shown as the upper bound of the price cell when rangeMax is null.
     */
    var maxHotelPrice: Double = 0.0

    /**
     * Keys are star counts and true means selected. Null means no star selection, and key 0 is
     * labelled with the no-star-rate text.
     */
    var starRatings: HashMap<Int, Boolean>? = null
    /**
     * A null bound is unset. If either bound is set, a price cell is produced.
     */
    var rangeMin: Double? = null
    var rangeMax: Double? = null
    var order: HotelSortOrder = HotelSortOrder.SCORE
    var cardType = CardType.Grid
    val hotelTypes: ArrayList<ASCodeDTO> = ArrayList()
    val allstayHotelTypes: ArrayList<ASCodeDTO> = ArrayList()
    var hotelRating: RatingType = RatingType.ALL
    val filters: ArrayList<ASCodeDTO> = ArrayList()
    val channels: ArrayList<ASChannelDTO> = ArrayList()
    val promotions: ArrayList<ASPromotionDTO> = ArrayList()

    /**
     * The copy is built through toJsonString and toModel rather than by copying fields.
     */
    fun clone(): ASFilterModel {
        return toJsonString().toModel(ASFilterModel::class.java)
    }

    fun getFilterCellList(context: Context): ArrayList<ASFilterCellModel> {
        val list = ArrayList<ASFilterCellModel>()
        // Cell order follows the key order of HashMap iteration, not star order.
        for (starRate in selectedStarRatings) {
            list.add(ASFilterCellModel(ASFilterCellModel.TYPE_STAR_RATE, starRate).apply {
                name = if (starRate == 0) context.getString(StringResources.termNoneStarRate) else context.getString(StringResources.termStar, starRate)
            })
        }
        // The let calls only rebind the nullable bounds. A missing min shows as 0 and a missing
        // max shows as maxHotelPrice, so max 50000 with no min becomes a range from 0 to 50000.
        rangeMax.let { max ->
            rangeMin.let { min ->
                if (max != null || min != null) {
                    // Any currency code other than KRW or JPY falls back to the US$ prefix with
                    // two fraction digits.
                    val currency = when (CurrencyHelper.getCurrencyCode(context)) {
                        "KRW" -> "\uFFE6"
                        "JPY" -> "\u00A5"
                        else -> "US\$"
                    }
                    // KRW and JPY are shown without decimals
                    val fractionDigits = when (CurrencyHelper.getCurrencyCode(context)) {
                        "KRW", "JPY" -> 0
                        else -> 2
                    }

                    val minPrice = "$currency ${PriceFormatter.format(min ?: 0.0, fractionDigits)}"
                    val maxPrice = "$currency ${PriceFormatter.format(max ?: maxHotelPrice, fractionDigits)}"
                    list.add(ASFilterCellModel(ASFilterCellModel.TYPE_PRICE).apply {
                        name = context.getString(StringResources.priceRange, minPrice, maxPrice)
                    })
                }
            }
        }
        // Maps each threshold to its index in allstay_filter_rate, so UPPER_80 labels its cell
        // with element 2. ALL is excluded, so index 0 is never used here.
        if (hotelRating != RatingType.ALL) {
            var ratingSelectedIndex = 0
            when (hotelRating) {
                RatingType.UPPER_90 -> {
                    ratingSelectedIndex = 1
                }
                RatingType.UPPER_80 -> {
                    ratingSelectedIndex = 2
                }
                RatingType.UPPER_70 -> {
                    ratingSelectedIndex = 3
                }
                RatingType.UPPER_60 -> {
                    ratingSelectedIndex = 4
                }
                else -> {
                }
            }
            list.add(ASFilterCellModel(ASFilterCellModel.TYPE_RATING, ratingSelectedIndex).apply {
                name = context.resources.getStringArray(AppArrayRes.allstay_filter_rate)[ratingSelectedIndex]
            })
        }
        // Only checked service filters become cells. Hotel types are not listed here, so no
        // TYPE_HOTEL cell comes from this method.
        filters.forEach { service ->
            if (service.isChecked) {
                list.add(ASFilterCellModel(ASFilterCellModel.TYPE_SERVICE, service.id).apply {
                    name = service.name
                })
            }
        }
        return list
    }

    /**
     * Returns the keys mapped to true, or an empty list when starRatings is null.
     */
    val selectedStarRatings: ArrayList<Int>
        get() {
            val list = ArrayList<Int>()
            starRatings?.let { tempArray ->
                for (key in tempArray.keys) {
                    if (tempArray[key] == true) list.add(key)
                }
            }
            return list
        }

    /**
     * Counts whole days from check-in to check-out. The dates set by resetAllFilter, 30 and 31
     * days ahead, give 1. A string outside the pattern makes parse throw, and a check-out before
     * check-in gives a negative count.
     */
    val perNight: Long
        get() {
            val checkIn: LocalDate = DateTimeFormatter.ofPattern("yyyy - MM - dd").parse(checkInDate).run {
                LocalDate.from(this)
            }
            val checkOut: LocalDate = DateTimeFormatter.ofPattern("yyyy - MM - dd").parse(checkOutDate).run {
                LocalDate.from(this)
            }
            return ChronoUnit.DAYS.between(checkIn, checkOut)
        }

    /**
     * Returns the first promotion in list order that matches source, is for mobile and passes
     * PromotionValidator for the current dates. Returns null if none does.
     */
    fun getPromotion(source: String): ASPromotionDTO? {
        promotions.forEach {
            if (it.source == source && it.isMobile && PromotionValidator.isValid(it, checkInDate, checkOutDate)) {
                return it
            }
        }
        return null
    }

    /**
     * Returns an empty string when no channel has the code.
     */
    fun getChannelImage(code: String): String {
        channels.forEach {
            if (it.code == code) {
                return it.imageUrl
            }
        }
        return ""
    }

    /**
     * Returns true only for service cells. Every other type, including unknown ones, returns false
     * after its reset. For a star cell, a null starRatings makes the set call a no-op.
     */
    fun resetItem(item: ASFilterCellModel): Boolean {
        when (item.type) {
            ASFilterCellModel.TYPE_STAR_RATE -> {
                starRatings?.set(item.id, false)
            }
            ASFilterCellModel.TYPE_PRICE -> {
                rangeMin = null
                rangeMax = null
            }
            ASFilterCellModel.TYPE_HOTEL -> {
                hotelTypes.forEach {
                    if (it.id == item.id) {
                        it.isChecked = false
                    }
                }
            }
            ASFilterCellModel.TYPE_RATING -> {
                hotelRating = RatingType.ALL
            }
            ASFilterCellModel.TYPE_SERVICE -> {
                filters.forEach {
                    if (it.id == item.id) {
                        it.isChecked = false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Ids of the checked hotel types, in list order.
     */
    val selectedHotelTypeIds: List<Int>
        get() = hotelTypes.filter { hotelType: ASCodeDTO -> hotelType.isChecked }.map { it.id }

    val selectedFilterIds: ArrayList<Int>
        get() {
            val ids: MutableList<Int> = filters.filter { filter: ASCodeDTO -> filter.isChecked }.map { it.id }.toMutableList()

            return ArrayList(ids)
        }

    /**
     * Compares the checked service ids of both models regardless of order. Old [3, 5] against new
     * [5, 3] gives false. Old [3] against new [3, 7] gives true because the sizes differ.
     */
    fun isChangedFilters(filterModel: ASFilterModel): Boolean {
        val oldFilters: List<Int> = this.filters.filter { it.isChecked }.map { it.id }
        val newFilters: List<Int> = filterModel.filters.filter { it.isChecked }.map { it.id }
        if (oldFilters.size == newFilters.size) {
            for (id in oldFilters) {
                if (!newFilters.contains(id)) return true
            }
            return false
        } else {
            return true
        }
    }

    /**
     * True as soon as any service filter is checked.
     */
    fun isCheckedFilter(): Boolean {
        filters.forEach {
            if (it.isChecked) {
                return true
            }
        }
        return false
    }

    /**
     * Restores the default search: city type, blank name and code, a one-night stay 30 days from
     * today, default room info and score order. It unchecks hotel types but keeps every code list
     * loaded.
     */
    fun resetAllFilter() {
        this.searchType = SearchType.CITY
        this.name = ""
        this.code = ""
        val formatter = DateTimeFormatter.ofPattern("yyyy - MM - dd")
        checkInDate = formatter.format(LocalDate.now().plusDays(30))
        checkOutDate = formatter.format(LocalDate.now().plusDays(31))
        hotelRoomInfo = HotelRoomInfo()
        order = HotelSortOrder.SCORE
        hotelTypes.forEach { it.isChecked = false }
        resetOptionalFilter()
    }

    /**
     * Leaves hotel types and sort order untouched, which is why resetAllFilter handles those
     * itself.
     */
    fun resetOptionalFilter() {
        starRatings = null
        rangeMin = null
        rangeMax = null
        hotelRating = RatingType.ALL
        filters.forEach {
            it.isChecked = false
        }
    }

    /**
     * Single selection: only the entry with this id stays checked. An id with no match unchecks
     * them all.
     */
    fun setHotelType(id: Int) {
        hotelTypes.forEach {
            it.isChecked = it.id == id
        }
    }

    /**
     * Clears all five lists before refilling them, so any earlier checked state is dropped.
     * Sorting on the Boolean isPopular in descending order puts popular filters first. Because the
     * sort is stable, each group keeps its response order.
     */
    fun setRequiredCodes(codesData: ASCodesDataDTO) {
        this.hotelTypes.clear()
        this.allstayHotelTypes.clear()
        this.filters.clear()
        this.channels.clear()
        this.promotions.clear()
        this.hotelTypes.addAll(codesData.hotelTypes)
        this.allstayHotelTypes.addAll(codesData.allstayHotelTypes)
        this.filters.addAll(codesData.filters.sortedByDescending { it.isPopular })
        this.channels.addAll(codesData.channels)
        this.promotions.addAll(codesData.promotions)
    }
}

/*
 * Keeps one shared in-memory list of hotel rows and derives from it a filtered, sorted list plus
 * per-type hotel counts. Callers fill the cache with putItems and then call fetchFilteredHotelList
 * with an ASFilterModel. After that, isExistHotel, getFilteredAndSortedList and the type counts
 * read the result of that last call. getMaxPrice reads the cache directly, so it covers every
 * loaded hotel whatever the filter. ASHotelListMapManager copies this cache to filter it on its
 * own.
 */
package kr.co.belrato.waug.ota.allstay.managers

import android.content.Context
import kotlin.math.ceil
import kotlin.math.floor
import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.util.CurrencyHelper
import rating.starRatingKey
import allstay.HotelSortOrder

class ASHotelListManager {
    companion object {
        @get:JvmName("sharedInstance")
        val instance by lazy {
            SingletonHolder.getInstance()
        }
        fun getInstance(): ASHotelListManager {
            return instance
        }

        /** The same shared instance. */
        fun get(): ASHotelListManager = instance
    }

    private object SingletonHolder {
        private val instance = ASHotelListManager()
        fun getInstance(): ASHotelListManager {
            return instance
        }
    }

    /**
     * Every row put since the last clear(); filtering never removes rows from it, and
     * ASHotelListMapManager reads it directly.
     */
    val cachedHotelList: ArrayList<ASHotelDTO> = arrayListOf()
    private val filteredHotelList: ArrayList<ASHotelDTO> = arrayListOf()

    /**
     * Maps a hotel type id to the number of hotels passing every other filter; rebuilt by each
     * fetchFilteredHotelList call and left as is by clear().
     */
    val hotelTypeCountMap = hashMapOf<Int, Int>()

    fun clear() {
        cachedHotelList.clear()
        filteredHotelList.clear()
    }

    fun putItems(hotelList: List<ASHotelDTO>) {
        // Appends rather than replaces, so a further batch adds to the rows already held and
        // duplicates are kept.
        this.cachedHotelList.addAll(hotelList)
    }

    /** The older hotel rows ([ASHotelModel], same fields as the DTO) put as DTO rows. */
    @JvmName("putHotelModels")
    fun putItems(hotelList: List<ASHotelModel>) {
        putItems(hotelList.map { it.toJsonString().toModel(ASHotelDTO::class.java) })
    }

    fun isExistHotel(): Boolean {
        // Reads the filtered list, so it stays false until fetchFilteredHotelList has kept at
        // least one hotel.
        return this.filteredHotelList.isNotEmpty()
    }

    /**
     * Returns the internal list itself, so the next fetch clears and refills the object the caller
     * holds.
     */
    fun getFilteredAndSortedList(): ArrayList<ASHotelDTO> = this.filteredHotelList

    fun getMaxPrice(context: Context): Double {
        if (this.cachedHotelList.isNotEmpty()) {
            val priceList = arrayListOf<ASPriceDTO>()
            for (hotel in this.cachedHotelList) {
                priceList.addAll(hotel.hotelPrices)
            }
            // Gathers every price of every hotel, not only the first one the filter checks,
            // largest first.
            val sorted = priceList.sortedByDescending { price ->  price.price}
            if (sorted.isNotEmpty()) {
                // For USD the top price is rounded up, so 120.3 becomes 121.0. With no hotels or
                // no prices the result is 0.0.
                return if (CurrencyHelper.getCurrencyCode(context) == "USD") {
                    ceil(sorted[0].price)
                } else {
                    sorted[0].price
                }
            }
        }
        return 0.0
    }

    fun fetchFilteredHotelList(filterModel: ASFilterModel) {
        this.hotelTypeCountMap.clear()
        this.filteredHotelList.clear()
        this.filteredHotelList.addAll(
            this.cachedHotelList.filter { hotelDto ->
                val ratingCondition = if (filterModel.selectedStarRatings.isEmpty()) {
                    true
                } else {
                    filterModel.selectedStarRatings.contains(starRatingKey(hotelDto.starRating))
                }

                val minCondition = if (hotelDto.hotelPrices.isNotEmpty()) {
                    filterModel.rangeMin?.let {
                        // Only the first price is tested. The minimum is floored, so rangeMin 50.7
                        // admits 50.2. A null bound or an empty price list passes.
                        hotelDto.hotelPrices[0].price >= floor(it)
                    } ?: true
                } else {
                    true
                }

                val maxCondition = if (hotelDto.hotelPrices.isNotEmpty()) {
                    filterModel.rangeMax?.let {
                        // The maximum is rounded up, so rangeMax 99.2 admits 99.8.
                        hotelDto.hotelPrices[0].price <= ceil(it)
                    } ?: true
                } else {
                    true
                }

                val hotelTypeCondition = if (filterModel.selectedHotelTypeIds.isEmpty()) {
                    true
                } else {
                    filterModel.selectedHotelTypeIds.contains(hotelDto.allStayHotelTypeId)
                }

                // A hotel rated exactly at the chosen value is kept.
                val ratingTargetCondition = hotelDto.convertedHotelRating >= filterModel.hotelRating.value

                // Counts per hotel type do not take the hotel type filter into account
                if (ratingCondition && minCondition && maxCondition && ratingTargetCondition) {
                    hotelTypeCountMap[hotelDto.allStayHotelTypeId]?.let {
                        hotelTypeCountMap[hotelDto.allStayHotelTypeId] = it + 1
                    } ?: run {
                        hotelTypeCountMap[hotelDto.allStayHotelTypeId] = 1
                    }
                }

                ratingCondition && minCondition && maxCondition && hotelTypeCondition && ratingTargetCondition
            }.let { filtered ->
                if (filtered.isNotEmpty()) {
                    // The when is used as a value, so it must cover every HotelSortOrder.
                    when (filterModel.order) {
                        HotelSortOrder.LOW -> {
                            // A hotel with no price has a null key, which sortedBy puts first here
                            // and sortedByDescending puts last under HIGH.
                            filtered.sortedBy { it.hotelPrices.firstOrNull()?.price }
                        }
                        HotelSortOrder.HIGH -> {
                            filtered.sortedByDescending { it.hotelPrices.firstOrNull()?.price }
                        }
                        HotelSortOrder.RATE -> {
                            filtered.sortedByDescending { it.convertedHotelRating }
                        }
                        HotelSortOrder.STAR -> {
                            filtered.sortedByDescending { it.starRating }
                        }
                        HotelSortOrder.SCORE -> {
                            filtered.sortedByDescending { it.hotelScore }
                        }
                    }
                } else {
                    arrayListOf<ASHotelDTO>()
                }
            }
        )
    }

    fun getTotalHotelTypeCount(): Int {
        return this.hotelTypeCountMap.values.sumOf { it }
    }

    /** Same as [getTotalHotelTypeCount]. */
    val totalHotelTypeCount: Int
        @JvmName("totalHotelTypeCountValue") get() = getTotalHotelTypeCount()

    /** Same as [getFilteredAndSortedList]. */
    val filteredAndSortedList: ArrayList<ASHotelDTO>
        @JvmName("filteredAndSortedListValue") get() = getFilteredAndSortedList()

}

/*
 * Holds a private copy of hotel rows, normally taken from the shared ASHotelListManager cache, and
 * filters and sorts it on its own. This way a different ASFilterModel can be applied without
 * touching the shared manager's filtered list or type counts. Filtering and sorting match the
 * shared manager, except that star ratings are rounded here with Math.rint and no per-type counts
 * are kept. There is no shared instance; each caller holds its own.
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
import allstay.HotelSortOrder

class ASHotelListMapManager {
    private val cachedHotelList: ArrayList<ASHotelDTO> = arrayListOf()
    private val filteredHotelList: ArrayList<ASHotelDTO> = arrayListOf()

    /**
     * Checks the cache rather than the filtered list, so it is true only before any rows are put
     * or after clear().
     */
    fun isEmptyCachedList(): Boolean {
        return cachedHotelList.isEmpty()
    }

    fun clear() {
        cachedHotelList.clear()
        filteredHotelList.clear()
    }

    /**
     * Clears first, then adds the shared cache's rows. addAll stores the same DTO objects, not
     * copies, so both managers see a change to a row. The filtered list is rebuilt at once.
     */
    fun copyASHotelListManager(filterModel: ASFilterModel) {
        this.clear()
        this.putItems(ASHotelListManager.getInstance().cachedHotelList)
        this.fetchFilteredHotelList(filterModel)
    }

    fun putItems(hotelList: List<ASHotelDTO>) {
        this.cachedHotelList.addAll(hotelList)
    }

    /** The older hotel rows ([ASHotelModel], same fields as the DTO) put as DTO rows. */
    @JvmName("putHotelModels")
    fun putItems(hotelList: List<ASHotelModel>) {
        putItems(hotelList.map { it.toJsonString().toModel(ASHotelDTO::class.java) })
    }

    /**
     * Returns the internal list itself, so a later fetch or clear() empties the object the caller
     * holds.
     */
    fun getFilteredAndSortedList(): ArrayList<ASHotelDTO> = this.filteredHotelList

    /**
     * Every price of every row here counts, USD rounds up, and an empty cache gives 0.0.
     */
    fun getMaxPrice(context: Context): Double {
        if (this.cachedHotelList.isNotEmpty()) {
            val priceList = arrayListOf<ASPriceDTO>()
            for (hotel in this.cachedHotelList) {
                priceList.addAll(hotel.hotelPrices)
            }
            val sorted = priceList.sortedByDescending { price ->  price.price}
            if (sorted.isNotEmpty()) {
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
        this.filteredHotelList.clear()

        this.filteredHotelList.addAll(
            this.cachedHotelList.filter { hotelDto ->
                val ratingCondition = if (filterModel.selectedStarRatings.isEmpty()) {
                    true
                } else {
                    // Math.rint rounds to the nearest whole number and, on a tie, to the even one:
                    // 4.4 gives 4, 3.5 gives 4, but 2.5 gives 2.
                    filterModel.selectedStarRatings.contains(Math.rint(hotelDto.starRating.toDouble()).toFloat().toInt())
                }

                val minCondition = if (hotelDto.hotelPrices.isNotEmpty()) {
                    filterModel.rangeMin?.let {
                        // Only the first price is checked, against the floored minimum and the
                        // rounded-up maximum. A null bound or no prices passes.
                        hotelDto.hotelPrices[0].price >= floor(it)
                    } ?: true
                } else {
                    true
                }

                val maxCondition = if (hotelDto.hotelPrices.isNotEmpty()) {
                    filterModel.rangeMax?.let {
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

                ratingCondition && minCondition && maxCondition && hotelTypeCondition && ratingTargetCondition
            }.let { filtered ->
                if (filtered.isNotEmpty()) {
                    // A hotel with no price has a null key, so it sorts first for LOW and last for
                    // HIGH.
                    when (filterModel.order) {
                        HotelSortOrder.LOW -> {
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
}

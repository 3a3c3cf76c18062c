/*
 * Keeps one shared in-memory cache of accommodation rows and derives from it a filtered, sorted
 * list and a count of matching rows per classification. Callers fill the cache with putItems, then
 * call fetchFilteredAccommodations with a filter model. That call rebuilds both the filtered list
 * and the count map, which the getters and properties hand out as the same mutable objects rather
 * than copies. getMaxPrice reads only the cache, so later filtering does not change it.
 */
package kr.co.belrato.waug.ota.waus.managers

import android.content.Context
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.waug.extensions.models.ota.accommodations.checkToContainTagInfo
import kr.co.belrato.waug.extensions.models.ota.accommodations.getRealSalePrice
import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.waug.extensions.utils.toJsonString
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.util.CurrencyHelper
import kotlin.math.ceil
import kotlin.math.floor

class WausAccommodationsManager {
    companion object {
        /**
         * Both this lazy property and getInstance return the single object that InstanceHolder
         * creates when it is first touched.
         */
        @get:JvmName("lazyInstance") val instance by lazy { InstanceHolder.getInstance() }
        fun getInstance() = this.instance
    }

    private object InstanceHolder {
        private val instance = WausAccommodationsManager()
        fun getInstance() = this.instance
    }

    /**
     * Rows are only appended by putItems and removed by clear, so putting the same data twice
     * stores duplicates.
     */
    @get:JvmName("cachedAccommodationsListValue") val cachedAccommodationsList = arrayListOf<AccommodationDTO>()
    private val filteredAccommodationsList = arrayListOf<AccommodationDTO>()
    /**
     * Keyed by classification id; each fetch rebuilds it, but clear leaves it untouched.
     */
    @get:JvmName("accommodationTypeCountMapValue") val accommodationTypeCountMap = hashMapOf<Long, Int>()

    fun getCachedAccommodations() = this.cachedAccommodationsList
    fun getCachedAccommodationsList() = this.cachedAccommodationsList
    fun getFilteredAndSortedList() = this.filteredAccommodationsList
    fun getAccommodationTypeCountMap() = this.accommodationTypeCountMap

    /** [getCachedAccommodations] as a property. */
    val cachedAccommodations: ArrayList<AccommodationDTO>
        @JvmName("cachedAccommodationsValue") get() = this.cachedAccommodationsList

    /** [getFilteredAndSortedList] as a property. */
    val filteredAndSortedList: ArrayList<AccommodationDTO>
        @JvmName("filteredAndSortedListValue") get() = this.filteredAccommodationsList

    fun clear() {
        this.cachedAccommodationsList.clear()
        this.filteredAccommodationsList.clear()
    }

    /**
     * - Description
     * 현재 캐싱된 Accommodations(=숙소 정보) 중 사용자가 선택한 필터정보(WausFilterModel)에 따라 필터링
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchFilteredAccommodations(filterModel: WausFilterModel) {
        this.accommodationTypeCountMap.clear()
        this.filteredAccommodationsList.clear()
        // Both price bounds test only the first price entry, and a row with an empty priceList
        // passes them. The minimum is floored and the maximum ceiled, so with 10.4 and 20.2 a sale
        // price of 10.0 passes while 21.0 fails.
        val items = this.cachedAccommodationsList.filter {
            val pricePass1: Boolean =
                if (it.priceList.isNotEmpty()) {
                    filterModel.rangeMin?.let { minPrice -> it.priceList[0].getRealSalePrice() >= floor(minPrice) } ?: true
                } else true
            val pricePass2: Boolean =
                if (it.priceList.isNotEmpty()) {
                    filterModel.rangeMax?.let { maxPrice -> it.priceList[0].getRealSalePrice() <= ceil(maxPrice) } ?: true
                } else true
            val classificationPass: Boolean = if (filterModel.selectedClassifications.isNotEmpty()) filterModel.selectedClassifications.contains(it.classification.id) else true
            val propertyPass = it.checkToContainTagInfo("property", filterModel)
            val servicePass = it.checkToContainTagInfo("service", filterModel)
            val facilityPass = it.checkToContainTagInfo("facility", filterModel)
            val attractionPass = it.checkToContainTagInfo("attraction", filterModel)

            // 분류 필터를 제외한 나머지 조건을 모두 통과한 숙소를 분류별로 센다
            if (pricePass1 && pricePass2 && propertyPass && servicePass && facilityPass && attractionPass) {
                val key = it.classification.id
                // A missing key starts at 1 and an existing one goes up by 1.
                this.accommodationTypeCountMap[key]?.let { item ->
                    this.accommodationTypeCountMap[key] = item + 1
                } ?: run {
                    this.accommodationTypeCountMap[key] = 1
                }
            }

            pricePass1 && pricePass2 && classificationPass && propertyPass && servicePass && facilityPass && attractionPass
        }
        var orderedItems = listOf<AccommodationDTO>()
        if (items.isNotEmpty()) {
            orderedItems = when (filterModel.order) {
                WausFilterModel.OrderType.HIGH -> {
                    // The sorts are stable, so sorting by title first makes title the tie-breaker
                    // among equal prices. Null keys from an empty priceList compare lowest: they
                    // come first in LOW and last in HIGH.
                    items.sortedBy { it.title }.sortedByDescending { it.priceList.firstOrNull()?.getRealSalePrice() }
                }
                WausFilterModel.OrderType.LOW -> {
                    items.sortedBy { it.title }.sortedBy { it.priceList.firstOrNull()?.getRealSalePrice() }
                }
                WausFilterModel.OrderType.POPULAR -> {
                    // POPULAR orders by popularity, highest first, then by price ascending, then
                    // by title.
                    items.sortedBy { it.title }.sortedBy { it.priceList.firstOrNull()?.getRealSalePrice() }.sortedByDescending { it.popularity }
                }
            }
        }
        // If nothing passed the filter, orderedItems stays empty and so does the filtered list.
        this.filteredAccommodationsList.addAll(orderedItems)
    }

    fun isExistAccommodation() = this.filteredAccommodationsList.isNotEmpty()
    /**
     * This total ignores the classification filter, so it can exceed the filtered list's size when
     * classifications are selected.
     */
    fun getTotalAccommodationTypeCount() = this.accommodationTypeCountMap.values.sum()

    /** [isExistAccommodation] and [getTotalAccommodationTypeCount] as properties. */
    val isExistAccommodation: Boolean
        @JvmName("isExistAccommodationValue") get() = isExistAccommodation()
    val totalAccommodationTypeCount: Int
        @JvmName("totalAccommodationTypeCountValue") get() = getTotalAccommodationTypeCount()
    /**
     * All price entries of all cached rows are gathered, not just the first, and the highest sale
     * price wins. For USD it is rounded up, so 129.2 becomes 130.0; other currencies keep the raw
     * value. An empty cache or no prices gives 0.0.
     */
    fun getMaxPrice(context: Context): Double {
        var maxPrice = 0.0
        if (this.cachedAccommodationsList.isNotEmpty()) {
            val prices = arrayListOf<AccommodationPriceDTO>()
            this.cachedAccommodationsList.forEach {
                prices.addAll(it.priceList)
            }
            val items = prices.sortedByDescending { it.getRealSalePrice() }
            if (items.isNotEmpty()) {
                maxPrice = if(CurrencyHelper.getCurrency(context) == "USD") {
                    ceil(items[0].getRealSalePrice())
                } else {
                    items[0].getRealSalePrice()
                }
            }
        }
        return maxPrice
    }

    fun putItems(hotelList: List<AccommodationDTO>) {
        this.cachedAccommodationsList.addAll(hotelList)
    }

    /** The older stays rows ([WAccommodationModel], same fields as the DTO) put as DTO rows. */
    @JvmName("putAccommodationModels")
    fun putItems(hotelList: List<WAccommodationModel>) {
        // Each model is turned into a DTO by writing it as a JSON string and parsing that string
        // back as AccommodationDTO.
        putItems(hotelList.map { it.toJsonString().toModel(AccommodationDTO::class.java) })
    }
}

/*
 * Keeps its own copy of accommodation data, taken from the shared WausAccommodationsManager
 * instance, and builds a filtered, sorted list from that copy. copyWausAccommodationsManager
 * clears both lists, appends the shared cache through putItems, then runs
 * fetchFilteredAccommodations. Later calls to fetchFilteredAccommodations rebuild only the
 * filtered list from the cache. getFilteredAndSortedList hands out the internal list itself, so
 * callers see it change on every refetch or clear.
 */
package kr.co.belrato.waug.ota.waus.managers

import kotlin.math.ceil
import kotlin.math.floor

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.extensions.models.ota.accommodations.checkToContainTagInfo
import kr.co.belrato.waug.extensions.models.ota.accommodations.getRealSalePrice
import kr.co.belrato.waug.model.waus.WausFilterModel

class WausAccommodationsMapManager {
    /**
     * Public and mutable: anything appended here is considered on the next
     * fetchFilteredAccommodations call.
     */
    val cachedAccommodations = ArrayList<AccommodationDTO>()

    private val filteredAccommodations = ArrayList<AccommodationDTO>()

    /**
     * Returns the same ArrayList instance that fetchFilteredAccommodations clears and refills, not
     * a snapshot.
     */
    fun getFilteredAndSortedList(): ArrayList<AccommodationDTO> = filteredAccommodations

    fun clear() {
        cachedAccommodations.clear()
        filteredAccommodations.clear()
    }

    fun copyWausAccommodationsManager(filterModel: WausFilterModel) {
        // Clearing first matters because putItems only appends; repeated copies would otherwise
        // duplicate entries.
        this.clear()

        putItems(WausAccommodationsManager.getInstance().cachedAccommodations)

        fetchFilteredAccommodations(filterModel)
    }

    fun fetchFilteredAccommodations(filterModel: WausFilterModel) {
        val targetList = cachedAccommodations
        filteredAccommodations.clear()

        val filteredList = mutableListOf<AccommodationDTO>()
        // An accommodation is kept only if it passes every check below; one failing check drops
        // it.
        targetList.forEach { accommodation ->
            var isValid = true

            // Both price checks look only at the first entry of priceList, and an accommodation
            // with no prices passes both bounds.
            val isValidMinPrice =
                when (accommodation.priceList.isNotEmpty()) {
                    true -> {
                        val realSalePrice = accommodation.priceList[0].getRealSalePrice()
                        // The minimum is rounded down, so rangeMin 10.7 becomes 10 and a real sale
                        // price of 10 still passes.
                        filterModel.rangeMin?.let { realSalePrice >= floor(it) } ?: true
                    }
                    else -> true
                }
            if (!isValidMinPrice) {
                isValid = false
            }
            val isValidMaxPrice =
                when (accommodation.priceList.isNotEmpty()) {
                    true -> {
                        val realSalePrice = accommodation.priceList[0].getRealSalePrice()
                        // The maximum is rounded up, so rangeMax 99.2 becomes 100.
                        filterModel.rangeMax?.let { realSalePrice <= ceil(it) } ?: true
                    }
                    else -> true
                }
            if (!isValidMaxPrice) {
                isValid = false
            }

            // An empty selection means no classification filter is applied.
            val isSelectedClass = when(filterModel.selectedClassifications.isNotEmpty()){
                true -> filterModel.selectedClassifications.contains(accommodation.classification.id)
                else -> true
            }
            if (!isSelectedClass){
                isValid = false
            }
            val isSelectedPropertyTag = accommodation.checkToContainTagInfo("property", filterModel)
            if (!isSelectedPropertyTag) {
                isValid = false
            }

            val isSelectedServiceTag = accommodation.checkToContainTagInfo("service", filterModel)
            if (!isSelectedServiceTag) {
                isValid = false
            }

            val isSelectedFacilityTag = accommodation.checkToContainTagInfo("facility", filterModel)
            if (!isSelectedFacilityTag) {
                isValid = false
            }

            val isSelectedAttractionTag = accommodation.checkToContainTagInfo("attraction", filterModel)
            if (!isSelectedAttractionTag) {
                isValid = false
            }
            if (isValid) {
                filteredList.add(accommodation)
            }
        }

        // Sorts are stable, so the last sort is the primary key and earlier ones break ties.
        val sortedList =
            if (filteredList.isNotEmpty()) {
                // POPULAR orders by popularity descending, then by lowest first price, then by
                // title. Kotlin's sortedBy puts null keys first, so in LOW, entries without a
                // price lead, while HIGH puts them last.
                when (filterModel.order) {
                    WausFilterModel.OrderType.POPULAR ->
                        filteredList
                            .sortedBy { it.title }
                            .sortedBy { it.priceList.firstOrNull()?.getRealSalePrice() }
                            .sortedByDescending { it.popularity }

                    WausFilterModel.OrderType.LOW ->
                        filteredList
                            .sortedBy { it.title }
                            .sortedBy { it.priceList.firstOrNull()?.getRealSalePrice() }

                    WausFilterModel.OrderType.HIGH ->
                        filteredList
                            .sortedBy { it.title }
                            .sortedByDescending { it.priceList.firstOrNull()?.getRealSalePrice() }
                }
            } else {
                mutableListOf()
            }

        // The target list was cleared at the start, so it ends up holding only this run's result.
        filteredAccommodations.addAll(sortedList)
    }

    /**
     * Appends without removing duplicates; callers that need a fresh copy must call clear first.
     */
    fun putItems(accommodations: List<AccommodationDTO>) {
        this.cachedAccommodations.addAll(accommodations)
    }
}

/*
 * Shows a list of rental costs to compare. putItems copies the given costs into a private cache
 * and calls sortItems, which reorders that cache by the chosen sort type. sortItems then rebuilds
 * the adapter items, one content model per cost, each sharing requiredData. An empty cache yields
 * a single empty-state item instead, and every rebuild ends with notifyDataSetChanged.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.comparePrices

import compareprice.RentalCarComparePriceContentModel
import compareprice.RentalCarComparePriceEmptyItem
import compareprice.RentalCarComparePriceListItem
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import sorting.RentalCarSortType
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.waug.ota.rentalCar.adapters.comparePrices.delegates.RentalCarComparePriceEmptyDelegate
import kr.co.belrato.waug.ota.rentalCar.adapters.comparePrices.delegates.RentalCarComparePriceListContentDelegate
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

class RentalCarComparePriceListAdapter(
    private val requiredData: RequiredRentalCarDataModel,
    onClickAgency: (RentalCostDTO) -> Unit,
    onClickCar: (RentalCostDTO) -> Unit,
) : ListDelegationAdapter<ArrayList<RentalCarComparePriceListItem>>() {

    /**
     * The cache outlives each rebuild, so sortItems can be called again with another sort type
     * without passing the costs in again.
     */
    private val cachedRentalCosts = arrayListOf<RentalCostDTO>()

    init {
        delegatesManager.addDelegate(RentalCarComparePriceEmptyDelegate())
            .addDelegate(RentalCarComparePriceListContentDelegate(onClickAgency, onClickCar))
    }

    /**
     * Only the displayed items are cleared, and the cache is kept, so a later sortItems call
     * rebuilds the list from the previous costs.
     */
    fun clearAdapter() {
        this.setItems(null)
        notifyDataSetChanged()
    }

    fun putItems(rentalCosts: List<RentalCostDTO>, sortType: RentalCarSortType) {
        cachedRentalCosts.clear()
        cachedRentalCosts.addAll(rentalCosts)
        sortItems(sortType)
    }

    fun sortItems(sortType: RentalCarSortType) {
        // An empty cache becomes one RentalCarComparePriceEmptyItem, which the empty delegate
        // renders.
        if (cachedRentalCosts.isEmpty()) {
            setItems(arrayListOf(RentalCarComparePriceEmptyItem()))
        } else {
            when (sortType) {
                RentalCarSortType.LOW -> {
                    // Each size check only skips sorting a single element, which could not change
                    // the order anyway.
                    if (cachedRentalCosts.size > 1)
                        cachedRentalCosts.sortBy { it.salePrice }
                }
                RentalCarSortType.HIGH -> {
                    if (cachedRentalCosts.size > 1)
                        cachedRentalCosts.sortByDescending { it.salePrice }
                }
                RentalCarSortType.POPULAR -> {
                    // POPULAR sorts by price first, then by rating descending. Because sortBy is
                    // stable, equal ratings keep the cheaper cost first: A(4.5, 30000), B(4.5,
                    // 20000) and C(4.8, 50000) end up as C, B, A.
                    if (cachedRentalCosts.size > 1) {
                        cachedRentalCosts.sortBy { it.salePrice }
                    }
                    if (cachedRentalCosts.size > 1) {
                        cachedRentalCosts.sortByDescending { it.agency.reviewSummary.rateAvg }
                    }
                }
                else -> {}
            }
            val result = arrayListOf<RentalCarComparePriceListItem>()
            cachedRentalCosts.forEach {
                result.add(RentalCarComparePriceContentModel(requiredData, it))
            }
            setItems(result)
        }
        // The full refresh runs after both branches, covering the empty-state row as well as the
        // rebuilt list.
        notifyDataSetChanged()
    }
}

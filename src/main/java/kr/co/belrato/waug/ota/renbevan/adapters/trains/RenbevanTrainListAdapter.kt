/*
 * Builds the rows of a train search list for a RecyclerView. Four adapter delegates are
 * registered, and each one draws one row model: header, filter bar, empty placeholder or train.
 * clearAdapter, putHeader and putTrains replace the whole list and refresh every row. putPrice and
 * setSelectedTrain change models that are already in the list. Every path ends with a notify call
 * so that visible rows rebind.
 */
package kr.co.belrato.waug.ota.renbevan.adapters.trains

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import seltato.isConnectableWith
import korailmodels.RenbevanListItem
import korailmodels.RenbevanTrainEmptyModel
import korailmodels.RenbevanTrainFilterModel
import korailmodels.RenbevanTrainHeaderModel
import korailmodels.RenbevanTrainItemModel
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates.RenbevanTrainEmptyDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates.RenbevanTrainFilterDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates.RenbevanTrainHeaderDelegate
import kr.co.belrato.waug.ota.renbevan.adapters.trains.delegates.RenbevanTrainItemDelegate
import kr.co.belrato.waug.ota.renbevan.models.RenbevanTrainFiltersModel
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import kr.co.belrato.waug.viewModels.ota.renbevan.RenbevanTrainsViewModel

class RenbevanTrainListAdapter(
    onClickBtnRoundTripWay: (Boolean) -> Unit,
    onClickSort: (Int) -> Unit,
    onClickFilter: () -> Unit,
    onClickSearchPrice: (Int, RenbevanTrainDTO) -> Unit,
    onClickBookingRightAway: (RenbevanTrainDTO, RenbevanPricesDTO) -> Unit,
    onClickSeatSelection: (RenbevanTrainDTO, RenbevanPricesDTO) -> Unit
) : ListDelegationAdapter<ArrayList<RenbevanListItem>>() {

    /**
     * Click callbacks go only to the delegates that use them. The filter delegate and the item
     * delegate each pick their rows by the model's type.
     */
    init {
        delegatesManager
            .addDelegate(RenbevanTrainHeaderDelegate())
            .addDelegate(
                RenbevanTrainFilterDelegate(
                    onClickBtnRoundTripWay,
                    onClickSort,
                    onClickFilter
                )
            )
            .addDelegate(RenbevanTrainEmptyDelegate())
            .addDelegate(RenbevanTrainItemDelegate(onClickSearchPrice, onClickBookingRightAway, onClickSeatSelection))
    }

    /**
     * Shows the filter bar followed by one empty placeholder, for example while trains are
     * loading. isSortEnabled is taken from isDeparture.
     */
    fun clearAdapter(
        requiredRenbevanData: RequiredRenbevanDataModel,
        isDeparture: Boolean,
        order: RenbevanTrainFiltersModel.SortOrder,
        filtered: Boolean,
    ) {
        // When a list already exists, the same instance is cleared and refilled in place. Only the
        // first load allocates a new one.
        val items = items ?: ArrayList<RenbevanListItem>()
        items.clear()
        items.add(
            RenbevanTrainFilterModel(
                isRoundTrip = requiredRenbevanData.isRoundTrip,
                isSortEnabled = isDeparture,
                sortOrder = order,
                isFilterActive = filtered
            )
        )
        items.add(RenbevanTrainEmptyModel())
        setItems(items)
        notifyDataSetChanged()
    }

    /**
     * Builds a new list that holds only the header and the filter bar. Any trains are dropped, and
     * the rows are ordered by viewOrder rather than by the order they were added.
     */
    fun putHeader(
        requiredRenbevanData: RequiredRenbevanDataModel,
        isDeparture: Boolean,
        order: RenbevanTrainFiltersModel.SortOrder,
        filtered: Boolean,
    ) {
        setItems(
            arrayListOf<RenbevanListItem>().apply {
                plusAssign(RenbevanTrainHeaderModel())
                plusAssign(
                    RenbevanTrainFilterModel(
                        isRoundTrip = requiredRenbevanData.isRoundTrip,
                        isSortEnabled = isDeparture,
                        sortOrder = order,
                        isFilterActive = filtered
                    )
                )
            }.also { it.sortBy { item -> item.viewOrder } }
        )
        notifyDataSetChanged()
    }

    /**
     * The position must be a valid index in the current list. If that row is not a train model,
     * the safe cast skips the write.
     */
    fun putPrice(priceAndPosition: RenbevanTrainsViewModel.PositionedPrices) {
        (items ?: ArrayList<RenbevanListItem>()).apply {
            (this[priceAndPosition.position] as? RenbevanTrainItemModel)?.prices = priceAndPosition.priceInfo
        }.also {
            setItems(it)
            // Rebinds only this row, so the item delegate can swap the price search button for the
            // price block.
            notifyItemChanged(priceAndPosition.position)
        }
    }

    /**
     * Always starts with the filter bar. That bar is followed either by the trains that fit the
     * train already chosen for the other leg, or by one empty placeholder.
     */
    fun putTrains(
        requiredRenbevanData: RequiredRenbevanDataModel,
        isDeparture: Boolean,
        order: RenbevanTrainFiltersModel.SortOrder,
        filtered: Boolean,
        trains: ArrayList<RenbevanTrainDTO>
    ) {
        val items = items ?: ArrayList<RenbevanListItem>()
        items.clear()
        items.add(
            RenbevanTrainFilterModel(
                isRoundTrip = requiredRenbevanData.isRoundTrip,
                isSortEnabled = isDeparture,
                sortOrder = order,
                isFilterActive = filtered
            )
        )

        if (trains.isNotEmpty()) {
            // Reads the train chosen on the opposite leg. When listing departures (isDeparture
            // true), it asks for getTrain(false). A null result keeps every train.
            val train = requiredRenbevanData.getTrain(!isDeparture)
            // Each train that passes is wrapped together with its selection flag. If no train
            // passes, one empty placeholder is added instead, so the filter bar never stands
            // alone.
            trains.mapNotNull { t ->
                when (train == null || t.isConnectableWith(train, isDeparture)) {
                    true -> RenbevanTrainItemModel(t, requiredRenbevanData.isSelectedTrain(t, isDeparture))
                    else -> null
                }
            }.also { if (it.isNotEmpty()) items.addAll(it) else items.add(RenbevanTrainEmptyModel()) }
            // Kotlin's sortBy is stable, so trains with equal viewOrder keep the order they came
            // in.
            items.sortBy { it.viewOrder }
        } else items.add(RenbevanTrainEmptyModel())
        setItems(items)
        notifyDataSetChanged()
    }

    /**
     * Only flags are changed; no rows are added or removed. The filter bar's isSelected decides
     * which leg tab is highlighted. Each train's checkmark is worked out again for the given leg.
     */
    fun setSelectedTrain(requiredRenbevanData: RequiredRenbevanDataModel, isDeparture: Boolean) {
        val items = items ?: ArrayList<RenbevanListItem>()

        items
            .mapNotNull { if (it is RenbevanTrainFilterModel) it else null }
            .forEach { it.isSelected = isDeparture }

        items
            .mapNotNull { if (it is RenbevanTrainItemModel) it else null }
            .forEach { item ->
                item.isSelected = requiredRenbevanData.isSelectedTrain(item.train, isDeparture)
            }

        // A full refresh is used because the filter bar and any of the train rows may have
        // changed.
        notifyDataSetChanged()
    }
}

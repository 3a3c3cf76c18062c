package korailmodels

import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.ota.renbevan.models.RenbevanTrainFiltersModel

/** A row of the older train list; the list is sorted by [viewOrder]: header, filter, then the trains or the empty row. */
sealed class RenbevanListItem(val viewOrder: Int)

class RenbevanTrainHeaderModel : RenbevanListItem(0)

/** The round-trip tabs, the sort and the filter button above the trains. */
class RenbevanTrainFilterModel(
    val isRoundTrip: Boolean,
    val isSortEnabled: Boolean,
    val sortOrder: RenbevanTrainFiltersModel.SortOrder,
    val isFilterActive: Boolean,
) : RenbevanListItem(1) {
    /** The leg whose tab is highlighted (true: departure); the row starts on the leg it is built for. */
    var isSelected: Boolean = isSortEnabled
}

/** Stands in the list when no train is left. */
class RenbevanTrainEmptyModel : RenbevanListItem(2)

/** A train; [prices] stays null until its price is asked for. */
class RenbevanTrainItemModel(val train: RenbevanTrainDTO, var isSelected: Boolean) : RenbevanListItem(2) {
    var prices: RenbevanPricesDTO? = null
}

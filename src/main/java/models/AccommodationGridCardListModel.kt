package models

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.model.waus.WausFilterModel
import listitem.ListItem

/**
 * One accommodation shown as a cell of the two-column grid. [filterModel] is the search filter the
 * list was loaded with.
 */
class AccommodationGridCardListModel(
    accommodationDto: AccommodationDTO,
    val filterModel: WausFilterModel,
    viewType: Int
) : ListItem(viewType) {
    val accommodation: AccommodationDTO = accommodationDto

    /** Whether the accommodation is on the member's wish list. */
    val isWished: Boolean get() = accommodation.isWished
}

package models

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.model.waus.WausFilterModel
import listitem.ListItem

/**
 * One accommodation shown as a full-width (agenda) product card. [filterModel] is the search filter
 * the card's price text is worked out with (nights, guests).
 */
class AccommodationAgendaCardListModel(
    accommodationDto: AccommodationDTO,
    val filterModel: WausFilterModel,
    viewType: Int
) : ListItem(viewType) {
    val accommodation: AccommodationDTO = accommodationDto
}

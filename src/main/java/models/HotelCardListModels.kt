package models

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import listitem.ListItem

/** One AllStay hotel shown as a full-width (agenda) product card; [type] orders it in the list. */
class HotelAgendaCardListModel(val hotel: ASHotelDTO, type: Int) : ListItem(type)

/** One AllStay hotel shown as a cell of the two-column grid; [type] orders it in the list. */
class GridHotelItem(val hotel: ASHotelDTO, type: Int) : ListItem(type)

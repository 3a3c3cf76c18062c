package models

import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.model.waus.WausFilterModel
import listitem.ListItem

// Sort orders of the accommodation (Waus) main list rows, the same as WausMainListAdapter's TYPE_
// constants: search 0, popular areas 1, recent 2 (then banners 3 and sections 4).

/** The search row of the accommodation (Waus) main list: destination, dates and guests of [model]. */
class SearchListModel(val model: WausFilterModel) : ListItem(0)

/** The popular areas of the Waus main list, shown as circles. */
class WausMainCircleAreasListModel(val areas: List<AccommodationAreaDTO>) : ListItem(1)

/** The recently searched accommodations of the Waus main list, in the order they were searched. */
class WausMainRecentListModel(val recentList: ArrayList<AccommodationDTO>) : ListItem(2)

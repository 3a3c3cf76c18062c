package allstay

import kr.co.belrato.core.data.model.response.ota.allStay.popular.ASPopularAreaDTO
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.model.allstay.ASRequiredFilterModel
import listitem.ListItem

// Rows of the hotel (AllStay) main list. Their order follows the main list's row types: search 0,
// info 1, popular areas 2, recent searches 3, banners 4.

/** The booking channels the hotel prices come from, shown as their logos. */
class HotelMainInfoSectionListModel(val channelInfo: ASFilterModel) : ListItem(1)

/** The popular areas, shown as a row of circles. */
class HotelMainCircleAreasListModel(val popularAreas: List<ASPopularAreaDTO>) : ListItem(2)

/** The searches the user ran recently, newest first as the cache keeps them. */
class RecentSearchItem(val recentFilters: List<ASRequiredFilterModel>) : ListItem(3)

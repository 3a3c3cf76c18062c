package emptyitem

import kr.co.belrato.waug.ota.allstay.adapters.hotellist.ASHotelListAdapter
import listitem.ListItem

/** The row a hotel list shows when no hotel matches: it sorts after the banners, before the cards. */
class EmptyItem : ListItem(ASHotelListAdapter.TYPE_EMPTY)

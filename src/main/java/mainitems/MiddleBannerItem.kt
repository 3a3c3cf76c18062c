package mainitems

import kr.co.belrato.waug.model.internal.banners.InBannerListModel
import listitem.ListItem

/** The older home list's middle banner row, shown at [sortOrder]. */
class MiddleBannerItem(val bannerList: InBannerListModel, sortOrder: Int) : ListItem(sortOrder)

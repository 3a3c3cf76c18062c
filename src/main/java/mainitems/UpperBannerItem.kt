package mainitems

import kr.co.belrato.waug.model.internal.banners.InBannerListModel
import listitem.ListItem

/** The older home list's upper banner row, shown at [sortOrder]. */
class UpperBannerItem(val bannerList: InBannerListModel, sortOrder: Int) : ListItem(sortOrder)

package sharedmodels

import kr.co.belrato.core.data.entity.common.BannerEntity
import listitem.ListItem

/** A row of banners, swiped sideways. */
class BannersListModel(val banners: List<BannerEntity>, sortOrder: Int) : ListItem(sortOrder)

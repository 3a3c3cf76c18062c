package mainlist

import kr.co.belrato.core.data.entity.common.BannerEntity
import listitem.ListItem

/** The middle banners row of the main list, after the categories. */
class MainMiddleBannerListModel(
    val banners: List<BannerEntity>,
) : ListItem(3)

package mainlist

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import listitem.ListItem

/** The recommended goods row of the main list, after the middle banners. */
class MainRecommendListModel(
    val recommends: List<GoodsDTO>,
) : ListItem(4)

package allstay

import adapter.PopularItemListAdapter
import kr.co.belrato.waug.model.allstay.popular.ASPopularAreaModel

/** The popular areas of the older hotel (AllStay) main list, each an image over its name. */
class ASMainPopularItemListAdapter(
    onPopularItemClick: (ASPopularAreaModel) -> Unit
) : PopularItemListAdapter<ASPopularAreaModel>({ it.imageUrl }, { it.name }, onPopularItemClick)

package kr.co.belrato.waug.ota.waus.adapters.main

import adapter.PopularItemListAdapter
import kr.co.belrato.waug.model.waus.WAreaModel

/** The popular destinations of the older stays (Waus) main list, each an image over its title. */
class WausMainPopularItemListAdapter(
    onPopularItemClick: (WAreaModel) -> Unit
) : PopularItemListAdapter<WAreaModel>({ it.titleImgMo }, { it.title }, onPopularItemClick)

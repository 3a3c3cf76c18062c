package ui

import databinding.PopularAreaItemBinding
import kr.co.belrato.core.data.model.response.main.PopularAreaDTO
import kr.co.belrato.waug.util.ImageLoader

/** Shows a popular area's image and title; a tap hands its id to [onClickArea]. */
fun PopularAreaItemBinding.bindArea(area: PopularAreaDTO, onClickArea: (Long) -> Unit) {
    titleText.text = area.title
    ImageLoader.load(imgArea, area.titleImage)
    root.setOnClickListener { onClickArea(area.areaId) }
}

package themes

import kr.co.belrato.core.data.model.response.themes.ThemeDetailDTO
import listitem.ListItem

/** The header row of a theme detail list: the theme's image or HTML, title and subtitle. */
class ThemeDetailHeaderListModel(private val themeDetail: ThemeDetailDTO) : ListItem() {
    fun detail(): ThemeDetailDTO = themeDetail
}

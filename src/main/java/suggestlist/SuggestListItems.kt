package suggestlist

import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO
import listitem.ListItem

/** The rows of the AllStay search suggestion list, in the order they are shown. */
object SuggestListTypes {
    const val TYPE_EMPTY = 0
    const val TYPE_POPULAR_TITLE = 1
    const val TYPE_SUGGEST = 2
}

/** The row shown above the popular areas when a search found nothing. */
class EmptyItem : ListItem(SuggestListTypes.TYPE_EMPTY)

/** The title row above the popular areas. */
class PopularTitleItem : ListItem(SuggestListTypes.TYPE_POPULAR_TITLE)

/**
 * One suggestion (country, city, spot, airport or hotel). [isFeatured] is set on the last row of a
 * run of one type, which then shows its closing mark.
 */
class SuggestItem(val dto: ASSuggestItemDTO, val isFeatured: Boolean) : ListItem(SuggestListTypes.TYPE_SUGGEST)

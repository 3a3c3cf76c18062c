package kr.co.belrato.waug.list.models.waug.search

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.search.SearchAreaDTO
import listitem.ListItem

/*
 * Rows of the search list (SearchListAdapter). Each row's sortOrder is its view type there, so a
 * list sorted by sortOrder shows the guide first, then the empty result, popular areas, recently
 * viewed goods, matched areas, the goods section title and the goods cards.
 */

/** The search guide: example searches, one line each. */
class SearchGuidesListModel(val guides: ArrayList<String>) : ListItem(0)

/** Shown alone when a search found nothing. */
class SearchEmptyListModel : ListItem(1)

/** The popular areas, swiped sideways. */
class SearchPopularAreasListModel(val areas: List<SearchAreaDTO>) : ListItem(2)

/** The recently viewed goods, swiped sideways; an empty list hides the row. */
class SearchJallaVoListModel(val goods: List<GoodsDTO>) : ListItem(3)

/** The areas whose names matched the keyword, swiped sideways. */
class SearchAreasListModel(val keywords: List<SearchAreaDTO>) : ListItem(4)

/** The title above a goods section; the section decides the text. */
class SearchGoodTitleListModel(val sectionType: SectionType) : ListItem(5) {
    enum class SectionType {
        /** Popular goods, shown before any search. */
        POPULAR,
        /** Goods that matched the keyword. */
        SEARCH,
        /** Recommended goods, shown after a search that found nothing. */
        EMPTY_RECOMMEND
    }
}

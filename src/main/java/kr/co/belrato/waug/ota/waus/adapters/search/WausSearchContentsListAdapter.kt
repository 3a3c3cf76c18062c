/*
 * Lists area and accommodation search results in one RecyclerView through the header, footer, area
 * and accommodation delegates. The raw DTOs are kept in areas and accommodations. areaContents and
 * accommodationContents wrap them as ContentItem rows each time they are read. type chooses which
 * sections go into the displayed list. putItems and the type setter rebuild that list from the
 * stored DTOs and call notifyDataSetChanged, while putPopularItems shows a caller-built list.
 */
package kr.co.belrato.waug.ota.waus.adapters.search

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationSearchContentsDTO
import kr.co.belrato.waug.ota.waus.adapters.search.delegates.WausSearchAccommodationDelegate
import kr.co.belrato.waug.ota.waus.adapters.search.delegates.WausSearchAreaDelegate
import kr.co.belrato.waug.ota.waus.adapters.search.delegates.WausSearchFooterDelegate
import kr.co.belrato.waug.ota.waus.adapters.search.delegates.WausSearchHeaderDelegate
import searchitems.AccommodationContentItem
import searchitems.AreaContentItem
import searchitems.ContentItem

class WausSearchContentsListAdapter(
    code: String,
    onAreaClick: (AccommodationAreaDTO) -> Unit,
    onAccommodationClick: (AccommodationDTO) -> Unit
) : ListDelegationAdapter<ArrayList<ContentItem>>() {
    private var _type = SearchContentsType.All

    /**
     * Assigning type rebuilds the rows at once. For example, with 2 areas and 5 accommodations,
     * All shows 7 rows (areas first), Area shows 2 and Accommodation shows 5.
     */
    var type: SearchContentsType
        get() = _type
        set(type) {
            _type = type
            val list = ArrayList<ContentItem>()
            when (_type) {
                SearchContentsType.All -> {
                    list.addAll(areaContents)
                    list.addAll(accommodationContents)
                }
                SearchContentsType.Area -> list.addAll(areaContents)
                SearchContentsType.Accommodation -> list.addAll(accommodationContents)
            }
            setItems(list)
            notifyDataSetChanged()
        }

    val areas: ArrayList<AccommodationAreaDTO> = arrayListOf()
    var accommodations: ArrayList<AccommodationDTO> =
        arrayListOf()

    private val areaContents: ArrayList<ContentItem>
        get() = arrayListOf<ContentItem>().apply {
            // Only the last area gets isNeedSeparate = true. With 3 areas, indexes 0 and 1 get
            // false and index 2 gets true, and an empty list gives no rows.
            areas.mapIndexed { index, item ->
                AreaContentItem(
                    item,
                    isNeedSeparate = index == areas.size - 1
                )
            }.let { addAll(it) }
        }

    private val accommodationContents: ArrayList<ContentItem>
        get() = arrayListOf<ContentItem>().apply {
            // The last-row flag is computed per section, so in All mode both the final area and
            // the final accommodation are flagged.
            accommodations.mapIndexed { index, item ->
                AccommodationContentItem(
                    item,
                    isNeedSeparate = index == accommodations.size - 1
                )
            }.let { addAll(it) }
        }

    /**
     * code is passed only to the accommodation delegate, and each click callback goes to its
     * matching delegate.
     */
    init {
        delegatesManager.addDelegate(WausSearchHeaderDelegate())
            .addDelegate(WausSearchFooterDelegate())
            .addDelegate(WausSearchAreaDelegate(onAreaClick))
            .addDelegate(WausSearchAccommodationDelegate(code, onAccommodationClick))
    }

    fun clearAdapter() {
        areas.clear()
        accommodations.clear()
        // This assignment runs the type setter on the already cleared lists, so the shown list
        // becomes empty and the adapter is notified.
        type = SearchContentsType.All
    }

    fun isNotEmpty(): Boolean =
        areas.isNotEmpty() || accommodations.isNotEmpty()

    fun putItems(searchContents: AccommodationSearchContentsDTO) {
        // Each response replaces the areas, but accommodations are appended, so earlier
        // accommodations stay until clearAdapter or a new assignment of the accommodations var.
        areas.clear()
        areas.addAll(searchContents.areas)
        accommodations.addAll(searchContents.accommodations.content)
        val list = ArrayList<ContentItem>()
        // This is the same section choice as the type setter, applied with the current type.
        when (type) {
            SearchContentsType.All -> {
                list.addAll(areaContents)
                list.addAll(accommodationContents)
            }
            SearchContentsType.Area -> list.addAll(areaContents)
            SearchContentsType.Accommodation -> list.addAll(accommodationContents)
        }
        setItems(list)
        notifyDataSetChanged()
    }

    enum class SearchContentsType {
        All, Area, Accommodation
    }

    /**
     * These rows are not stored in areas or accommodations, so a later type assignment or putItems
     * replaces them with rows built from the stored DTOs.
     */
    fun putPopularItems(items: ArrayList<ContentItem>) {
        setItems(items)
        notifyDataSetChanged()
    }
}

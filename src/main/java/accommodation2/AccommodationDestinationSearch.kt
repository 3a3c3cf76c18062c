/*
 * Pages through destination search results for one keyword and service code. load gives
 * BasePagingSource.handlePage a fetch lambda that calls the repository with the page number and
 * size, and a mapper that turns each response into list items. The mapper lists areas, then an
 * AreaFormatter entry, then accommodations, and it adds areas only for page 0.
 */
package accommodation2

import app.remote.AccommodationRepository
import androidx.paging.PagingSource
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationSearchContentsDTO
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource
import accommodation.search.model.AccommodationListItem

class AccommodationDestinationSearch(
    private val accommodationRepository: AccommodationRepository,
    private val serviceCode: String,
    private val keyword: String
) : BasePagingSource<Int, AccommodationListItem>() {
    override suspend fun load(params: PagingSource.LoadParams<Int>) =
        handlePage(
            params = params,
            fetchPage = { page, size ->
                accommodationRepository.requestPriceQuote2(serviceCode,keyword,page,size)
            },
            mapper = { page, response ->
                response.toDestinationItems(page)
            }
        )
}

/**
 * A null data, accommodations or content field gives an empty accommodation list instead of
 * failing.
 */
private fun ResponseDTO<AccommodationSearchContentsDTO>.toDestinationItems(page: Int): List<AccommodationListItem> {
    val areaItems = arrayListOf<AccommodationListItem.AreaListItem>()
    val accommodationItems = data?.accommodations?.content?.map {
        AccommodationListItem.AccommodationItem(
            AccommodationDestinationData.Accommodation(
                accommodationId = it.id,
                accommodationName = it.title
            )
        )
    } ?: emptyList()
    // Areas are read only for page 0, so later pages carry accommodations alone and the area block
    // is not repeated.
    if(page == 0){
        data?.areas?.map {
            areaItems.add(
                AccommodationListItem.AreaListItem(
                    AccommodationDestinationData.Areas(it.title, it.areaIds)
                )
            )
        }
    }
    // With 2 areas and 3 accommodations on page 0 this returns 6 items. With no areas,
    // AreaFormatter is left out.
    return if(areaItems.isEmpty()) accommodationItems else areaItems + AccommodationListItem.AreaFormatter + accommodationItems
}

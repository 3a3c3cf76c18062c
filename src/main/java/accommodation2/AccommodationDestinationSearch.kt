package accommodation2

import app.remote.AccommodationRepository
import e4.J_2
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationSearchContentsDTO
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.core.model.response.ResponseDTO
import paging.BasePagingSource
import sn.AccommodationListItem

/**
 * Paging source for destination search results. Area suggestions come only with the first page.
 */
class AccommodationDestinationSearch(
    private val accommodationRepository: AccommodationRepository,
    private val serviceCode: String,
    private val keyword: String
) : BasePagingSource<Int, AccommodationListItem>() {
    override suspend fun e(params: J_2.a_2<Int>) =
        loadPage(
            params = params,
            fetch = { page, size ->
                accommodationRepository.requestPriceQuote2(serviceCode,keyword,page,size)
            },
            mapContent = { page, response ->
                response.toDestinationItems(page)
            }
        )
}

private fun ResponseDTO<AccommodationSearchContentsDTO>.toDestinationItems(page: Int): List<AccommodationListItem> {
    val areaItems = arrayListOf<AccommodationListItem.AreaListItem>()
    // A null body or missing content gives an empty list, not an error.
    val accommodationItems = data?.accommodations?.content?.map {
        AccommodationListItem.AccommodationItem(
            AccommodationDestinationData.Accommodation(
                id = it.id,
                name = it.title
            )
        )
    } ?: emptyList()
    // Areas are added only for page 0, so they are not repeated when later pages load.
    if(page == 0){
        data?.areas?.map {
            areaItems.add(
                AccommodationListItem.AreaListItem(
                    AccommodationDestinationData.Areas(it.title, it.areaIds)
                )
            )
        }
    }
    // The formatter sits between areas and accommodations only when areas exist. Later pages and
    // area-less results are plain accommodation lists.
    return if(areaItems.isEmpty()) accommodationItems else areaItems + AccommodationListItem.AreaFormatter + accommodationItems
}

/*
 * Loads magazine cards page by page by passing two lambdas to the inherited handlePage. The fetch
 * lambda asks internalRepository.fetchFilteredList for one page, using the sort type, the optional
 * id list, a null currency code and the page size. The mapper lambda turns the response into view
 * data and reports that page's ids to onMagazinesLoaded.
 */
package app.magazine.list

import androidx.paging.PagingSource
import app.network.error.InternalRepository
import kr.co.belrato.core.model.dto.magezines.MagazineDTO
import kr.co.belrato.core.model.response.ResponseDTO
import magazine.MagazineCardViewData
import mapper.MagazineMapper
import paging.BasePagingSource

class MagazinePagingSource(
    private val internalRepository: InternalRepository,
    private val sortType: String,
    private val items: List<Long>?,
    private val onMagazinesLoaded: (List<Long>) -> Unit
) : BasePagingSource<Int, MagazineCardViewData>() {

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, MagazineCardViewData> {
        // Paging keys and page bounds are left to handlePage; this class only supplies how to
        // fetch a page and how to map it.
        return handlePage(
            params = params,
            fetchPage = { page, pageSize ->
                internalRepository.fetchFilteredList(sortType, items, currencyCode = null,page,pageSize)
            },
            mapper = { page, response ->
                toMagazineList(page, response)
            }
        )
    }

    /** API → ViewData 변환 및 ID 리스트 콜백 */
    private fun toMagazineList(page: Int, response: ResponseDTO<*>): List<MagazineCardViewData> {
        // Without data the callback is not notified
        val magazineList = (response.data as List<MagazineDTO>?)
            ?.map(MagazineMapper::map)
            ?: return emptyList()

        // The ids are reported once for each successfully mapped page, so the callback gets one
        // list per page and never the full accumulated set.
        val newItemIds = magazineList.map { it.id }
        onMagazinesLoaded(newItemIds)
        return magazineList
    }
}

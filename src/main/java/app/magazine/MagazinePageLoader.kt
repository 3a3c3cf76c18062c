/*
 * Pages magazine cards by handing a fetch lambda and a mapper to the base class's handlePage. Each
 * converted page is also reported as a list of ids through onLoaded.
 */
package app.magazine

import kr.co.belrato.core.model.dto.magezines.MagazineDTO
import kr.co.belrato.core.model.response.ResponseDTO
import app.network.error.InternalRepository
import androidx.paging.PagingSource
import magazine.MagazineCardViewData
import mapper.MagazineMapper
import paging.BasePagingSource

/**
 * 매거진 목록을 한 페이지씩 불러오고, 불러온 항목들의 id를 onLoaded로 전달합니다.
 */
class MagazinePageLoader(
    private val repository: InternalRepository,
    private val categoryId: Long,
    private val cursorId: Long?,
    private val onLoaded: (List<Long>) -> Unit,
) : BasePagingSource<Int, MagazineCardViewData>() {

    /**
     * Every page request reuses the same categoryId and cursorId; only page and size come from
     * handlePage.
     */
    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, MagazineCardViewData> =
        handlePage(
            params,
            fetchPage = { page, size -> repository.fetchSchedule(categoryId, cursorId, page, size) },
            mapper = ::convertResponse,
        )

    private fun convertResponse(page: Int, response: ResponseDTO<*>): List<MagazineCardViewData> {
        @Suppress("UNCHECKED_CAST")
        val dtos = (response.data as List<MagazineDTO>?) ?: return emptyList()
        val mapped = dtos.map(MagazineMapper::map)
        // Called on every non-null page, so an empty list of DTOs still sends an empty id list.
        onLoaded(mapped.map { it.id })
        return mapped
    }
}

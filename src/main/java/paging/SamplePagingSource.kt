package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * 샘플 데이터를 제공하는 Mock PagingSource
 *
 * 모든 샘플 아이템을 한 페이지로 반환합니다.
 *
 * @param samples 샘플 아이템 리스트
 */
class SamplePagingSource<T: Any>(
    private val samples: List<T>
) : PagingSource<Int, T>() {
    /**
     * There is only ever one page, so refresh always reloads from the start.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    /**
     * params.key and loadSize are ignored; all samples come back in a single page.
     */
    override suspend fun load(
        params: PagingSource.LoadParams<Int>
    ): PagingSource.LoadResult<Int, T> {
        return PagingSource.LoadResult.Page(
            data = samples,
            prevKey = null,
            nextKey = null
        )
    }
}

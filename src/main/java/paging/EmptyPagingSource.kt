package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * 빈 PagingSource 구현
 *
 * ## 사용 시나리오
 * - pagingSourceFactory가 null을 반환하는 경우 사용
 */
class EmptyPagingSource<Key : Any , Value : Any> : PagingSource<Key, Value>() {

    /**
     * load only ever returns null keys, so this always ends up null.
     */
    override fun getRefreshKey(state: PagingState<Key, Value>): Key? {
        return state.anchorPosition?.let { anchorPosition ->
            // 1. 앵커 위치 근처의 페이지 찾기
            val closestPage = state.closestPageToPosition(anchorPosition)

            // 2. 찾은 페이지의 prevKey 또는 nextKey 반환
            closestPage?.prevKey ?: closestPage?.nextKey
        }
    }

    /**
     * Every load gives one empty page with both keys null, so Paging never asks for another page.
     */
    override suspend fun load(params: PagingSource.LoadParams<Key>): PagingSource.LoadResult<Key, Value> {
        return PagingSource.LoadResult.Page(
            data = emptyList(),
            prevKey = null,
            nextKey = null
        )
    }


}

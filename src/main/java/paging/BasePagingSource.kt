package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * Int 페이지 키를 사용하는 PagingSource의 공통 기능 (로드 키 추출, RefreshKey 계산, 페이지 결과 생성)
 *
 * Key names what a source pages over (Int page numbers, or the DTO its pages hold); pages are
 * always keyed by Int, and T is the item type the pages carry.
 */
abstract class BasePagingSource<Key : Any, T: Any> : PagingSource<Int, T>() {

    /**
     * load 함수 실행 및 페이지 결과 생성
     */
    suspend fun <R> handlePage(
        params: PagingSource.LoadParams<Int>,
        prepare: ((pageNumber: Int) -> Unit)? = null,
        fetchPage: suspend (pageNumber: Int, loadSize: Int) -> R,
        mapper: (pageNumber: Int, response: R) -> List<T>
    ): PagingSource.LoadResult<Int, T> {
        // 하위 클래스에서 추가 준비 작업이 필요한 경우 실행
        val pageNumber = params.getLoadKey()
        // prepare runs before fetch and outside runCatching, so an exception from it escapes
        // handlePage instead of giving an error page.
        prepare?.invoke(pageNumber)

        // 데이터 조회 및 변환 (실패 시 예외를 결과로 보관)
        val result = runCatching {
            fetchPage(pageNumber, params.loadSize)
        }.mapCatching {
            // With loadSize 30, exactly 30 mapped items give nextKey pageNumber + 1, while 29 end
            // paging; a full last page costs one extra empty load.
            mapper(pageNumber, it)
        }
        // A failed fetch or mapper is reported as an error page, so paging can retry it.
        result.exceptionOrNull()?.let { return PagingSource.LoadResult.Error(it) }

        // 이전/다음 키 계산 및 데이터 반환
        return PagingSource.LoadResult.Page(
            data = result.getOrNull() ?: listOf(),
            // 첫 페이지면 prevKey는 null
            prevKey = if(pageNumber > 0) pageNumber - 1  else null,
            // 아이템이 loadSize만큼 꽉 찼으면 다음 페이지 존재
            nextKey = if((result.getOrNull()?.size ?: 0) == params.loadSize) pageNumber + 1 else null
        )
    }


    /**
     * The mapper's hasMore decides whether a next page exists, rather than the item count matching
     * loadSize; prepare may suspend here.
     */
    suspend fun <R> handlePageLoadMore(
        params: PagingSource.LoadParams<Int>,
        prepare: (suspend (pageNumber: Int) -> Unit)? = null,
        fetchPage: suspend (pageNumber: Int, loadSize: Int) -> R,
        mapper: (pageNumber: Int, response: R) -> PageResult<T>
    ): PagingSource.LoadResult<Int, T> {
        // 하위 클래스에서 추가 준비 작업이 필요한 경우 실행
        val pageNumber = params.getLoadKey()
        prepare?.invoke(pageNumber)

        // 데이터 조회 및 변환 (실패 시 예외를 결과로 보관)
        val result = runCatching {
            fetchPage(pageNumber, params.loadSize)
        }.mapCatching {
            mapper(pageNumber, it)
        }
        // A failed fetch or mapper is reported as an error page, so paging can retry it.
        result.exceptionOrNull()?.let { return PagingSource.LoadResult.Error(it) }

        // 이전/다음 키 계산 및 데이터 반환
        return PagingSource.LoadResult.Page(
            data = result.getOrThrow().items,
            // 첫 페이지면 prevKey는 null
            prevKey = if(pageNumber > 0) pageNumber - 1  else null,
            // 매핑 결과가 추가 페이지 있음을 알리면 다음 페이지 존재
            nextKey = if(result.getOrNull()?.hasMore ?: false) pageNumber + 1 else null
        )
    }

    /**
     * LoadParams<Int>에서 페이지 번호 추출
     *
     * ## 작동 원리
     * - 최초 로드: key = null → 0 사용
     * - 추가 로드: key = nextKey (이전 응답의 key 값) 포함
     */
    fun PagingSource.LoadParams<Int>.getLoadKey(): Int {
        // A null key means the first load, so pages are zero-based and only page 0 has prevKey
        // null.
        return key ?: 0
    }

    /**
     * RefreshKey 계산 (공통 구현)
     */
    override fun getRefreshKey(
        state: PagingState<Int, T>
    ): Int? {
        // Gives the page holding the anchor, e.g. prevKey 2 gives 3. It is null when both keys are
        // null, so refresh starts again at page 0.
        return state.anchorPosition?.let { anchorPosition ->
            // 1. 앵커 위치 근처의 페이지 찾기
            val closestPage = state.closestPageToPosition(anchorPosition)

            // 2. 찾은 페이지의 prevKey + 1 또는 nextKey - 1 반환
            closestPage?.prevKey?.plus(1)
                ?: closestPage?.nextKey?.minus(1)
        }
    }

    /**
     * hasMore sets nextKey on its own, whatever items.size is.
     */
    class PageResult<T>(
        val hasMore: Boolean,
        val items: List<T>
    )
}

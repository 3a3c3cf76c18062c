package paging

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.Pager

/**
 * 샘플 데이터를 제공하는 Mock PagingSource를 사용하는 LazyPagingItems를 반환하는 Composable 함수.
 *
 * @param samples PagingSource에서 반환할 샘플 아이템 리스트 (type-safe)
 * @return Mock PagingSource가 연결된 LazyPagingItems<T>
 */
@Composable
fun <T: Any> rememberMockPagingItems(samples: List<T>): androidx.paging.compose.LazyPagingItems<T> {
    // pageSize 20 has no effect on page boundaries, since the sample source returns every item at
    // once.
    val pager = remember(samples) {
        Pager<Int, T>(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { createMockPagingSource(samples) }
        )
    }
    return pager.flow.collectAsLazyPagingItems()
}

/**
 * Mock PagingSource 생성 팩토리 함수
 *
 * @param samples PagingSource에서 반환할 샘플 아이템 리스트 (type-safe)
 * @return SamplePagingSource 인스턴스 (PagingSource 타입으로 반환)
 */
fun <T: Any> createMockPagingSource(samples: List<T>): PagingSource<Int, T> {
    // Each call builds a new instance; Pager cannot reuse a PagingSource after invalidation, so
    // the factory must not hand back a shared one.
    return SamplePagingSource<T>(samples)
}

package paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource

/**
 * initialLoadSize matches pageSize, so the full-page check in handlePage behaves the same on the
 * first and later loads.
 */
val DefaultPagingConfig = PagingConfig(
    pageSize = 30,
    enablePlaceholders = false,
    initialLoadSize = 30
)

/**
 * Pager 생성 함수
 *
 * @param config PagingConfig 설정입니다. 기본값은 [DefaultPagingConfig]입니다.
 * @param initialKey 최초 로드 키입니다. 기본값은 null입니다.
 * @param pagingSourceFactory PagingSource를 생성하는 팩토리 함수 (null을 반환하면 빈 PagingSource 사용)
 * @return 생성된 Pager<K, V> 인스턴스
 */
fun <K: Any, V:Any> createPager(
    config: PagingConfig = DefaultPagingConfig,
    initialKey: K? = null,
    pagingSourceFactory: () -> PagingSource<K, V>?
): Pager<K, V> {
    // The factory is wrapped so every invalidation calls pagingSourceFactory again, and a null
    // result turns into an empty source.
    return Pager(
        config = config,
        initialKey = initialKey,
        pagingSourceFactory = { createPagingSource(pagingSourceFactory) }
    )
}

/**
 * 팩토리로 PagingSource를 생성하고, null이면 [EmptyPagingSource]를 반환
 */
fun <K: Any, V: Any> createPagingSource(pagingSourceFactory: () -> PagingSource<K, V>?): PagingSource<K,V>{
    val pagingSource = pagingSourceFactory()
    return pagingSource ?: EmptyPagingSource()
}

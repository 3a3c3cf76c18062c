package app.collection2

import app.collection.item.ContentViewData
import app.content.ContentMapper
import app.collection.CollectionCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kr.co.belrato.core.model.dto.collections.CollectionActivityDTO
import kr.co.belrato.core.model.dto.collections.CollectionMagazineDTO
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.ContentDTO
import kr.co.belrato.core.model.response.ResponseDTO
import network.ApiResult

class CollectionViewModel(
    private val collectionRepository: CollectionRepository
) {

    /** 컬렉션 컨텐츠를 액티비티/매거진 상세정보와 합쳐서 내려준다. */
    fun contents(source: Flow<List<ContentDTO>>): Flow<List<ContentViewData>> {
        val contents = source.map { list -> list.map { ContentMapper.toViewData(it) } }

        val activities = contents
            .map { filterByCategory(it, CollectionCategory.Activity) }
            .map {
                fetchDetails<CollectionActivityDTO>(
                    it,
                    { ids -> collectionRepository.fetchActivities(ids) },
                    { activity -> activity.goodsId }
                )
            }

        val magazines = contents
            .map { filterByCategory(it, CollectionCategory.Magazine) }
            .map {
                fetchDetails<CollectionMagazineDTO>(
                    it,
                    { ids -> collectionRepository.fetchMagazines(ids) },
                    { magazine -> magazine.magazineId }
                )
            }

        // combine emits only after all three flows have emitted once, then again whenever any of
        // them emits. Each of the three collects source separately.
        return combine(contents, activities, magazines) { contentList, activityList, magazineList ->
            contentList.map { content ->
                if (content.category == CollectionCategory.Activity) {
                    val activity = activityList.firstOrNull { it.goodsId == content.id }
                    // 상세정보가 없는 컨텐츠는 사용할 수 없는 것으로 표시한다.
                    if (activity == null) {
                        // A failed response also lands here, because its details were turned into
                        // an empty list.
                        content.copy(isAvailable = false)
                    } else {
                        content.copy(image = activity.img, title = activity.title)
                    }
                } else if (content.category == CollectionCategory.Magazine) {
                    val magazine = magazineList.firstOrNull { it.magazineId == content.id }
                    if (magazine == null) {
                        content.copy(isAvailable = false)
                    } else {
                        content.copy(image = magazine.img, title = magazine.title)
                    }
                } else {
                    // Other categories pass through unchanged and are never marked unavailable.
                    content
                }
            }
        }
    }

    /** 컬렉션에 컨텐츠가 있는지 여부 */
    fun hasContents(contents: Flow<List<ContentViewData>>): Flow<Boolean> =
        contents.map { it.isNotEmpty() }

    private fun filterByCategory(
        contents: List<ContentViewData>,
        category: CollectionCategory
    ): List<ContentViewData> =
        contents.filter { it.category == category }

    /** 상세조회 api 결과를 모두 이어 붙여서 중복없이 돌려준다. 실패한 응답은 빈 목록으로 처리한다. */
    private suspend fun <T> fetchDetails(
        contents: List<ContentViewData>,
        fetch: suspend (List<Long>) -> Flow<ApiResult<ResponseDTO<List<T>>>>,
        key: (T) -> Long
    ): List<T> {
        var details = emptyList<T>()
        // fetch is called even when no content has this category, with an empty id list.
        fetch(contents.map { it.id })
            .map { result ->
                if (result is ApiResult.Success) {
                    result.value.data ?: emptyList()
                } else {
                    emptyList()
                }
            }
            .collect { details = details + it }
        // distinctBy keeps the first item per key. For example, [id 1, id 2] followed by [id 1]
        // gives [id 1, id 2].
        return details.distinctBy(key)
    }
}

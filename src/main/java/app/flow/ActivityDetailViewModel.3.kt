/*
 * Flow helpers for the activity detail view model turn API results into screen data. Payloads are
 * read only from ApiResult.Success2, and any other result becomes null, an empty list or a
 * default. Area results become sight cards, reviews become a rating count, and rank lists become
 * goods sections. anyLoading combines four result streams into one loading flag that stays true
 * while any latest value is Loading.
 */
package app.flow

import app.activity.detail.ActivityDetailActivities
import app.activity.detail.ActivityDetailCyviZo
import app.goods.mapping.GoodsDetailMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kr.co.belrato.core.model.dto.areas.AreaDetailDTO
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import kr.co.belrato.core.model.dto.orders.v1.RankRequestDTO
import result.ApiResult

/**
 * 상품 상세 VM 흐름 helper 묶음.
 *  - 후기 → rateCount
 *  - 지역 정보 → 관광지
 *  - 4개 결과 로딩 집계
 *  - 랭크 goods 매핑
 */
internal fun Flow<CommentsDetailDTO?>.rateCount(): Flow<Int?> = map { dto ->
    dto?.let {
        val rate = it.rate
        // A null DTO gives null, but a rating that is not visible gives 0, so a collector can tell
        // missing reviews apart from a hidden rating.
        if (rate.isVisibleSatisfiedView) rate.ratingFiveCount else 0
    }
}

internal fun Flow<ApiResult<*>>.areaDetailData(): Flow<AreaDetailDTO?> = map { result ->
    ((result as? ApiResult.Success2<*>)?.response()?.data as AreaDetailDTO?)
}

/**
 * Failures, Loading and null data all become an empty list, so collectors never receive null.
 */
internal fun Flow<ApiResult<*>>.areaDataList(): Flow<List<*>> = map { result ->
    ((result as? ApiResult.Success2<*>)?.response()?.data as List<*>?) ?: emptyList<Any>()
}

/**
 * 성공 결과의 목록이 비어 있을 때만 false.
 */
internal fun Flow<ApiResult<*>>.notEmpty(): Flow<Boolean> = map { result ->
    ((result as? ApiResult.Success2<*>)?.response()?.data as List<*>?)?.isNotEmpty() != false
}

internal fun Flow<AreaDetailDTO?>.areaSights(): Flow<ActivityDetailCyviZo?> = map { dto ->
    if (dto == null || dto.areaSights.isEmpty()) return@map null
    ActivityDetailCyviZo(
        id = dto.id,
        locations = dto.areaSights.map { s ->
            ActivityDetailCyviZo.HotPlace(
                id = s.id,
                url = s.mobileCoverImage,
                title = s.sightsName,
            )
        },
    )
}

/**
 * 로딩 상태를 true 로 설정.
 */
internal suspend fun FlowCollector<*>.setLoadingTrue(vm: ActivityDetailViewModel) {
    vm.loading.value = true
}

/**
 * 로딩 상태를 false 로 설정.
 */
internal suspend fun FlowCollector<*>.setLoadingFalse(vm: ActivityDetailViewModel, e: Throwable) {
    vm.loading.value = false
}

/**
 * 결과를 받을 때마다 signInEvents 에 새 이벤트를 보낸다.
 */
internal class EmitUnitCollector(private val vm: ActivityDetailViewModel) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
        // The value is not inspected, so every received result sends a new event, including
        // Loading and failure results.
        vm.signInEvents.emit(Any())
    }
}

/**
 * 4개 결과 중 하나라도 Loading 이면 true.
 */
internal fun anyLoading(
    first: Flow<ApiResult<*>>,
    second: Flow<ApiResult<*>>,
    third: Flow<ApiResult<*>>,
    fourth: Flow<ApiResult<*>>,
): Flow<Boolean> = combine(first, second, third, fourth) { a, b, c, d ->
    a is ApiResult.Loading || b is ApiResult.Loading || c is ApiResult.Loading || d is ApiResult.Loading
}

/**
 * Loading 이 아닌 결과만 통과.
 */
internal fun Flow<ApiResult<*>>.nonLoading(): Flow<ApiResult<*>> = filter { it !is ApiResult.Loading }

@Suppress("UNCHECKED_CAST")
internal fun Flow<ApiResult<*>>.rankGoods(goodsId: Long, vm: ActivityDetailViewModel): Flow<List<ActivityDetailActivities>> = map { result ->
    val list = ((result as? ApiResult.Success2<*>)?.response()?.data as List<RankRequestDTO>?)
        ?: return@map emptyList()
    // A rank section is dropped if its title is empty, it has no cards, or its only cards are the
    // current goods. For example, with goodsId 5, cards [5, 7] keep only 7, and cards [5] drop the
    // section.
    list.mapNotNull { model ->
        if (model.title == "" || model.goodsCardList.isEmpty()) return@mapNotNull null
        val activities = model.goodsCardList
            .filter { t -> t.goodsId != goodsId }
            .map { t -> GoodsDetailMapper.toDetail(t, vm.context) }
            .takeIf { it.isNotEmpty() }
            ?: return@mapNotNull null
        ActivityDetailActivities(title = model.title, activities = activities)
    }
}

/*
 * Adapts upstream flows for the activity detail screen by wrapping each in a Flow whose private
 * collector transforms or filters values before passing them to the downstream collector. Banner
 * API results become UI model lists, an id trigger becomes the view model's current activityId,
 * goods details become an optional discount text, and several wrappers only drop Loading results.
 * Each wrapper is cold: every collect call collects its upstream again through a new collector,
 * with no buffering. Values are emitted one at a time in upstream order, in the collecting
 * coroutine.
 */
package app.flow

import activity.mapper.toContentsBanners
import activity.mapper.toFixedBanners
import api.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.core.model.response.ResponseDTO

/**
 * Maps each banner result to a content banner list. It never emits null, even though the output
 * type allows it.
 */
class ResponseListFlow(private val flow: Flow<ApiResult<ResponseDTO<List<ContentsBannerDTO>>>>) :
    Flow<List<BannerDetailItemModel>?> {
    override suspend fun collect(collector: FlowCollector<List<BannerDetailItemModel>?>) {
        // Suspends until the upstream completes. Any exception from the upstream or from
        // downstream emit propagates to the caller of collect.
        flow.collect(ResponseListFlowCollector(collector))
    }

    private class ResponseListFlowCollector(
        private val collector: FlowCollector<List<BannerDetailItemModel>?>
    ) : FlowCollector<ApiResult<ResponseDTO<List<ContentsBannerDTO>>>> {
        override suspend fun emit(value: ApiResult<ResponseDTO<List<ContentsBannerDTO>>>) {
            // Only a successful result with data is mapped, anything else becomes an empty list
            val list = if (value is ApiResult.Success && value.data.data != null) {
                // The data property is read a second time here, so the safe call and the
                // empty-list fallback keep the result non-null if that read returns null.
                value.data.data?.toContentsBanners() ?: emptyList<BannerDetailItemModel>()
            } else {
                emptyList<BannerDetailItemModel>()
            }
            // One list is emitted for every upstream value, so a Loading or failed result still
            // clears the downstream to an empty list instead of being skipped.
            return collector.emit(list)
        }
    }
}

/**
 * Same mapping as ResponseListFlow, but for fixed banners through toFixedBanners. It likewise
 * never emits null.
 */
class ResponseItemListFlow(private val flow: Flow<ApiResult<ResponseDTO<List<FixedBannerDTO>>>>) :
    Flow<List<BannerFixedItemModel>?> {
    override suspend fun collect(collector: FlowCollector<List<BannerFixedItemModel>?>) {
        flow.collect(ResponseItemListFlowCollector(collector))
    }

    private class ResponseItemListFlowCollector(
        private val collector: FlowCollector<List<BannerFixedItemModel>?>
    ) : FlowCollector<ApiResult<ResponseDTO<List<FixedBannerDTO>>>> {
        override suspend fun emit(value: ApiResult<ResponseDTO<List<FixedBannerDTO>>>) {
            // Only a successful result with data is mapped, anything else becomes an empty list
            val list = if (value is ApiResult.Success && value.data.data != null) {
                value.data.data?.toFixedBanners() ?: emptyList<BannerFixedItemModel>()
            } else {
                emptyList<BannerFixedItemModel>()
            }
            collector.emit(list)
        }
    }
}

/**
 * The upstream acts only as a trigger and its values are ignored. For example, if the upstream
 * emits 5 while viewModel.activityId is 12, the downstream receives 12.
 */
class ActivityEventFlow(
    private val flow: Flow<Long?>,
    private val viewModel: ActivityDetailViewModel
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect(ActivityEventCollector(collector, viewModel))
    }

    private class ActivityEventCollector(
        private val collector: FlowCollector<Long?>,
        private val viewModel: ActivityDetailViewModel
    ) : FlowCollector<Long?> {
        override suspend fun emit(value: Long?) {
            // Every upstream value is replaced by the view model's current id
            collector.emit(viewModel.activityId)
        }
    }
}

/**
 * Forwards every result except Loading, unchanged and in order. For example, Loading, Success(a),
 * Loading, Success(b) yields Success(a), Success(b).
 */
class NonLoadingEventFlow<T>(private val flow: Flow<ApiResult<T>>) : Flow<ApiResult<T>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<T>>) {
        flow.collect(NonLoadingEventFlowCollector(collector))
    }

    private class NonLoadingEventFlowCollector<T>(private val collector: FlowCollector<ApiResult<T>>) :
        FlowCollector<ApiResult<T>> {
        override suspend fun emit(value: ApiResult<T>) {
            if (value !is ApiResult.Loading) {
                collector.emit(value)
            }
        }
    }
}

/**
 * Applies the same Loading filter as NonLoadingEventFlow and passes all other results through
 * unchanged.
 */
class NonLoadingStateFlow<T>(private val flow: Flow<ApiResult<T>>) : Flow<ApiResult<T>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<T>>) {
        flow.collect(NonLoadingStateCollector(collector))
    }

    private class NonLoadingStateCollector<T>(
        private val collector: FlowCollector<ApiResult<T>>
    ) : FlowCollector<ApiResult<T>> {
        override suspend fun emit(value: ApiResult<T>) {
            if (value !is ApiResult.Loading) {
                collector.emit(value)
            }
        }
    }
}

/**
 * Applies the same Loading filter, so downstream collectors never see an in-progress state from
 * this flow.
 */
class NonLoadingResultFlow<T>(private val flow: Flow<ApiResult<T>>) : Flow<ApiResult<T>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<T>>) {
        flow.collect(NonLoadingResultFlowCollector(collector))
    }

    private class NonLoadingResultFlowCollector<T>(
        private val collector: FlowCollector<ApiResult<T>>
    ) : FlowCollector<ApiResult<T>> {
        override suspend fun emit(value: ApiResult<T>) {
            if (value !is ApiResult.Loading) {
                collector.emit(value)
            }
        }
    }
}

/**
 * Emits the discount text from each goods detail. It emits null when the detail is null, when its
 * discountContentDetail is null, or when that text is empty.
 */
class DiscountDetailFlow(private val pagingData: Flow<GoodsDetailDTO?>) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        pagingData.collect(
            DiscountDetailFlowCollector(collector)
        )
    }

    private class DiscountDetailFlowCollector(
        private val collector: FlowCollector<String?>
    ) : FlowCollector<GoodsDetailDTO?> {
        override suspend fun emit(value: GoodsDetailDTO?) {
            // isNotEmpty rejects only zero-length text, so whitespace-only text is still emitted.
            collector.emit(value?.discountContentDetail?.takeIf { it.isNotEmpty() })
        }
    }
}

/**
 * Applies the same Loading filter as the other NonLoading wrappers and forwards all other results
 * unchanged.
 */
class NonLoadingScrollFlow<T>(private val flow: Flow<ApiResult<T>>) : Flow<ApiResult<T>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<T>>) {
        flow.collect(NonLoadingScrollFlowCollector(collector))
    }

    private class NonLoadingScrollFlowCollector<T>(
        private val collector: FlowCollector<ApiResult<T>>
    ) : FlowCollector<ApiResult<T>> {
        override suspend fun emit(value: ApiResult<T>) {
            if (value !is ApiResult.Loading) {
                collector.emit(value)
            }
        }
    }
}

/**
 * Applies the same Loading filter. When the upstream emits only Loading, this flow completes
 * without emitting anything.
 */
class NonLoadingThemeFlow<T>(private val flow: Flow<ApiResult<T>>) : Flow<ApiResult<T>> {
    override suspend fun collect(collector: FlowCollector<ApiResult<T>>) {
        flow.collect(NonLoadingThemeFlowCollector(collector))
    }

    private class NonLoadingThemeFlowCollector<T>(
        private val collector: FlowCollector<ApiResult<T>>
    ) : FlowCollector<ApiResult<T>> {
        override suspend fun emit(value: ApiResult<T>) {
            if (value !is ApiResult.Loading) {
                collector.emit(value)
            }
        }
    }
}

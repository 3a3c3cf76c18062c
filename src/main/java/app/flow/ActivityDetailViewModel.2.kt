/*
 * Adapts upstream flows from network calls and user actions into the values and side effects that
 * the activity detail screen consumes. Each class is a hand-written Flow whose collect wraps the
 * downstream collector in its nested emitter and collects the upstream with it. Every emitter
 * handles each upstream value and then emits exactly one value downstream, so values keep their
 * count and order one for one. Three emitters unwrap a response payload; the rest use the owning
 * ActivityDetailViewModel for its roomRepository, context, reloadEvents or airBridgeRepository.
 */
package app.flow

import activity.mapper.toMarketingFilter
import app.tracking.ActivityTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.core.model.dto.comments.details.CommentsDetailDTO
import kr.co.belrato.core.model.dto.marketings.MarketingActivityDTO
import kr.co.belrato.core.model.dto.pay.promotions.PayPromotionsDTO
import kr.co.belrato.core.model.response.ResponseDTO
import network.ApiResult
import settings2.AppPreferences
import settings2.AuthTokenHelper

class ActivityDetailViewModel {

    /**
     * Turns goods-detail API results into the bare payload, emitting null for any result that is
     * not ApiResult.Success2 and for a success whose data is null.
     */
    class GoodsDetailFlow(private val upstream: Flow<ApiResult<ResponseDTO<GoodsDetailDTO>>>) : Flow<GoodsDetailDTO?> {
        override suspend fun collect(collector: FlowCollector<GoodsDetailDTO?>) {
            upstream.collect(GoodsDetailEmitter(collector))
        }

        class GoodsDetailEmitter(private val collector: FlowCollector<GoodsDetailDTO?>) : FlowCollector<ApiResult<ResponseDTO<GoodsDetailDTO>>> {
            override suspend fun emit(value: ApiResult<ResponseDTO<GoodsDetailDTO>>) {
                var data = (value as? ApiResult.Success2)?.value?.data
                collector.emit(data)
            }
        }
    }

    /**
     * Unwraps the pay promotions response the same way as GoodsDetailFlow: payload on
     * ApiResult.Success2, null otherwise.
     */
    class PayPromotionsFlow(private val upstream: Flow<ApiResult<ResponseDTO<PayPromotionsDTO>>>) : Flow<PayPromotionsDTO?> {
        override suspend fun collect(collector: FlowCollector<PayPromotionsDTO?>) {
            upstream.collect(PayPromotionsEmitter(collector))
        }
        class PayPromotionsEmitter(private val collector: FlowCollector<PayPromotionsDTO?>) : FlowCollector<ApiResult<ResponseDTO<PayPromotionsDTO>>> {
            override suspend fun emit(value: ApiResult<ResponseDTO<PayPromotionsDTO>>) {
                val data = (value as? ApiResult.Success2)?.value?.data
                collector.emit(data)
            }
        }

    }

    /**
     * Unwraps the comments detail response like the other payload flows, emitting null for
     * non-success results.
     */
    class CommentsDetailFlow(private val upstream: Flow<ApiResult<ResponseDTO<CommentsDetailDTO>>>) : Flow<CommentsDetailDTO?> {
        override suspend fun collect(collector: FlowCollector<CommentsDetailDTO?>) {
            upstream.collect(CommentsDetailEmitter(collector))
        }
        class CommentsDetailEmitter(private val collector: FlowCollector<CommentsDetailDTO?>) : FlowCollector<ApiResult<ResponseDTO<CommentsDetailDTO>>> {
            override suspend fun emit(value: ApiResult<ResponseDTO<CommentsDetailDTO>>) {
                val data = (value as? ApiResult.Success2)?.value?.data
                collector.emit(data)
            }
        }
    }

    /**
     * For each goods id received, toggles that id's favorite state in the room repository and then
     * emits Unit.
     */
    class GoodsFavoriteFlow(private val upstream: Flow<Long>, private val viewModel: ActivityDetailViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect(GoodsFavoriteEmitter(collector, viewModel))
        }
        class GoodsFavoriteEmitter(private val collector: FlowCollector<Unit>, private val viewModel: ActivityDetailViewModel) : FlowCollector<Long> {
            override suspend fun emit(value: Long) {
                // The toggle is awaited before emitting, so a downstream Unit always follows a
                // completed repository call for that id.
                viewModel.roomRepository.toggleFavorite(value)
                collector.emit(Unit)
            }
        }
    }

    class GoodsAreaFlow(private val upstream: Flow<GoodsDetailDTO?>, private val viewModel: ActivityDetailViewModel) : Flow<Unit?> {
        override suspend fun collect(collector: FlowCollector<Unit?>) {
            upstream.collect(GoodsAreaEmitter(collector, viewModel))
        }
        class GoodsAreaEmitter(private val collector: FlowCollector<Unit?>, private val viewModel: ActivityDetailViewModel) : FlowCollector<GoodsDetailDTO?> {
            override suspend fun emit(value: GoodsDetailDTO?) {
                // When the detail or its goodsArea is null, nothing is saved and null is emitted.
                // Otherwise the area is saved with an empty string as the second argument, its id
                // becomes the recent area id in preferences, and the let block's Unit result is
                // emitted.
                var data = value?.goodsArea?.let { goodsArea ->
                    viewModel.roomRepository.saveArea(goodsArea.areaId, "", goodsArea.areaName)
                    AppPreferences.getFactory(viewModel.context).setRecentlyAreaId(goodsArea.areaId)
                }
                collector.emit(data)
            }
        }
    }

    /**
     * Passes every API result through as Unit and also routes the payload of HTTP errors to the
     * view model's reloadEvents.
     */
    class ApiResultFlow(private val upstream: Flow<ApiResult<*>>, private val viewModel: ActivityDetailViewModel) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect(ApiResultEmitter(collector, viewModel))
        }
        class ApiResultEmitter(private val collector: FlowCollector<Unit>, private val viewModel: ActivityDetailViewModel) : FlowCollector<ApiResult<*>> {
            override suspend fun emit(value: ApiResult<*>) {
                // HTTP errors are forwarded to the reload events before the upstream value is acknowledged
                if (value is ApiResult.HttpError) {
                    viewModel.reloadEvents.emit(value.value)
                }
                // Unit is emitted for every result, HttpError or not, so one downstream signal
                // follows each upstream value.
                collector.emit(Unit)
            }
        }
    }

    /**
     * Creates a shareable short link for each goods id, building both the deep link and the
     * fallback web address from that id.
     */
    class ShareLinkFlow(private val upstream: Flow<Long>, private val viewModel: ActivityDetailViewModel) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(ShareLinkEmitter(collector, viewModel))
        }
        class ShareLinkEmitter(private val collector: FlowCollector<String?>, private val viewModel: ActivityDetailViewModel) : FlowCollector<Long> {
            override suspend fun emit(value: Long) {
                // Any exception from createShareLink or from reading the nested trackingLink is
                // caught, and null is emitted for that id instead of the flow failing.
                val shortUrl = runCatching {
                    viewModel.airBridgeRepository.createShareLink(
                        "share",
                        deepLink = "tourapp://goods/${value}",
                        fallbackUrl = "https://www.tour.example/goods/${value}",
                    ).data.trackingLink.shortUrl
                }.getOrNull()
                collector.emit(shortUrl)
            }
        }
    }

    /**
     * Converts a successful marketing activity response into ActivityTracker.ActivityData for the
     * tracker.
     */
    class MarketingActivityFlow(private val upstream: Flow<ApiResult<ResponseDTO<MarketingActivityDTO>>>, private val viewModel: ActivityDetailViewModel) : Flow<ActivityTracker.ActivityData?> {
        override suspend fun collect(collector: FlowCollector<ActivityTracker.ActivityData?>) {
            upstream.collect(MarketingActivityEmitter(collector, viewModel))
        }
        class MarketingActivityEmitter(private val collector: FlowCollector<ActivityTracker.ActivityData?>, private val viewModel: ActivityDetailViewModel) : FlowCollector<ApiResult<ResponseDTO<MarketingActivityDTO>>> {
            override suspend fun emit(value: ApiResult<ResponseDTO<MarketingActivityDTO>>) {
                // The last argument is true when AuthTokenHelper reports a non-empty auth token.
                // Non-success results and null data skip toMarketingFilter entirely and emit null.
                var data = (value as? ApiResult.Success2)?.value?.data?.toMarketingFilter(viewModel.context, "activity", !AuthTokenHelper.isAuthTokenEmpty(viewModel.context))
                collector.emit(data)
            }
        }
    }

}

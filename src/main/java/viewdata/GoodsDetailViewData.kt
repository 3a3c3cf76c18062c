package viewdata

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.activities.GoodsDetailDTO
import kr.co.belrato.core.data.model.response.activities.options.ActivityOptionDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO

/**
 * Everything the goods detail page renders from one load. [commentsDetail] is null when the
 * reviews could not be loaded; [popupCount] is the count the page's popup shows (0 shows none);
 * [isReservable] is false for goods coming soon or without options.
 */
data class GoodsDetailViewData(
    val goodsDetail: GoodsDetailDTO,
    val commentsDetail: CommentsDetailDTO?,
    val activityOptions: List<ActivityOptionDTO>,
    val relatedGoods: List<GoodsDTO>,
    val popupCount: Int,
    val isReservable: Boolean,
)

/** What a refresh of the goods detail page re-renders: the detail and its reviews. */
data class GoodsDetailRefreshViewData(
    val goodsDetail: GoodsDetailDTO,
    val commentsDetail: CommentsDetailDTO?,
)

package kr.co.belrato.waug.goods.contents

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import kr.co.belrato.waug.goods.views.GoodReviewView
import kr.co.belrato.waug.model.internal.comments.InCommentModel
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.viewModels.goods.GoodDetailViewModel.GoodDetailInfo

/**
 * Builds the older goods page's sections below its header into a parent, in page order: the
 * original banners, the options, the notification, the notice, the how-to-use and the FAQ, each
 * only when the goods has its content. The page's location, related goods, nearby hotels and review
 * sections are not generated: their views (`GoodDetailLocationView`, `GoodDetailRelatedGoodsView`,
 * `GoodDetailNearHotelsView`, `GoodDetailReviewsView`) are not built, so the callbacks that only they
 * take are not called and [reviewView] stays null.
 */
class ContentsGenerator {

    /** The review section's view, animated by the page once scrolled into sight. */
    var reviewView: GoodReviewView? = null
        private set

    private val views = arrayListOf<View>()

    /** The sections of the last [generate], top to bottom. */
    fun getViews(): List<View> = views

    /** Replaces the sections in [parent] with those of [goodInfo]. */
    fun generate(
        activity: Activity,
        parent: ViewGroup,
        goodInfo: GoodDetailInfo,
        onClickSubTitle: (String) -> Unit,
        onClickedTapReview: () -> Unit,
        onClickedWishListMap: (InGoodModel, Boolean) -> Unit,
        onClickedCommentLike: (InCommentModel) -> Unit,
        onClickedReportComment: (Long) -> Unit,
        onClickedBlockComment: (Long) -> Unit
    ) {
        parent.removeAllViews()
        views.clear()

        val goodDetail = goodInfo.goodDetail
        val translation = goodDetail.goodsBaseTranslation

        if (goodInfo.bannerImages.isNotEmpty()) {
            views.add(GoodDetailWaugOriginalView(activity, parent, goodInfo.bannerImages))
        }
        if (goodInfo.goodOptions.isNotEmpty()) {
            views.add(GoodDetailOptionsView(activity, parent, goodDetail, goodInfo.goodOptions))
        }
        if (!translation.isGoneField(translation.notification)) {
            views.add(GoodDetailNotificationView(activity, parent, translation.notification))
        }
        if (!translation.isGoneField(translation.notice) || !translation.isGoneField(translation.point)) {
            views.add(GoodDetailNoticeView(activity, parent, translation))
        }
        if (!translation.isGoneField(translation.howtouse)) {
            views.add(GoodDetailHowToUseView(activity, parent, translation.howtouse))
        }
        views.add(GoodDetailFaqView(activity, parent, translation))

        views.forEach { parent.addView(it) }
    }
}

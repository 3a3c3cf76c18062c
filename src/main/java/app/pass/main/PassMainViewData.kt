package app.pass.main

import app.banner.model.BannerImageItem
import app.coupon.view.CouponViewData
import app.section.SectionViewData
import review.data.ReviewViewData
import review.data.ReviewsSummaryViewData

/// 패스 메인 화면 뷰 데이터
data class PassMainViewData(
    /// 쿠폰
    val coupon: CouponViewData?,
    /// 배너 섹션
    val banners: List<BannerImageItem>,
    /// 리뷰 섹션
    val review: Review?,
    /// 섹션들
    val sections: List<SectionViewData>,
) {
    /**
     * Summary and review are both required. The outer field is null rather than holding only one
     * of them.
     */
    data class Review(
        val reviewsSummary: ReviewsSummaryViewData,
        val review: ReviewViewData
    )
}

/*
 * Converts lists of content banners and fixed banners into the same banner view data for the
 * activity detail screen, mapping one element per DTO and keeping input order.
 */
package activity.mapper

import app.activity.detail.ActivityDetailBannerViewData
import app.booking.util.withInsideParams
import app.ui.banner.BannerItem
import kr.co.belrato.core.model.dto.activities.GoodsContentsBannersDTO
import kr.co.belrato.core.model.dto.activities.GoodsFixedBannersDTO

fun List<GoodsContentsBannersDTO>.toContentsBanners(): List<ActivityDetailBannerViewData> =
    map {
        ActivityDetailBannerViewData(
            id = it.id,
            title = it.title,
            banner = BannerItem(
                imageURL = "",
                imageMobileURL = it.image.appMediaUrl.withInsideParams(),
                reservationUrl = it.link.app
            ),
            isAdvertise = it.isAdvertise
        )
    }

/**
 * Differs from toContentsBanners only in taking the image string directly instead of its
 * appMediaUrl.
 */
fun List<GoodsFixedBannersDTO>.toFixedBanners(): List<ActivityDetailBannerViewData> = map {
    ActivityDetailBannerViewData(
        id = it.id,
        title = it.title,
        banner = BannerItem(
            imageURL = "",
            imageMobileURL = it.image.withInsideParams(),
            reservationUrl = it.link.app
        ),
        isAdvertise = it.isAdvertise
    )
}

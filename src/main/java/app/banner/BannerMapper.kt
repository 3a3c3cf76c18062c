/*
 * Flattens banners into one list of app image items, each carrying its parent banner's title,
 * ordered by banner and then by image.
 */
package app.banner

import app.banner.model.BannerImageItem
import app.booking.util.withInsideParams
import kr.co.belrato.core.model.dto.banners.BannersDTO

fun BannersDTO.getAppBannerImages(): List<BannerImageItem> =
    bannerItems.collectAppBannerImages()

fun List<BannersDTO.BannerItem>.collectAppBannerImages(): List<BannerImageItem> {
    val destination = mutableListOf<BannerImageItem>()

    // The platform match is exact and case-sensitive, so banners with two and one "app" images
    // give three items.
    forEach { bannerItem ->
        val appImages = bannerItem.bannerItemImgs
            .filter { it.platform == "app" }
            .map { image ->
                BannerImageItem(bannerItem.title, image.imgUrl.withInsideParams(), image.link)
            }
        destination.addAll(appImages)
    }

    return destination
}

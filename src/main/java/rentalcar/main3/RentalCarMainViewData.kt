package rentalcar.main3

import app.banner.model.BannerImageItem
import app.rentalcar.enjoymore.BannerItem

/**
 * What the rental car main screen shows below its search form: the info images, the banner list
 * and the contents banners. An empty list hides its section.
 */
data class RentalCarMainViewData(
    val bannerImages: List<String>,
    val banners: List<BannerImageItem>,
    val contents: List<BannerImageItem>,
) {
    /** The info images, under the name the main contents view reads them by. */
    val infosImages: List<String> get() = bannerImages

    /** The contents banners as "enjoy more" cells; a cell's id is the link it opens. */
    val enjoyMore: List<BannerItem> get() = contents.map { BannerItem(id = it.link, image = it.imageUrl, title = it.title) }
}

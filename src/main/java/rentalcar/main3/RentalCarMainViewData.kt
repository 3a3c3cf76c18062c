package rentalcar.main3

import app.banner.model.BannerImageItem

/**
 * What the rental car main screen shows below its search form: the info images, the banner list
 * and the contents banners. An empty list hides its section.
 */
data class RentalCarMainViewData(
    val bannerImages: List<String>,
    val banners: List<BannerImageItem>,
    val contents: List<BannerImageItem>,
)

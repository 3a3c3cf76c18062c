package mapper

import app.banner.model.BannerImageItem
import banner.BannerRowItem

/** The [banners] as items of a banner row, in the same order (so positions match). */
fun toBannerItems(banners: List<BannerImageItem>): List<BannerRowItem> =
    banners.map { BannerRowItem(imageUrl = it.imageUrl, link = it.link, description = it.title) }

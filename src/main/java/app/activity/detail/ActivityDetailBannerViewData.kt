/*
 * Wraps a BannerItem with an id, title and advertising flag, returns it through Identifiable and
 * reuses BannerItem's view type.
 */
package app.activity.detail

import app.ui.banner.BannerItem
import app.ui.banner.Identifiable

data class ActivityDetailBannerViewData(
    val id: Int,
    val title: String,
    val bannerViewData: BannerItem,
    val isAdvertise: Boolean
) : Identifiable {
    override fun bannerItem(): BannerItem {
        return bannerViewData
    }

    companion object {
        val VIEW_TYPE = BannerItem.VIEW_TYPE
    }
}

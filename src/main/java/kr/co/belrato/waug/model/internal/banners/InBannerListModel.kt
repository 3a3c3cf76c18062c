/*
 * Holds the banner items in one list that starts empty.
 */
package kr.co.belrato.waug.model.internal.banners

class InBannerListModel {
    val bannerItems = ArrayList<InBannerItemModel>()
}

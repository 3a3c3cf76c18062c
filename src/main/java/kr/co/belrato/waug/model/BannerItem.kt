package kr.co.belrato.waug.model

/** A banner page of the older banners: its image and its place in the banner's list. */
class BannerItem {
    var imageUrl: String? = null
    var position: Int = 0
}

package app.banner.model

/**
 * One "app" image of a banner, ready to show: the banner's title, the image URL and the link the
 * image opens.
 */
data class BannerImageItem(
    val title: String,
    val imageUrl: String,
    val link: String,
)
